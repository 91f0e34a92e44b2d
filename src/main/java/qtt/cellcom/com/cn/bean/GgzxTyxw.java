/*
 * Paged holder of GgzxTyxwData items. The list can be read and replaced, while page index, page
 * size and total record are setter-only strings.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class GgzxTyxw {
	private List<GgzxTyxwData> data;
	private String pageIndex;
	private String pageSize;
	private String totalRecord;

	public List<GgzxTyxwData> getData() {
		return data;
	}

	public void setData(List<GgzxTyxwData> data) {
		this.data = data;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}
}
