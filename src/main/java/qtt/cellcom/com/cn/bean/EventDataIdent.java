/*
 * Read-only pair of a code and a label.
 */
package qtt.cellcom.com.cn.bean;

public class EventDataIdent {
	private String code;
	private String label;

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}
}
