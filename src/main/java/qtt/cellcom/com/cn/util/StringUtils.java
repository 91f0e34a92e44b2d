/*
 * Null-tolerant emptiness checks. isBlank uses trim, so characters up to U+0020 count as blank but
 * a full-width space does not.
 */
package qtt.cellcom.com.cn.util;

/**
 * 字符串判空
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** null、空串或只有空白 */
	public static boolean isBlank(CharSequence str) {
		return str == null || str.toString().trim().length() == 0;
	}
}
