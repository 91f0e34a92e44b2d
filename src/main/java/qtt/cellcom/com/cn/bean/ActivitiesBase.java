/*
 * Holds one page of results: a total record count and entries with a resource id and two logo
 * paths, which read 0 or null until filled.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class ActivitiesBase {
	private int totalRecord;
	private List<ActiviteList> list;

	public int getTotalRecord() {
		return totalRecord;
	}

	public List<ActiviteList> getList() {
		return list;
	}

	public static class ActiviteList {
		private String resourceid;
		private String shareLogo;
		private String showLogo;

		public String getResourceid() {
			return resourceid;
		}

		public String getShareLogo() {
			return shareLogo;
		}

		public String getShowLogo() {
			return showLogo;
		}
	}
}
