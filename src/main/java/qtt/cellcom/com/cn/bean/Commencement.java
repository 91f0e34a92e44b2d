/*
 * Holds one comment entry as String fields plus two lists, one of CommencementList entries and one
 * of Image items, all set and read through plain accessors without copying or validation. Counters
 * such as praise_count, voteY and voteN and the canpraise value are kept as text, so callers must
 * parse them. Null is passed through as is.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class Commencement implements Serializable{
	private String canpraise;
	private String cgid;
	private String commentDate;
	private	String commentUserid;
	private	String commentUsername;
	private	String content;
	private String userImage;
	/**
	 * Returns the stored list reference itself, so changes the caller makes to the returned list
	 * are seen by this object too.
	 */
	public List<CommencementList> getList() {
		return list;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setList(List<CommencementList> list) {
		this.list = list;
	}

	/**
	 * Declared after its accessors. A fresh instance holds null here, not an empty list, until
	 * setList is called.
	 */
	private	List<CommencementList> list;

	public List<Image> getImagelist() {
		return imagelist;
	}

	public void setImagelist(List<Image> imagelist) {
		this.imagelist = imagelist;
	}

	public String getPraise_count() {
		return praise_count;
	}
	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}
	/**
	 * Like list, this is null until setImagelist assigns it, and the setter stores the caller's
	 * list reference directly.
	 */
	private	List<Image> imagelist;
	private	String orderId;
	private	String praise_count;
	private	String resourceid;
	private	String tag;
	private	String voteN;
	private	String voteY;
	public String getCanpraise() {
		return canpraise;
	}
	public void setCanpraise(String canpraise) {
		this.canpraise = canpraise;
	}
	public String getCgid() {
		return cgid;
	}
	public void setCgid(String cgid) {
		this.cgid = cgid;
	}
	public String getCommentDate() {
		return commentDate;
	}
	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}
	public String getCommentUserid() {
		return commentUserid;
	}
	public void setCommentUserid(String commentUserid) {
		this.commentUserid = commentUserid;
	}
	public String getCommentUsername() {
		return commentUsername;
	}
	public void setCommentUsername(String commentUsername) {
		this.commentUsername = commentUsername;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getResourceid() {
		return resourceid;
	}
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getVoteN() {
		return voteN;
	}
	public void setVoteN(String voteN) {
		this.voteN = voteN;
	}
	public String getVoteY() {
		return voteY;
	}
	public void setVoteY(String voteY) {
		this.voteY = voteY;
	}

}
