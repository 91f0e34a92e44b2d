/*
 * Reply envelope with a string code and message and one RegistrationRecordData payload, read-only.
 */
package qtt.cellcom.com.cn.bean;

public class RegistrationRecordBean {
	private String code;
	private String msg;
	private RegistrationRecordData data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public RegistrationRecordData getData() {
		return data;
	}
}
