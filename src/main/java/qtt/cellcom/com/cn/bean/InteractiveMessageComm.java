/*
 * Read-only page of InteractiveMessage items, with the total record count kept as a string.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class InteractiveMessageComm {
	private List<InteractiveMessage> list;
	private String totalRecord;

	public List<InteractiveMessage> getList() {
		return list;
	}

	public String getTotalRecord() {
		return totalRecord;
	}
}
