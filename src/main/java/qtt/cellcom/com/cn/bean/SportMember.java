/*
 * Serializable member record of seven strings, whose setters store values as given without checks.
 * resourceid, aboutPracticeId and createDate can be set but not read. userid, applyname,
 * mobilephone and imgPath can be both read and written.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class SportMember implements Serializable {
	private String resourceid;
	private String aboutPracticeId;
	private String userid;
	private String applyname;
	private String mobilephone;
	private String imgPath;
	private String createDate;

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public void setAboutPracticeId(String aboutPracticeId) {
		this.aboutPracticeId = aboutPracticeId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getApplyname() {
		return applyname;
	}

	public void setApplyname(String applyname) {
		this.applyname = applyname;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * createDate is stored verbatim, with no format parsing, and no getter reads it back here.
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
