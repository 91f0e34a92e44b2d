/*
 * Paged holder of GgzxPtggData items with string paging values. Only totalRecord can be read back
 * here; the data list, page index and page size have setters only.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class GgzxPtgg {
	private String totalRecord;
	private List<GgzxPtggData> data;
	private String pageIndex;
	private String pageSize;

	public String getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	public void setData(List<GgzxPtggData> data) {
		this.data = data;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
