/*
 * Serializable, read-only description of one course offering: cg name and address, coordinates,
 * scores, price and headcounts, coach, dates, status and text blocks. It nests a coach object and
 * a list of CoursePlanListBean sessions, so one instance carries a whole course together with its
 * timetable.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * members stops older serialized copies from being read.
 */
public class CourseProjectListBean implements Serializable {
	private String cgAdress;
	private String cgName;
	private String comAttitude;
	private String comConform;
	private String comCourse;
	private String detail;
	private String endCourseDate;
	private String imagePath;
	private String info;
	private String instruction;
	/**
	 * Coordinates are strings and must be parsed before any map or distance use.
	 */
	private String lat;
	private String lon;
	private String minNum;
	private String money;
	private String orderNum;
	private String resourceid;
	private String socialCoachName;
	/**
	 * Serializing this bean also serializes this field and the plan list, so their runtime types
	 * must be serializable; CoursePlanListBean is.
	 */
	private SocialCoachVoBean socialCoachVo;
	private List<CoursePlanListBean> sportCoursePlanList;
	private String sportName;
	private String startCourseDate;
	private String status;
	private String summary;
	private String title;

	public String getCgAdress() {
		return cgAdress;
	}

	public String getCgName() {
		return cgName;
	}

	public String getComAttitude() {
		return comAttitude;
	}

	public String getComConform() {
		return comConform;
	}

	public String getComCourse() {
		return comCourse;
	}

	public String getDetail() {
		return detail;
	}

	public String getEndCourseDate() {
		return endCourseDate;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getInfo() {
		return info;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getMinNum() {
		return minNum;
	}

	public String getMoney() {
		return money;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getResourceid() {
		return resourceid;
	}

	public String getSocialCoachName() {
		return socialCoachName;
	}

	public SocialCoachVoBean getSocialCoachVo() {
		return socialCoachVo;
	}

	public List<CoursePlanListBean> getSportCoursePlanList() {
		return sportCoursePlanList;
	}

	public String getSportName() {
		return sportName;
	}

	public String getStartCourseDate() {
		return startCourseDate;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}
}
