/*
 * Read-only result holder with both an int code and a string returnCode, plus info, data and a rid
 * string. The int code is 0 unless filled.
 */
package qtt.cellcom.com.cn.bean;

public class CommentImager {
	private int code;
	private String data;
	private String info;
	private String returnCode;
	private String rid;

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}

	public String getInfo() {
		return info;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getRid() {
		return rid;
	}
}
