/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding, carrying the ciphertext as
 * Base64. Both directions derive the key through keySpec, so one key string maps to the same AES
 * key each way, and every failure comes back as null.
 */
package qtt.cellcom.com.cn.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密文为Base64；key的字节补零到16、24或32位
 */
public class AESEncoding {

	private static SecretKeySpec keySpec(String key) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		// Picks the smallest AES key size that holds the UTF-8 bytes: 10 bytes are zero-padded to
		// 16, 20 to 24, and 40 are cut to 32 by copyOf.
		int len = k.length <= 16 ? 16 : k.length <= 24 ? 24 : 32;
		return new SecretKeySpec(Arrays.copyOf(k, len), "AES");
	}

	/** 加密失败返回null */
	public static String Encrypt(String src, String key) {
		if (src == null || key == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
			// NO_WRAP keeps the Base64 text on a single line.
			return Base64.encodeToString(cipher.doFinal(src.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** 解密失败（空、非Base64、key不对）返回null */
	public static String Decrypt(String src, String key) {
		if (src == null || src.length() == 0 || key == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
			return new String(cipher.doFinal(Base64.decode(src, Base64.DEFAULT)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
