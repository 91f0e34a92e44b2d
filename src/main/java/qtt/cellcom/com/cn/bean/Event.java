/*
 * Read-only holder of an EventFieldList list, returned by reference.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class Event {
	private List<EventFieldList> fieldList;

	public List<EventFieldList> getFieldList() {
		return fieldList;
	}
}
