/*
 * Serializable, read-only course order record with applicant details, order code, total, status,
 * creation date and comment flag, plus links to a resource id and a social course id.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class CourseOrderVoBean implements Serializable {
	private String birthday;
	private String code;
	private String createDate;
	private String idCard;
	/**
	 * The comment flag is a string, so callers compare its text instead of testing a boolean.
	 */
	private String isComment;
	private String name;
	private String ordertotal;
	private String resourceid;
	private String sex;
	private String socialCourseid;
	private String status;

	public String getBirthday() {
		return birthday;
	}

	public String getCode() {
		return code;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getIsComment() {
		return isComment;
	}

	public String getName() {
		return name;
	}

	public String getOrdertotal() {
		return ordertotal;
	}

	public String getResourceid() {
		return resourceid;
	}

	public String getSex() {
		return sex;
	}

	public String getSocialCourseid() {
		return socialCourseid;
	}

	public String getStatus() {
		return status;
	}
}
