/*
 * Serializable, read-only news item of resourceId, phoneTitle, publish date and user, and an
 * images path. All are strings with no setters.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class SportNewsInfo implements Serializable {
	private String resourceId;
	private String phoneTitle;
	private String publishDate;
	private String publishUser;
	private String imagesPath;

	public String getResourceId() {
		return resourceId;
	}

	public String getPhoneTitle() {
		return phoneTitle;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getPublishUser() {
		return publishUser;
	}

	public String getImagesPath() {
		return imagesPath;
	}
}
