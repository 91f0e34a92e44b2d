/*
 * Describes one page of SshdInfoList items; total is stored separately from the list's size, and
 * isLastPage is exposed through isLastPage() and setLastPage().
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class SshdInfoPageInfo implements Serializable{

	private int total;
	private List<SshdInfoList> list;
	private  boolean isLastPage;
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<SshdInfoList> getList() {
		return list;
	}
	public void setList(List<SshdInfoList> list) {
		this.list = list;
	}
	public boolean isLastPage() {
		return isLastPage;
	}
	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}
	
}
