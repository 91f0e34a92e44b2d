package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

/**
 * Serializable, read-only list entry of id, event name, picture, week, time section, address,
 * price, and a status with a separate statusStr, all as strings.
 */
public class SshdInfoList implements Serializable {
	private String id;
	private String eventName;
	private String pic;
	private String week;
	private String timeSection;
	private String address;
	private String price;
	private String status;
	private String statusStr;

	public String getId() {
		return id;
	}

	public String getEventName() {
		return eventName;
	}

	public String getPic() {
		return pic;
	}

	public String getWeek() {
		return week;
	}

	public String getTimeSection() {
		return timeSection;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * statusStr is its own field; nothing here derives it from status, so the two must both be
	 * filled and can disagree.
	 */
	public String getStatusStr() {
		return statusStr;
	}
}
