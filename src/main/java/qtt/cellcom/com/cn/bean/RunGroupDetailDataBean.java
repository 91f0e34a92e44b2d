/*
 * Read-only run group detail holding creator id and name, the group name, info text, image path,
 * creation date, and nums and isJoin values, all as strings.
 */
package qtt.cellcom.com.cn.bean;

public class RunGroupDetailDataBean {
	private String userid;
	private String name;
	private String info;
	private String imagePath;
	private String createUsername;
	private String createDate;
	private String nums;
	private String isJoin;

	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getCreateUsername() {
		return createUsername;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getNums() {
		return nums;
	}

	/**
	 * isJoin is a string, not a boolean, so callers have to compare its text rather than test it
	 * directly.
	 */
	public String getIsJoin() {
		return isJoin;
	}
}
