/*
 * Wraps a reply of code, message and one ActivityEnrollrlDetailData, each null until filled.
 */
package qtt.cellcom.com.cn.bean;

public class ActivityEnrollrlDetail {
	private String code;
	private ActivityEnrollrlDetailData data;
	private String msg;

	public String getCode() {
		return code;
	}

	public ActivityEnrollrlDetailData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}
}
