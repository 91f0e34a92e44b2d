/*
 * Describes one advisory entry: title, content, type, publisher, publish time, resource id and one
 * image path. All seven fields are strings without setters, so each reads null until filled.
 */
package qtt.cellcom.com.cn.bean;

public class AdvisoryList {
	private String content;
	private String imagePath;
	private String publishTime;
	private String publisher;
	private String resourceId;
	private String title;
	private String type;

	public String getContent() {
		return content;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}
}
