/*
 * One notice item with content, publish time, publisher, resource id, title and view count, all
 * strings. Each field except viewCount has a getter and a setter; viewCount can only be set.
 */
package qtt.cellcom.com.cn.bean;

public class GgzxPtggData {
	private String content;
	private String publishTime;
	private String publisher;
	private String resourceId;
	private String title;
	private String viewCount;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The count is text, so to bump it you parse it, add one and store the result back; for
	 * example "41" becomes "42".
	 */
	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
}
