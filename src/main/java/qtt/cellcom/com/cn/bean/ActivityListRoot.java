/*
 * Wraps a reply of code, message and one ActivityListData, each null until filled.
 */
package qtt.cellcom.com.cn.bean;

public class ActivityListRoot {
	private String code;
	private ActivityListData data;
	private String msg;

	public String getCode() {
		return code;
	}

	public ActivityListData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}
}
