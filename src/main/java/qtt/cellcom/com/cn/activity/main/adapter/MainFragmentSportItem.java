/*
 * Holds one sport entry: title, image, appKey, type, url, sourceid and path strings, plus a group
 * flag. Only title and group have setters; the other fields have getters only and stay null unless
 * filled without them.
 */
package qtt.cellcom.com.cn.activity.main.adapter;

public class MainFragmentSportItem {
	private String title;
	private String image;
	private String appKey;
	private String type;
	private String url;
	private String sourceid;
	private String path;
	private boolean group;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getSourceid() {
		return sourceid;
	}

	public String getPath() {
		return path;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}
}
