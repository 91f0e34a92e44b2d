/*
 * Stores one row of six String values with plain accessors and a toString for logging.
 * Commencement keeps a list of these, and a new instance starts with every field null.
 */
package qtt.cellcom.com.cn.bean;

public class CommencementList{
	private String cgid;
	private String commentId;
	private String resourceid;
	private String score;
	private String showOrder;
	private String type;
	public String getCgid() {
		return cgid;
	}
	public void setCgid(String cgid) {
		this.cgid = cgid;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getResourceid() {
		return resourceid;
	}
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Joins all six fields by concatenation in declaration order, so an unset field prints as
	 * null. For example, with only commentId set to 5 the result begins CommencementList
	 * [cgid=null, commentId=5.
	 */
	@Override
	public String toString() {
		return "CommencementList [cgid=" + cgid + ", commentId=" + commentId
				+  ", resourceid=" + resourceid + ", score="
				+ score + ", showOrder=" + showOrder + ", type=" + type + "]";
	}

	
}
