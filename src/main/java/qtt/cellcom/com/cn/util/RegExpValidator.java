/*
 * Validates mainland phone numbers, emails and resident ID numbers, and reads birth date, sex and
 * age from an ID. IsIDcard checks the format, a real past birth date through validDate and, for 18
 * digits, the weighted check character. The getters skip these checks and assume a 15- or 18-char
 * ID; they throw on shorter input.
 */
package qtt.cellcom.com.cn.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 手机号、身份证号、邮箱校验；从身份证号取生日、性别、年龄
 */
public class RegExpValidator {

	/**
	 * Weights for the first 17 digits. ID_CHECK maps the weighted sum mod 11 to the required 18th
	 * character.
	 */
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/** 大陆手机号：1开头第二位3-9，共11位 */
	public static boolean IsHandset(String str) {
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str.trim());
	}

	public static boolean isEmail(String str) {
		return str != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", str.trim());
	}

	/** 15位旧号或18位新号：出生日期有效，18位校验码正确 */
	public static boolean IsIDcard(String str) {
		if (str == null) {
			return false;
		}
		String id = str.trim().toUpperCase();
		// 15-digit IDs hold yyMMdd at positions 6 to 11 with the century taken as 19, and they
		// have no check character.
		if (Pattern.matches("^\\d{15}$", id)) {
			return validDate("19" + id.substring(6, 12));
		}
		if (!Pattern.matches("^\\d{17}[\\dX]$", id)) {
			return false;
		}
		if (!validDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// Example: a weighted sum of 200 gives 200 % 11 = 2, so the last character must be 'X'.
		// The toUpperCase above lets a lower-case 'x' pass.
		return ID_CHECK[sum % 11] == id.charAt(17);
	}

	private static boolean validDate(String yyyyMMdd) {
		int y = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int m = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int d = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (y < 1900 || m < 1 || m > 12 || d < 1) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, 1);
		// getActualMaximum rejects days past the month's end, such as the 29th of February in a
		// non-leap year.
		if (d > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		c.set(Calendar.DAY_OF_MONTH, d);
		// clear() above left the time at midnight, so a birth date of today still passes, while
		// any later date fails.
		return !c.after(Calendar.getInstance());
	}

	/** 身份证号里的 yyyyMMdd */
	private static String birth(String idCard) {
		String id = idCard.trim();
		if (id.length() == 15) {
			return "19" + id.substring(6, 12);
		}
		return id.substring(6, 14);
	}

	public static String getYearByIdCard(String idCard) {
		return birth(idCard).substring(0, 4);
	}

	public static String getMonthByIdCard(String idCard) {
		return birth(idCard).substring(4, 6);
	}

	public static String getDateByIdCard(String idCard) {
		return birth(idCard).substring(6, 8);
	}

	/** 性别：0男 1女（顺序码奇数为男） */
	public static int idNOToSex(String idCard) {
		String id = idCard.trim();
		char c = id.length() == 15 ? id.charAt(14) : id.charAt(16);
		return (c - '0') % 2 == 1 ? 0 : 1;
	}

	/** 性别："0"男 "1"女 */
	public static String getGenderByIdCard(String idCard) {
		return String.valueOf(idNOToSex(idCard));
	}

	/** 周岁 */
	public static int IdNOToAge(String idCard) {
		String b = birth(idCard);
		int y = Integer.parseInt(b.substring(0, 4));
		int m = Integer.parseInt(b.substring(4, 6));
		int d = Integer.parseInt(b.substring(6, 8));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - y;
		int nm = now.get(Calendar.MONTH) + 1;
		// One is subtracted while this year's birthday is still ahead. Example: birthday month 6
		// day 15, checked on month 6 day 14, gives the year difference minus one.
		if (nm < m || (nm == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
			age--;
		}
		return age;
	}

	/** 随机名字：字母与数字，length位 */
	public static String gen(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
