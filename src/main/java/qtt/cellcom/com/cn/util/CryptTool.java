/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 uppercase hex digits, two per byte; a
 * missing MD5 provider surfaces as IllegalStateException.
 */
package qtt.cellcom.com.cn.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class CryptTool {

	/** MD5，32位大写十六进制 */
	public static String md5Digest(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(src.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02X", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
