/*
 * Serializable, read-only pair of text and value strings.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class Times implements Serializable {
	private String text;
	private String value;

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}
}
