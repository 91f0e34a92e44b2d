/*
 * Holds AdvisoryList entries and the total record count, which is 0 when missing.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class AdvisoryBean {
	private List<AdvisoryList> list;
	private int totalRecord;

	public List<AdvisoryList> getList() {
		return list;
	}

	public int getTotalRecord() {
		return totalRecord;
	}
}
