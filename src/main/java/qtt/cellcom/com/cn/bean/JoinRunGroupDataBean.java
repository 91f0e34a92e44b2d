/*
 * Read-only payload nested in JoinRunGroupBaseBean, holding a data string, a message and a return
 * code.
 */
package qtt.cellcom.com.cn.bean;

public class JoinRunGroupDataBean {
	private String data;
	private String message;
	private String returnCode;

	public String getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public String getReturnCode() {
		return returnCode;
	}
}
