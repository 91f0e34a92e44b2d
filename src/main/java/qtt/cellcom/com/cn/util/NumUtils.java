/*
 * Writes an integer in lower-case Chinese numerals. Values below 10000 go digit by digit with
 * 十/百/千 units, larger values are split at 万 and recursed, and negatives get 负. The String overload
 * returns its input unchanged when the input does not parse as an int.
 */
package qtt.cellcom.com.cn.util;

/**
 * 数字转中文小写：1 → 一，12 → 十二，105 → 一百零五
 */
public class NumUtils {

	private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
	private static final String[] UNITS = {"", "十", "百", "千"};

	public static String toChineseLower(String num) {
		int n;
		try {
			n = Integer.parseInt(num.trim());
		} catch (Exception e) {
			return num;
		}
		return toChineseLower(n);
	}

	public static String toChineseLower(int n) {
		if (n == 0) {
			return DIGITS[0];
		}
		if (n < 0) {
			return "负" + toChineseLower(-n);
		}
		if (n >= 10000) {
			int high = n / 10000;
			int low = n % 10000;
			String s = toChineseLower(high) + "万";
			if (low == 0) {
				return s;
			}
			// A low part under 1000 needs a 零 bridge: 20300 gives 二万 + 零 + 三百.
			return s + (low < 1000 ? DIGITS[0] : "") + toChineseLower(low);
		}
		StringBuilder sb = new StringBuilder();
		String s = String.valueOf(n);
		boolean zero = false;
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			int unit = s.length() - 1 - i;
			if (d == 0) {
				zero = true;
				continue;
			}
			// A run of zeros yields one 零, and only before a following non-zero digit, so 105
			// gives 一百零五 and 100 gives 一百.
			if (zero) {
				sb.append(DIGITS[0]);
				zero = false;
			}
			// A leading 1 in the tens place is dropped, so 12 gives 十二, while 1010 keeps it as
			// 一千零一十.
			if (!(d == 1 && unit == 1 && sb.length() == 0)) {
				sb.append(DIGITS[d]);
			}
			sb.append(UNITS[unit]);
		}
		return sb.toString();
	}
}
