/*
 * Wraps a reply of code, message and one ActivityOrderBeanData, each null until filled.
 */
package qtt.cellcom.com.cn.bean;

public class ActivityOrderBean {
	private String code;
	private ActivityOrderBeanData data;
	private String msg;

	public String getCode() {
		return code;
	}

	public ActivityOrderBeanData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}
}
