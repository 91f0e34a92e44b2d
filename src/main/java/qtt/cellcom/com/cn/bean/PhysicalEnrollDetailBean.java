/*
 * Reply envelope with a string code, a message and one PhysicalEnrollDetailData payload, all
 * read-only.
 */
package qtt.cellcom.com.cn.bean;

public class PhysicalEnrollDetailBean {
	private String code;
	private String msg;
	private PhysicalEnrollDetailData data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public PhysicalEnrollDetailData getData() {
		return data;
	}
}
