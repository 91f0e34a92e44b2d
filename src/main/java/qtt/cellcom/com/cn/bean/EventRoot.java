/*
 * Read-only response with a string code, a message and an EventData payload.
 */
package qtt.cellcom.com.cn.bean;

public class EventRoot {
	private String code;
	private EventData data;
	private String msg;

	public String getCode() {
		return code;
	}

	public EventData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}
}
