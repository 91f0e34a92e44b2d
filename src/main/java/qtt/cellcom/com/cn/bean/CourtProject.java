/*
 * Serializable, write-only holder for a court code, name and resource id, with no getter for any
 * of them.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class CourtProject implements Serializable {
	private String code;
	private String name;
	private String resourceid;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
}
