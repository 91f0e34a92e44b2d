/*
 * Reply envelope with an int code, a message and a list of ranking rows; getData returns null if
 * the list was never filled.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class PersonalRankingListBaseBean {
	private int code;
	private String msg;
	private List<PersonalRankingListDataBean> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<PersonalRankingListDataBean> getData() {
		return data;
	}
}
