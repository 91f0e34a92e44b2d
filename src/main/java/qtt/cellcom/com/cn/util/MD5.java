package qtt.cellcom.com.cn.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {
	public static String getMD5(String sourceText) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// 输入的字符串转换成字节数组
		// UTF-8 bytes give the standard digest; ASCII input hashes the same as one byte per char.
		byte byteText[] = sourceText.getBytes(StandardCharsets.UTF_8);
		// inputBytes就是加密后的结果
		byte[] inputBytes = md5.digest(byteText);
		StringBuffer str = new StringBuffer();
		for (int j = 0; j < inputBytes.length; j++) {
			// Bytes below 16 are padded with a zero, so the result is always 32 lowercase hex
			// characters.
			if ((inputBytes[j] & 0xFF) < 16)
				str.append("0");
			str.append(java.lang.Integer.toHexString(inputBytes[j] & 0xFF));
		}
		return str.toString();
	}
}
