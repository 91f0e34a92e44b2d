package qtt.cellcom.com.cn.util;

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
		char text[] = sourceText.toCharArray();
		byte byteText[] = new byte[text.length];
		for (int i = 0; i < text.length; i++) {
			// Each char keeps only its low 8 bits. ASCII input gives the standard digest, but
			// other characters hash differently from UTF-8 bytes.
			byteText[i] = (byte) text[i];
		}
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
