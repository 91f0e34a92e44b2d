/*
 * Date and time helpers built on parse, which tries a list of patterns strictly and needs the
 * whole string to match. Most string formatters go through reformat, so null input gives "" and
 * unparseable input comes back unchanged. Day comparisons first move both sides to local midnight,
 * and the difference helpers return 0 when either side fails to parse. The private helpers build a
 * new SimpleDateFormat per call, while the two public constants are shared instances.
 */
package qtt.cellcom.com.cn.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：格式化、时间差、星期等
 */
public class TimeUtils {

	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	/**
	 * Order matters: longer patterns come first, and because a match must use the whole string,
	 * "10:30" falls through to the last pattern.
	 */
	private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd", "HH:mm:ss", "HH:mm"};

	/** 按常见格式解析时间字符串，解析不了返回null */
	private static Date parse(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		String t = time.trim();
		// Fractional seconds after a 19-char yyyy-MM-dd HH:mm:ss prefix, such as ".123", are cut
		// off, since no pattern has milliseconds.
		if (t.length() > 19 && t.charAt(19) == '.') {
			t = t.substring(0, 19);
		}
		for (String p : PATTERNS) {
			SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
			// Non-lenient, so out-of-range fields such as month 13 or minute 61 fail instead of
			// rolling over.
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(t, pos);
			// parse with a ParsePosition accepts a prefix; checking the end index rejects trailing
			// text.
			if (d != null && pos.getIndex() == t.length()) {
				return d;
			}
		}
		return null;
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static String reformat(String time, String pattern) {
		Date d = parse(time);
		return d == null ? (time == null ? "" : time) : format(d, pattern);
	}

	public static String getCurrentTimeInString() {
		return format(new Date(), "yyyyMMddHHmmss");
	}

	public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
		return dateFormat.format(new Date());
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss（列表刷新时间） */
	public static String getDate() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** 取时间部分 HH:mm */
	public static String getDate(String time) {
		return reformat(time, "HH:mm");
	}

	public static String getDate(Date date, String pattern) {
		return format(date, pattern);
	}

	public static String getDate(String time, String fromPattern, String toPattern) {
		try {
			// Here fromPattern is parsed leniently and trailing text is allowed. Any failure falls
			// back to the common patterns.
			return new SimpleDateFormat(toPattern, Locale.CHINA).format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time));
		} catch (Exception e) {
			return reformat(time, toPattern);
		}
	}

	/** 有效期截止：当天 23:59 */
	public static String getDate2(String date) {
		Date d = parse(date);
		return d == null ? (date == null ? "" : date) : format(d, "yyyy-MM-dd") + " 23:59";
	}

	/** yyyy-MM-dd */
	public static String getYyr(String time) {
		return reformat(time, "yyyy-MM-dd");
	}

	/** MM-dd HH:mm */
	public static String getYyr2(String time) {
		return reformat(time, "MM-dd HH:mm");
	}

	/** MM-dd */
	public static String getMday(String time) {
		return reformat(time, "MM-dd");
	}

	public static String getYearMonthDay() {
		return format(new Date(), "yyyy-MM-dd");
	}

	public static String getYearMonthDay2() {
		return format(new Date(), "yyyy年MM月dd日");
	}

	public static String getYear() {
		return format(new Date(), "yyyy");
	}

	/** 账单月份标题：yyyy年MM（调用方补“月”） */
	public static String getYear(String time) {
		return reformat(time, "yyyy年MM");
	}

	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** 白天（6点到18点）为true */
	public static boolean getCurrentTime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// 18:00 already counts as night.
		return hour >= 6 && hour < 18;
	}

	/** 星期：一 二 ... 日 */
	public static String getWeek(String date) {
		Date d = parse(date);
		if (d == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
		// DAY_OF_WEEK starts at 1 for Sunday, so index 0 is 日.
		return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static long dayOf(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static long daysFromToday(String time) {
		Date d = parse(time);
		if (d == null) {
			return Long.MIN_VALUE;
		}
		// Rounding absorbs 23- or 25-hour days at daylight-saving changes. Long.MIN_VALUE marks an
		// unparseable time, for which IsToday and IsYesterday give false.
		return Math.round((dayOf(d) - dayOf(new Date())) / 86400000.0);
	}

	public static boolean IsToday(String time) {
		return daysFromToday(time) == 0;
	}

	public static boolean IsYesterday(String time) {
		return daysFromToday(time) == -1;
	}

	/** 消费日期与今天比较：已过为“失效”，未到为“签到”，当天为“已签” */
	public static String getTimeDifference(String playTime) {
		long days = daysFromToday(playTime);
		if (days == Long.MIN_VALUE || days < 0) {
			return "失效";
		}
		// Example: a play date tomorrow gives 1 and "签到", and today gives 0 and "已签".
		return days > 0 ? "签到" : "已签";
	}

	private static long millisBetween(String start, String end) {
		Date s = parse(start);
		Date e = parse(end);
		if (s == null || e == null) {
			return 0;
		}
		return e.getTime() - s.getTime();
	}

	/** end减start，单位小时 */
	public static long getTimePoor(String start, String end) {
		// Integer division truncates toward zero: 90 minutes gives 1, and minus 90 minutes gives
		// -1.
		return millisBetween(start, end) / 3600000L;
	}

	/** end减start，单位天（按日期） */
	public static Double getTimePoor2(String start, String end) {
		Date s = parse(start);
		Date e = parse(end);
		if (s == null || e == null) {
			return 0.0;
		}
		return (double) Math.round((dayOf(e) - dayOf(s)) / 86400000.0);
	}

	/** end减start，单位分钟 */
	public static double getMinutePoor(String start, String end) {
		return millisBetween(start, end) / 60000.0;
	}

	/** end减start（HH:mm），单位小时 */
	public static double getHourPoor(String start, String end) {
		// HH:mm input parses onto the same base day, so "08:00" to "10:30" gives 9,000,000 ms /
		// 3,600,000 = 2.5.
		return millisBetween(start, end) / 3600000.0;
	}

	public static long getDateTime(String time) {
		Date d = parse(time);
		return d == null ? 0 : d.getTime();
	}

	public static String getTime(long millis) {
		return format(new Date(millis), "yyyy-MM-dd HH:mm:ss");
	}

	/** 毫秒 → HH:mm:ss，不足一小时为 mm:ss */
	public static String formatTime(long millis) {
		long seconds = millis / 1000;
		long h = seconds / 3600;
		// Example: 3,725,000 ms is 3725 s, giving 01:02:05, while 65,000 ms gives 01:05.
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		if (h > 0) {
			return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.CHINA, "%02d:%02d", m, s);
	}

	/** 毫秒 → HH:mm:ss */
	public static String getFormatTime(long millis) {
		return secToTime((int) (millis / 1000));
	}

	/** 秒 → HH:mm:ss */
	public static String secToTime(int time) {
		if (time <= 0) {
			return "00:00:00";
		}
		// Hours are not capped at 24: 90000 s gives 25:00:00.
		return String.format(Locale.CHINA, "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
	}

	/** 两点经纬度距离，单位米 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula: s is the central angle in radians, scaled by the WGS-84 equatorial
		// radius in metres. Longitude comes first in the parameters. Example: one degree of
		// longitude on the equator gives about 111,319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}
}
