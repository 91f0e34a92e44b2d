/*
 * Holds a named group of sport items: a group name and its list, both exposed by getters only.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

import java.util.List;

public class MainFragmentSportList {
	private String groupName;
	private List<MainFragmentSportItem> list;

	public String getGroupName() {
		return groupName;
	}

	public List<MainFragmentSportItem> getList() {
		return list;
	}
}
