/*
 * Serializable, read-only pair of an info string and a wxorder string.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class PayReturnInfoVoBean implements Serializable {
	private String info;
	private String wxorder;

	public String getInfo() {
		return info;
	}

	public String getWxorder() {
		return wxorder;
	}
}
