/*
 * Reply envelope whose payload is a list of PhysicalEnrollResultDate rows, kept beside a string
 * code and message.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class PhysicalEnrollList {
	private String code;
	private String msg;
	private List<PhysicalEnrollResultDate> data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<PhysicalEnrollResultDate> getData() {
		return data;
	}
}
