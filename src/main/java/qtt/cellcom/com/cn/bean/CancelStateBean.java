/*
 * Holds a reply code and message, both null until filled.
 */
package qtt.cellcom.com.cn.bean;

public class CancelStateBean {
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
