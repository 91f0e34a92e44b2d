/*
 * Image list reply with a totalRecord string and a list of Image entries, both read-only.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class StadiumImage {
	private String totalRecord;
	private List<Image> list;

	public String getTotalRecord() {
		return totalRecord;
	}

	public List<Image> getList() {
		return list;
	}
}
