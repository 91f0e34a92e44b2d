/*
 * Unchecked exception that carries org.json failures and null-source errors out of this package's
 * JSONObject and JSONArray.
 */
package qtt.cellcom.com.cn.util.json;

/**
 * 解析或取值出错时抛出
 */
public class JSONException extends RuntimeException {

	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
