/*
 * Encrypts and decrypts strings with DES/ECB/PKCS5Padding, carrying the ciphertext as Base64. Both
 * directions build their cipher through the same helper, and any failure, including a null value
 * or key, comes back as null.
 */
package qtt.cellcom.com.cn.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding，密文为Base64；key取前8个字节（不足8字节时失败）
 */
public class DES {

	private Cipher cipher(int mode, String key) throws Exception {
		// DESKeySpec reads only the first 8 bytes of the key and throws when fewer than 8 are
		// given; the public methods turn that into null.
		DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return cipher;
	}

	/** 加密失败返回null */
	public String encodeDES(String value, String key) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** 解密失败返回null */
	public String decondeDES(String value, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.DEFAULT)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
