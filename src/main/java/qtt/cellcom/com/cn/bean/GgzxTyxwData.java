/*
 * Serializable news item with content, images path, phone title, publish date and user, phone URL,
 * resource id and type, all strings.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class GgzxTyxwData implements Serializable {
	private String content;
	private String imagesPath;
	private String phoneTitle;
	private String publishDate;
	private String publishUser;
	private String phoneUrl;
	private String resourceId;
	private String type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImagesPath() {
		return imagesPath;
	}

	public void setImagesPath(String imagesPath) {
		this.imagesPath = imagesPath;
	}

	public String getPhoneTitle() {
		return phoneTitle;
	}

	public void setPhoneTitle(String phoneTitle) {
		this.phoneTitle = phoneTitle;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getPublishUser() {
		return publishUser;
	}

	public void setPublishUser(String publishUser) {
		this.publishUser = publishUser;
	}

	/**
	 * phoneUrl, resourceId and type have setters only, so this class offers no way to read them
	 * back; the other five fields have both accessors.
	 */
	public void setPhoneUrl(String phoneUrl) {
		this.phoneUrl = phoneUrl;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
