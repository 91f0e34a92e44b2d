/*
 * Read-only page of EnrollTeamList entries plus an int total that is 0 unless filled.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class EnrollTeamPageInfo {
	private List<EnrollTeamList> list;
	private int total;

	public List<EnrollTeamList> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}
}
