/*
 * Read-only wrapper that holds one EnrollTeamData payload.
 */
package qtt.cellcom.com.cn.bean;

public class EnrollTeamBean {
	private EnrollTeamData data;

	public EnrollTeamData getData() {
		return data;
	}
}
