/*
 * Reply envelope with a string code and message and one SshdInfoData payload.
 */
package qtt.cellcom.com.cn.bean;

public class SshdInfo2 {
	private String code;
	private String msg;
	private SshdInfoData data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public SshdInfoData getData() {
		return data;
	}
}
