/*
 * Carries one event record as plain text fields, with a getter and setter for each and a toString
 * that prints every field. Dates, flags and image references are all held as String. No parsing,
 * validation or ordering check happens in this class, so callers convert values as needed.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it and blocks reading instances serialized before the change.
 */
public class SshdInfo  implements Serializable{
	private String applyNumber;
	private String browse;
	private String content;
	private String eventsAddress;
	/**
	 * eventsStart and eventsEnd, like signUpStart and signUpEnd, are independent strings; nothing
	 * here checks that a start comes before its end.
	 */
	private String eventsEnd;
	private String eventsResult;
	private String eventsStart;
	/**
	 * isApply, isPublish and top are String rather than boolean, so their meaning depends on text
	 * the caller compares against.
	 */
	private String isApply;
	private String isPublish;
	private String project;
	private String publishdate;
	private String publishuser;
	private String signUpStart;
	private String signUpEnd;
	private String signUpObject;
	/**
	 * hotImages is a single string, not a list; any splitting into several images happens outside
	 * this class.
	 */
	private String hotImages;
	private String title;
	private String top;
	private String resourceid;
    /**
     * When adding a field here, also extend toString, which lists every field by hand.
     */
    private String applyProject;
    private String applyProjectGroup;
	
	public String getApplyNumber() {
		return applyNumber;
	}

	public void setApplyNumber(String applyNumber) {
		this.applyNumber = applyNumber;
	}

	public String getBrowse() {
		return browse;
	}

	public void setBrowse(String browse) {
		this.browse = browse;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEventsAddress() {
		return eventsAddress;
	}

	public void setEventsAddress(String eventsAddress) {
		this.eventsAddress = eventsAddress;
	}

	
	/**
	 * Prints all 21 fields in declaration order as name=value pairs inside "SshdInfo [...]". Unset
	 * fields appear as "null", and content is printed in full, so the output grows with its
	 * length.
	 */
	@Override
	public String toString() {
		return "SshdInfo [applyNumber=" + applyNumber + ", browse=" + browse
				+ ", content=" + content + ", eventsAddress=" + eventsAddress
				+ ", eventsEnd=" + eventsEnd + ", eventsResult=" + eventsResult
				+ ", eventsStart=" + eventsStart + ", isApply=" + isApply
				+ ", isPublish=" + isPublish + ", project=" + project
				+ ", publishdate=" + publishdate + ", publishuser="
				+ publishuser + ", signUpStart=" + signUpStart
				+ ", signUpEnd=" + signUpEnd + ", signUpObject=" + signUpObject
				+ ", hotImages=" + hotImages + ", title=" + title + ", top="
				+ top + ", resourceid=" + resourceid + ", applyProject="
				+ applyProject + ", applyProjectGroup=" + applyProjectGroup
				+ "]";
	}

	public String getEventsEnd() {
		return eventsEnd;
	}

	public void setEventsEnd(String eventsEnd) {
		this.eventsEnd = eventsEnd;
	}

	public String getEventsResult() {
		return eventsResult;
	}

	public void setEventsResult(String eventsResult) {
		this.eventsResult = eventsResult;
	}

	public String getEventsStart() {
		return eventsStart;
	}

	public void setEventsStart(String eventsStart) {
		this.eventsStart = eventsStart;
	}

	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public String getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(String isPublish) {
		this.isPublish = isPublish;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getPublishuser() {
		return publishuser;
	}

	public void setPublishuser(String publishuser) {
		this.publishuser = publishuser;
	}

	public String getSignUpStart() {
		return signUpStart;
	}

	public void setSignUpStart(String signUpStart) {
		this.signUpStart = signUpStart;
	}

	public String getSignUpEnd() {
		return signUpEnd;
	}

	public void setSignUpEnd(String signUpEnd) {
		this.signUpEnd = signUpEnd;
	}

	public String getSignUpObject() {
		return signUpObject;
	}

	public void setSignUpObject(String signUpObject) {
		this.signUpObject = signUpObject;
	}

	public String getHotImages() {
		return hotImages;
	}

	public void setHotImages(String hotImages) {
		this.hotImages = hotImages;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	
	public String getApplyProject() {
		return applyProject;
	}
    
	public void setApplyProject(String applyProject) {
		this.applyProject = applyProject;
	}

	public String getApplyProjectGroup() {
		return applyProjectGroup;
	}

	public void setApplyProjectGroup(String applyProjectGroup) {
		this.applyProjectGroup = applyProjectGroup;
	}
	
}
