/*
 * Signs a payment model by reflection. The class's own non-empty String fields, except SIGN and
 * SIGNTYPE, are sorted by name, joined as name=value pairs with the key appended, and digested.
 */
package qtt.cellcom.com.cn.util;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付参数签名
 */
public class ParamsUtil {

	/**
	 * 取对象的非空字符串字段（SIGN、SIGNTYPE除外），按字段名排序拼成 A=a&B=b&KEY=key，
	 * 再取MD5（大写）
	 */
	public static String getSign(Object model, String key) {
		// TreeMap orders names by case-sensitive String.compareTo, so upper case sorts before
		// lower case. Superclass fields are not read.
		Map<String, String> params = new TreeMap<String, String>();
		for (Field field : model.getClass().getDeclaredFields()) {
			if (field.getType() != String.class || field.isSynthetic()) {
				continue;
			}
			String name = field.getName();
			if ("SIGN".equals(name) || "SIGNTYPE".equals(name)) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(model);
				if (value != null && !"".equals(value)) {
					params.put(name, (String) value);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		// Each pair ends with '&', so the key follows directly: fields A="x", B="", C="y" with key
		// k give "A=x&C=y&KEY=k".
		sb.append("KEY=").append(key);
		return CryptTool.md5Digest(sb.toString());
	}
}
