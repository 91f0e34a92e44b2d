/*
 * Read-only text and value pair of strings, with no setters or constructor.
 */
package qtt.cellcom.com.cn.bean;

public class PhysicalIdCart {
	private String text;
	private String value;

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}
}
