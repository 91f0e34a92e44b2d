/*
 * City entry with an id string, an open flag string, a name and its districts. getAlist returns
 * the stored list itself, not a copy.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class City {
	private List<District> alist;
	private String ids;
	private String isOpen;
	private String name;

	public List<District> getAlist() {
		return alist;
	}

	public String getIds() {
		return ids;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public String getName() {
		return name;
	}
}
