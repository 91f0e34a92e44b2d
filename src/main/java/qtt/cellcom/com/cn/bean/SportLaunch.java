/*
 * Launch entry with title, url and urls values and two app id strings. url is the only field that
 * can be replaced after creation.
 */
package qtt.cellcom.com.cn.bean;

public class SportLaunch {
	private String title;
	private String url;
	private String urls;
	private String appid;
	private String originAppId;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrls() {
		return urls;
	}

	public String getAppid() {
		return appid;
	}

	public String getOriginAppId() {
		return originAppId;
	}
}
