/*
 * Read-only user profile of eleven strings: names, phone, sex, interest, photo, real name and ID
 * values, auth status, a showInfo value and two photo paths.
 */
package qtt.cellcom.com.cn.bean;

public class UserInfo {
	private String applyName;
	private String mobilePhone;
	private String sex;
	private String interest;
	private String userPhoto;
	private String realName;
	private String realIdcard;
	/**
	 * authStatus is text rather than an enum or boolean, so any check against it is a string
	 * comparison.
	 */
	private String authStatus;
	private String showInfo;
	private String photoPath1;
	private String photoPath2;

	public String getApplyName() {
		return applyName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getSex() {
		return sex;
	}

	public String getInterest() {
		return interest;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getRealName() {
		return realName;
	}

	public String getRealIdcard() {
		return realIdcard;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public String getShowInfo() {
		return showInfo;
	}

	public String getPhotoPath1() {
		return photoPath1;
	}

	public String getPhotoPath2() {
		return photoPath2;
	}
}
