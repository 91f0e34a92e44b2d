/*
 * Serializable, read-only group record with car number, group name, leader name and phone, and a
 * number, all held as strings.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class GroupInfoBean implements Serializable {
	private String carNumber;
	private String groupName;
	private String leaderName;
	private String leaderPhone;
	private String number;

	public String getCarNumber() {
		return carNumber;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public String getLeaderPhone() {
		return leaderPhone;
	}

	public String getNumber() {
		return number;
	}
}
