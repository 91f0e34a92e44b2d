/*
 * Reply envelope for a ranking: an int code, a message, and a data block holding a total, a list
 * of RankingListBean rows and two aggregate figures as strings.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class RankingListBaseBean {
	private int code;
	private String msg;
	private RankingListDataBean data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public RankingListDataBean getData() {
		return data;
	}

	/**
	 * Static nested class, so instances need no enclosing RankingListBaseBean and can be built on
	 * their own.
	 */
	public static class RankingListDataBean {
		private int total;
		private List<RankingListBean> list;
		private String ALLSTEPS;
		private String ALLDISTANCE;

		public int getTotal() {
			return total;
		}

		public List<RankingListBean> getList() {
			return list;
		}

		public String getALLSTEPS() {
			return ALLSTEPS;
		}

		public String getALLDISTANCE() {
			return ALLDISTANCE;
		}
	}
}
