/*
 * Serializable, read-only news entry with id, title, publish time and cover image URL, all strings
 * and null until filled by deserialization.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class NewsInfo implements Serializable {
	private String newsId;
	private String title;
	private String publishTime;
	private String coverImageUrl;

	public String getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}
}
