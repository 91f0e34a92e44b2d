/*
 * Holds six strings (resourceid, title, content, image, url and type), each with a getter and no
 * setter, so they stay null unless filled without setters.
 */
package qtt.cellcom.com.cn.activity.main.model;

public class QueryPopWindowRes {
	private String resourceid;
	private String title;
	private String content;
	private String image;
	private String url;
	private String type;

	public String getResourceid() {
		return resourceid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}
}
