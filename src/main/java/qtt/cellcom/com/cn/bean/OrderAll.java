/*
 * Page of Orders items with setter-only page index, page size and total record strings. The data
 * list has both a getter and a setter and is returned by reference.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class OrderAll {
	private String pageIndex;
	private String pageSize;
	private String totalRecord;
	private List<Orders> data;

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	public List<Orders> getData() {
		return data;
	}

	public void setData(List<Orders> data) {
		this.data = data;
	}
}
