/*
 * Reply envelope pairing a string code and message with one PhysicalData payload.
 */
package qtt.cellcom.com.cn.bean;

public class PhysicalBaseBean {
	private String code;
	private String msg;
	private PhysicalData data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public PhysicalData getData() {
		return data;
	}
}
