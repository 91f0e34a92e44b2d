/*
 * Paged score reply: page index, page size and total record count as strings, plus a list of
 * ScoreData rows. Only data can be read back; the three paging fields can be set but not read.
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class Score {
	private String pageIndex;
	private String pageSize;
	private String totalRecord;
	private List<ScoreData> data;

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	public List<ScoreData> getData() {
		return data;
	}

	public void setData(List<ScoreData> data) {
		this.data = data;
	}

	/**
	 * Inner, non-static class: each ScoreData is tied to a Score instance and needs one to be
	 * created. resourceid, userid and xh can be set but not read, while type, score, memo and
	 * create_date can be both read and written.
	 */
	public class ScoreData {
		private String resourceid;
		private String userid;
		private String type;
		private String score;
		private String memo;
		private String create_date;
		private String xh;

		public void setResourceid(String resourceid) {
			this.resourceid = resourceid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public String getCreate_date() {
			return create_date;
		}

		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}

		public void setXh(String xh) {
			this.xh = xh;
		}
	}
}
