/*
 * Holds QuestionBean entries, with totalRecord kept as a String that is null when missing.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class CgQuest {
	private List<QuestionBean> list;
	private String totalRecord;

	public List<QuestionBean> getList() {
		return list;
	}

	public String getTotalRecord() {
		return totalRecord;
	}
}
