/*
 * Holds one mall goods entry: title, type, appid, id, url, images and pages, with getters and
 * setters. appid has a setter but no getter, so it cannot be read back through this class.
 */
package qtt.cellcom.com.cn.activity.mall;

public class MallGoods {
	private String title;
	/**
	 * Unlike the other fields, type is an int, so it reads 0 until set rather than null.
	 */
	private int type;
	private String appid;
	private String id;
	private String url;
	private String images;
	private String pages;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}
}
