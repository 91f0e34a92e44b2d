/*
 * Serializable, read-only entry for one scheduled session of a course: start and end dates, sign
 * and call-name flags as strings, a sequence string and the owning course id.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class CoursePlanListBean implements Serializable {
	private String endDate;
	private String isCallName;
	private String isSign;
	private String sn;
	private String socialCourseId;
	private String startDate;

	public String getEndDate() {
		return endDate;
	}

	public String getIsCallName() {
		return isCallName;
	}

	public String getIsSign() {
		return isSign;
	}

	public String getSn() {
		return sn;
	}

	public String getSocialCourseId() {
		return socialCourseId;
	}

	public String getStartDate() {
		return startDate;
	}
}
