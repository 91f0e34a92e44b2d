/*
 * Wraps one list of City entries; getList hands back the field reference, not a copy.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class Province {
	private List<City> list;

	public List<City> getList() {
		return list;
	}
}
