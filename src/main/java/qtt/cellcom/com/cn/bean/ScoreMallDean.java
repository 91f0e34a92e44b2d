/*
 * The outer class holds no state and serves only as a namespace for the nested serializable entry
 * type.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class ScoreMallDean {


	/**
	 * Static nested class, so it needs no outer instance and serializes on its own. Of its nine
	 * string fields, only quanIndex and quanName have setters; the rest are read-only and stay
	 * null unless filled reflectively.
	 */
	public static class ScoreMallDeanData implements Serializable {
		private String resourceid;
		private String type;
		private String quanIndex;
		private String quanName;
		private String money;
		private String fullMoney;
		private String cash_cost;
		private String use_number;
		private String memo;

		public String getResourceid() {
			return resourceid;
		}

		public String getType() {
			return type;
		}

		public String getQuanIndex() {
			return quanIndex;
		}

		public void setQuanIndex(String quanIndex) {
			this.quanIndex = quanIndex;
		}

		public String getQuanName() {
			return quanName;
		}

		public void setQuanName(String quanName) {
			this.quanName = quanName;
		}

		public String getMoney() {
			return money;
		}

		public String getFullMoney() {
			return fullMoney;
		}

		public String getCash_cost() {
			return cash_cost;
		}

		public String getUse_number() {
			return use_number;
		}

		public String getMemo() {
			return memo;
		}
	}
}
