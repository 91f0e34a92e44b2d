/*
 * Read-only holder of an order sign-in reply: return code, message and data string.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd.model;

public class OrderSignRes {
	private String returnCode;
	private String message;
	private String data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
