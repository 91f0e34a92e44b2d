package qtt.cellcom.com.cn.bean.requestModel;

import java.io.Serializable;

/**
 * Paging state of a list request: the page to ask for next, the page size and the total.
 */
public class RequestPageModel implements Serializable {
	private int pageIndex = 1;
	private int pageSize = 10;
	private int totalRecord;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}

	/**
	 * Moves on to the next page while the pages read so far hold fewer rows than totalRecord.
	 */
	public void addCurrentPageBySize(int totalRecord) {
		this.totalRecord = totalRecord;
		if (pageSize > 0 && pageIndex * pageSize < totalRecord) {
			pageIndex++;
		}
	}
}
