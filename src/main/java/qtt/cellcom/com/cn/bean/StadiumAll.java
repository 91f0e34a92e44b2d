/*
 * Paged stadium reply with page index, size and total record count as strings and a list of
 * Stadium rows. The list starts as an empty ArrayList rather than null, and getData returns that
 * live list.
 */
package qtt.cellcom.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class StadiumAll {
	private String pageIndex;
	private String pageSize;
	private String totalRecord;
	private List<Stadium> data = new ArrayList<Stadium>();

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	public List<Stadium> getData() {
		return data;
	}
}
