/*
 * Decrypts server-sent values with FlowConsts.key through AESEncoding and falls back to the input
 * when decryption yields null.
 */
package qtt.cellcom.com.cn.util;

import qtt.cellcom.com.cn.net.FlowConsts;

/**
 * 后台返回的加密身份证号等用应用的AES key（FlowConsts.key）解密
 */
public class AesUtil {

	/** 解不开时原样返回 */
	public static String decrypt(String content) {
		String plain = AESEncoding.Decrypt(content, FlowConsts.key);
		return plain == null ? content : plain;
	}
}
