/*
 * Wraps a sign-in reply of code, message and SignsetData, which holds a day string, the team and
 * the sign items.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class ActivitySignBean {
	private String code;
	private SignsetData data;
	private String msg;

	public String getCode() {
		return code;
	}

	public SignsetData getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Reuses ActivityListTeamVo for its team; each nested value is null until filled.
	 */
	public static class SignsetData {
		private String day;
		private ActivityListTeamVo team;
		private List<ActivitySignList> signsetItemList;

		public String getDay() {
			return day;
		}

		public ActivityListTeamVo getTeam() {
			return team;
		}

		public List<ActivitySignList> getSignsetItemList() {
			return signsetItemList;
		}
	}
}
