/*
 * Wraps one EnrollTeamPageInfo in a field named PageInfo.
 */
package qtt.cellcom.com.cn.bean;

public class EnrollTeamData {
	private EnrollTeamPageInfo PageInfo;

	public EnrollTeamPageInfo getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(EnrollTeamPageInfo pageInfo) {
		PageInfo = pageInfo;
	}

}
