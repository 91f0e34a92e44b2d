/*
 * Describes one sign-in point: name, address, latitude, longitude and radius, plus a password, an
 * isSign flag, an id and a creation date string.
 */
package qtt.cellcom.com.cn.bean;

public class ActivitySignList {
	private String createDateStr;
	private String id;
	private String isSign;
	private String signAddress;
	/**
	 * Coordinates and radius are strings; numeric use needs parsing, which fails on null or
	 * non-numeric text.
	 */
	private String signLatitude;
	private String signLongitude;
	private String signName;
	private String signPassword;
	private String signRadius;

	public String getCreateDateStr() {
		return createDateStr;
	}

	public String getId() {
		return id;
	}

	public String getIsSign() {
		return isSign;
	}

	public String getSignAddress() {
		return signAddress;
	}

	public String getSignLatitude() {
		return signLatitude;
	}

	public String getSignLongitude() {
		return signLongitude;
	}

	public String getSignName() {
		return signName;
	}

	public String getSignPassword() {
		return signPassword;
	}

	public String getSignRadius() {
		return signRadius;
	}
}
