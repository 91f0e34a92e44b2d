/*
 * Arithmetic helpers that pass Double operands through BigDecimal built from their string forms
 * and convert the result back to Double. This makes decimal results such as 0.1 + 0.2 come back as
 * 0.3 instead of the binary-rounded 0.30000000000000004. Division rounds half-up, either to a
 * given scale or to 10 places by default. formatStr renders a numeric string with two decimals.
 */
package qtt.cellcom.com.cn.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DoubleUtil {
	// 默认除法运算精度
	private static final int DEF_DIV_SCALE = 10;

	static DecimalFormat format = new DecimalFormat("0.00");

	public static Double add(Double value1, Double value2) {
		// toString() is used instead of new BigDecimal(double) because it keeps the short decimal
		// text: 0.1 stays exactly 0.1 rather than its long binary expansion. A null operand throws
		// NullPointerException.
		BigDecimal bd1 = new BigDecimal(value1.toString());
		BigDecimal bd2 = new BigDecimal(value2.toString());
		return bd1.add(bd2).doubleValue();
	}

	public static Double sub(Double value1, double value2) {
		BigDecimal bd1 = new BigDecimal(value1.toString());
		BigDecimal bd2 = new BigDecimal(String.valueOf(value2));
		return bd1.subtract(bd2).doubleValue();
	}

	public static Double mul(Double value1, double value2) {
		BigDecimal bd1 = new BigDecimal(value1.toString());
		BigDecimal bd2 = new BigDecimal(String.valueOf(value2));
		return bd1.multiply(bd2).doubleValue();
	}

	public static Double div(Double value1, Double value2) {
		BigDecimal bd1 = new BigDecimal(value1.toString());
		BigDecimal bd2 = new BigDecimal(value2.toString());
		// Rounds at 10 places, so 1.0/3.0 gives 0.3333333333 before doubleValue. A zero divisor
		// throws ArithmeticException.
		return bd1.divide(bd2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	public static Double div(String dividend, String divisor, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal bd1 = new BigDecimal(dividend);
		BigDecimal bd2 = new BigDecimal(divisor);
		// The strings are parsed exactly as given, so non-numeric text throws
		// NumberFormatException. For example, div("1","8",2) rounds 0.125 half-up to 0.13.
		return bd1.divide(bd2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static Double div(Double val1,Double val2,int scale){
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal bd1 = new BigDecimal(val1.toString());
		BigDecimal bd2 = new BigDecimal(val2.toString());
		return bd1.divide(bd2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String formatStr(String doubleStr) {
		try {
			// The 0.00 pattern rounds and pads to two places: "3.14159" gives "3.14" and "2" gives
			// "2.00". Unparseable input is printed and returned unchanged.
			return format.format(new BigDecimal(doubleStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doubleStr;
	}
	
}
