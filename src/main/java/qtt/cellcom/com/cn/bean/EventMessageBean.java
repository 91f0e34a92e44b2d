/*
 * Serializable, read-only event summary with id, name, picture, supplies type, coordinates, group
 * person type and an int isOther flag. The coordinates are strings, and isOther is 0 when absent.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class EventMessageBean implements Serializable {
	private String id;
	private String eventName;
	private String pic;
	private String suppliesType;
	private String longitude;
	private String latitude;
	private String groupPersonType;
	private int isOther;

	public String getId() {
		return id;
	}

	public String getEventName() {
		return eventName;
	}

	public String getPic() {
		return pic;
	}

	public String getSuppliesType() {
		return suppliesType;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getGroupPersonType() {
		return groupPersonType;
	}

	public int getIsOther() {
		return isOther;
	}
}
