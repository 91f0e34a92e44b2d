/*
 * Reply envelope with a string code and message and a single PhysicalEnrollResultDate payload.
 */
package qtt.cellcom.com.cn.bean;

public class PhysicalEnrollResult {
	private String code;
	private String msg;
	private PhysicalEnrollResultDate data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public PhysicalEnrollResultDate getData() {
		return data;
	}
}
