/*
 * Carries one page of map user results: paging counters kept as strings, the MapUserBean list, a
 * key and a size, all set and read through plain accessors.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class MapBean {

	private String maxRowsCount;
	private String maxPage;
	private String rowsPage;
	private String curPage;
	private List<MapUserBean> user;
	private String key;
	private String size;

	public String getMaxRowsCount() {
		return maxRowsCount;
	}

	public void setMaxRowsCount(String maxRowsCount) {
		this.maxRowsCount = maxRowsCount;
	}

	public String getMaxPage() {
		return maxPage;
	}

	public void setMaxPage(String maxPage) {
		this.maxPage = maxPage;
	}

	public String getRowsPage() {
		return rowsPage;
	}

	public void setRowsPage(String rowsPage) {
		this.rowsPage = rowsPage;
	}

	public String getCurPage() {
		return curPage;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public List<MapUserBean> getUser() {
		return user;
	}

	public void setUser(List<MapUserBean> user) {
		this.user = user;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Lists every field by plain concatenation; the user list prints through its own toString,
	 * which renders each MapUserBean, and unset fields show as "null".
	 */
	@Override
	public String toString() {
		return "MapBean [maxRowsCount=" + maxRowsCount + ", maxPage=" + maxPage + ", rowsPage=" + rowsPage
				+ ", curPage=" + curPage + ", user=" + user + ", key=" + key + ", size=" + size + "]";
	}
}
