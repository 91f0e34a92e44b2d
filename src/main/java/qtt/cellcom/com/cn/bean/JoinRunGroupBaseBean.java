/*
 * Read-only response with an int code that is 0 unless filled, a message and a nested
 * JoinRunGroupDataBean.
 */
package qtt.cellcom.com.cn.bean;

public class JoinRunGroupBaseBean {
	private int code;
	private JoinRunGroupDataBean data;
	private String msg;

	public int getCode() {
		return code;
	}

	public JoinRunGroupDataBean getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}
}
