/*
 * Serializable running record of day, steps, distance, time and creation date. Each is a string,
 * so no number is parsed here.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class RunningRecordBean implements Serializable {
	private String day;
	private String steps;
	private String distance;
	private String time;
	private String createDate;

	public String getDay() {
		return day;
	}

	public String getSteps() {
		return steps;
	}

	public String getDistance() {
		return distance;
	}

	public String getTime() {
		return time;
	}

	public String getCreateDate() {
		return createDate;
	}
}
