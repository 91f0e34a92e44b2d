/*
 * Holds AnswerBean entries, with totalRecord kept as a String that is null when missing.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class CgAnswer {
	private List<AnswerBean> list;
	private String totalRecord;

	public List<AnswerBean> getList() {
		return list;
	}

	public String getTotalRecord() {
		return totalRecord;
	}
}
