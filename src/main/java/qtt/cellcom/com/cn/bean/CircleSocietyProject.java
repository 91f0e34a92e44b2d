/*
 * Holds paging values as strings: the total record count can be read and written, while page index
 * and page size can only be set here.
 */
package qtt.cellcom.com.cn.bean;

public class CircleSocietyProject {
	private String totalRecord;
	private String pageIndex;
	private String pageSize;

	public String getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
