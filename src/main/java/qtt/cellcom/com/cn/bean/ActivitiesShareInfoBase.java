/*
 * Holds a reply with a return code and share data: logo, title, link and text. getData returns
 * null if nothing filled it.
 */
package qtt.cellcom.com.cn.bean;

public class ActivitiesShareInfoBase {
	private String returnCode;
	private ShareData data;

	public String getReturnCode() {
		return returnCode;
	}

	public ShareData getData() {
		return data;
	}

	public static class ShareData {
		private String shareLogo;
		private String title;
		private String linkUrl;
		private String shareInfo;

		public String getShareLogo() {
			return shareLogo;
		}

		public String getTitle() {
			return title;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public String getShareInfo() {
			return shareInfo;
		}
	}
}
