/*
 * Holds one activity order: code, status, dates, payment details, the event and its message, the
 * registration leader and list, group, supplies record and team. It implements Serializable, so it
 * can be written with Java serialization, and every non-null object it references is written along
 * with it.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; changing the
 * fields makes previously serialized copies unreadable.
 */
public class ActivityOrderDetailBean implements Serializable {
	private String address;
	private String cancelReason;
	private String code;
	private String createDate;
	private String eventDate;
	private String eventId;
	private EventMessageBean eventMessage;
	/**
	 * EventMessageBean, EventFieldList, GroupInfoBean, RegistrationLeaderBean, SuppliedRecord and
	 * the list classes used must also be Serializable, or writing fails with
	 * NotSerializableException. The field keeps its capital F while the getter is getFieldList.
	 */
	private List<EventFieldList> FieldList;
	private GroupInfoBean groupMember;
	private String id;
	/**
	 * isMedal, isSign and isSupplies are strings, not booleans, so reading them as yes or no needs
	 * a string comparison.
	 */
	private String isMedal;
	private String isSign;
	private String isSupplies;
	private String manType;
	private String payTime;
	private String payType;
	private RegistrationLeaderBean registrationLeader;
	private List<RegistrationLeaderBean> registrationList;
	private String status;
	private SuppliedRecord suppliedRecord;
	private Team team;
	private String teamName;

	public String getAddress() {
		return address;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public String getCode() {
		return code;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getEventId() {
		return eventId;
	}

	public EventMessageBean getEventMessage() {
		return eventMessage;
	}

	public List<EventFieldList> getFieldList() {
		return FieldList;
	}

	public GroupInfoBean getGroupMember() {
		return groupMember;
	}

	public String getId() {
		return id;
	}

	public String getIsMedal() {
		return isMedal;
	}

	public String getIsSign() {
		return isSign;
	}

	public String getIsSupplies() {
		return isSupplies;
	}

	public String getManType() {
		return manType;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getPayType() {
		return payType;
	}

	public RegistrationLeaderBean getRegistrationLeader() {
		return registrationLeader;
	}

	public List<RegistrationLeaderBean> getRegistrationList() {
		return registrationList;
	}

	public String getStatus() {
		return status;
	}

	public SuppliedRecord getSuppliedRecord() {
		return suppliedRecord;
	}

	public Team getTeam() {
		return team;
	}

	public String getTeamName() {
		return teamName;
	}

	/**
	 * Keeps id, price as a string and an int gender that is 0 when not filled; it is Serializable
	 * so an order with a team set can still be serialized.
	 */
	public static class Team implements Serializable {
		private String id;
		private String price;
		private int gender;

		public String getId() {
			return id;
		}

		public String getPrice() {
			return price;
		}

		public int getGender() {
			return gender;
		}
	}
}
