/*
 * Read-only holder of a real-name authentication reply: return code and info text.
 */
package qtt.cellcom.com.cn.activity.grzx.authentication.model;

public class UserAuthRealNameRes {
	private String returnCode;
	private String info;

	public String getReturnCode() {
		return returnCode;
	}

	public String getInfo() {
		return info;
	}
}
