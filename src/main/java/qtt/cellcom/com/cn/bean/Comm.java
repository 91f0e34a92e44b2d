/*
 * Read-only response envelope with a return code, info text and a data payload kept as a raw
 * string.
 */
package qtt.cellcom.com.cn.bean;

public class Comm {
	private String data;
	private String info;
	private String returnCode;

	public String getData() {
		return data;
	}

	public String getInfo() {
		return info;
	}

	public String getReturnCode() {
		return returnCode;
	}
}
