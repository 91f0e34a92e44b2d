/*
 * Describes one news detail: title, content, publish time and user, consult type and an external
 * URL. All six fields are strings with getters only.
 */
package qtt.cellcom.com.cn.bean;

public class AllSportsNewsDetailData {
	private String consultType;
	private String content;
	private String externalUrl;
	private String publishTime;
	private String publishUser;
	private String title;

	public String getConsultType() {
		return consultType;
	}

	public String getContent() {
		return content;
	}

	public String getExternalUrl() {
		return externalUrl;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getPublishUser() {
		return publishUser;
	}

	public String getTitle() {
		return title;
	}
}
