/*
 * Read-only page of notifications: a total record count kept as a string and a list of
 * NotificationBean entries, returned by reference. NotificationBean is a static nested,
 * serializable, read-only record whose fields are all strings.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class NotificationBaseBean {
	private String totalRecord;
	private List<NotificationBean> list;

	public String getTotalRecord() {
		return totalRecord;
	}

	public List<NotificationBean> getList() {
		return list;
	}

	/**
	 * Static nesting means entries hold no reference to the outer page, so serializing one entry
	 * does not need the page class, which is not Serializable.
	 */
	public static class NotificationBean implements Serializable {
		private String userid;
		private String cgid;
		private String cgName;
		private String code;
		private String type;
		private String type1;
		private String title;
		private String info;
		private String content;
		private String descinfo;
		private String imagePath;
		private String url;
		/**
		 * The four dates are plain strings, so parse them before comparing or sorting by time.
		 */
		private String createDate;
		private String updateDate;
		private String publishDate;
		private String sendDate;

		public String getUserid() {
			return userid;
		}

		public String getCgid() {
			return cgid;
		}

		public String getCgName() {
			return cgName;
		}

		public String getCode() {
			return code;
		}

		public String getType() {
			return type;
		}

		public String getType1() {
			return type1;
		}

		public String getTitle() {
			return title;
		}

		public String getInfo() {
			return info;
		}

		public String getContent() {
			return content;
		}

		public String getDescinfo() {
			return descinfo;
		}

		public String getImagePath() {
			return imagePath;
		}

		public String getUrl() {
			return url;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getUpdateDate() {
			return updateDate;
		}

		public String getPublishDate() {
			return publishDate;
		}

		public String getSendDate() {
			return sendDate;
		}
	}
}
