/*
 * Reply envelope pairing a string code and message with one PhysicalDateData payload.
 */
package qtt.cellcom.com.cn.bean;

public class PhysicalDateBase {
	private String code;
	private String msg;
	private PhysicalDateData data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public PhysicalDateData getData() {
		return data;
	}
}
