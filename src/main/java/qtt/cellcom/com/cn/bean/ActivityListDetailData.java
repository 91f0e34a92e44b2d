/*
 * Carries the detail of one event: names, dates, place with coordinates, host, price, status and
 * the ActivityListTeamVo teams open for entry. Nothing here assigns the fields, so they stay null
 * or 0 until set from outside.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class ActivityListDetailData {
	private String address;
	private String bmsjDate;
	private String disclaimer;
	private String eventDate;
	private String eventDetails;
	private String eventName;
	private String groupPersonType;
	private String hdCount;
	private String host;
	/**
	 * id, isInsurance and isOther are primitive ints, so a missing value reads as 0 and cannot be
	 * told apart from a real zero.
	 */
	private int id;
	private int isInsurance;
	private int isOther;
	/**
	 * Coordinates are strings; numeric use needs parsing, which fails on null or non-numeric text.
	 */
	private String latitude;
	private String longitude;
	private String name;
	private String pic;
	/**
	 * price is a String here, while ActivityListTeamVo keeps its price as a Double.
	 */
	private String price;
	private String projectName;
	private String status;
	/**
	 * Null, not empty, when no team list was filled.
	 */
	private List<ActivityListTeamVo> teamVo;
	private String type;

	public String getAddress() {
		return address;
	}

	public String getBmsjDate() {
		return bmsjDate;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getEventDetails() {
		return eventDetails;
	}

	public String getEventName() {
		return eventName;
	}

	public String getGroupPersonType() {
		return groupPersonType;
	}

	public String getHdCount() {
		return hdCount;
	}

	public String getHost() {
		return host;
	}

	public int getId() {
		return id;
	}

	public int getIsInsurance() {
		return isInsurance;
	}

	public int getIsOther() {
		return isOther;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getStatus() {
		return status;
	}

	public List<ActivityListTeamVo> getTeamVo() {
		return teamVo;
	}

	public String getType() {
		return type;
	}
}
