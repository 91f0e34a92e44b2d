/*
 * Reply envelope with an int code, a message and one RunGroupDetailDataBean payload.
 */
package qtt.cellcom.com.cn.bean;

public class RunGroupDetailBaseBean {
	private int code;
	private String msg;
	private RunGroupDetailDataBean data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public RunGroupDetailDataBean getData() {
		return data;
	}
}
