/*
 * Formats a numeric string to exactly two decimals with half-up rounding: "3.145" gives "3.15",
 * empty gives "0.00", and non-numeric text comes back unchanged.
 */
package qtt.cellcom.com.cn.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 数值字符串保留两位小数
 */
public class ChangeToString {

	public static String changeto2(String value) {
		if (TextUtils.isEmpty(value)) {
			return "0.00";
		}
		try {
			return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}
}
