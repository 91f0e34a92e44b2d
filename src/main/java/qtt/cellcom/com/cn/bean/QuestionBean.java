/*
 * Serializable question record holding ids, author, content, creation date and a total, plus a
 * list of AnswerBean replies. The five id and text fields have setters; total and anslist are
 * read-only and stay null unless filled by reflection or deserialization.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionBean implements Serializable {
	private String resourceid;
	private String cgId;
	private String userid;
	private String content;
	private String createDate;
	private String total;
	private List<AnswerBean> anslist;

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getCgId() {
		return cgId;
	}

	public void setCgId(String cgId) {
		this.cgId = cgId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTotal() {
		return total;
	}

	/**
	 * Returns the list reference itself, so a caller's changes show up in this bean; it is null if
	 * never filled.
	 */
	public List<AnswerBean> getAnslist() {
		return anslist;
	}
}
