/*
 * Page of YhjData entries with string paging values: the list can be read and replaced, while page
 * index, page size and total record have setters only. YhjData is a mutable record of one entry
 * holding amounts, codes, dates, names, status, a city and two booleans. It is an inner,
 * non-static class, so every instance belongs to an enclosing HyjBean and outside code must create
 * it as outer.new YhjData().
 */
package qtt.cellcom.com.cn.bean;

import java.util.List;

public class HyjBean {
	private List<YhjData> data;
	private String pageIndex;
	private String pageSize;
	private String totalRecord;

	/**
	 * Returns the stored list itself, not a copy. Edits through it change this bean, and it stays
	 * null until setData or deserialization fills it.
	 */
	public List<YhjData> getData() {
		return data;
	}

	public void setData(List<YhjData> data) {
		this.data = data;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	/**
	 * Each instance keeps a hidden reference to the HyjBean that created it, so an entry kept in
	 * some other collection also keeps that whole page reachable.
	 */
	public class YhjData {
		/**
		 * From here through userid, the string fields each have a getter and a setter; nothing
		 * checks or converts the values on the way in or out.
		 */
		private String availableTime;
		private String bigCode;
		/**
		 * bigMoney, fullMoney, money and smallMoney are text, so compare them only after parsing:
		 * as strings "9" sorts after "10", while parsed 9 is below 10.
		 */
		private String bigMoney;
		private String cgtype;
		private String code;
		/**
		 * The underscore stays in the accessor names getCreate_date and setCreate_date, so
		 * renaming the field means renaming both accessors too.
		 */
		private String create_date;
		private String fullMoney;
		private String jianMian;
		private String logtime;
		private String money;
		private String name;
		private String openDate;
		private String qtype;
		private String quanIndex;
		private String resourceid;
		private String showName;
		private String smallMoney;
		private String sportName;
		private String status;
		private String userid;
		/**
		 * Primitive booleans start false and can never be null, unlike the string fields around
		 * them.
		 */
		private boolean fold;
		private boolean issele;
		/**
		 * From bforder through city, fields have setters only; no method here reads them back.
		 */
		private String bforder;
		private String create_name;
		private String create_userid;
		private String create_username;
		private String phone;
		private String smallCode;
		private String terminal;
		private String type;
		private String update_date;
		private String update_name;
		private String update_userid;
		private String update_username;
		private String city;

		public String getAvailableTime() {
			return availableTime;
		}

		public void setAvailableTime(String availableTime) {
			this.availableTime = availableTime;
		}

		public String getBigCode() {
			return bigCode;
		}

		public void setBigCode(String bigCode) {
			this.bigCode = bigCode;
		}

		public String getBigMoney() {
			return bigMoney;
		}

		public void setBigMoney(String bigMoney) {
			this.bigMoney = bigMoney;
		}

		public String getCgtype() {
			return cgtype;
		}

		public void setCgtype(String cgtype) {
			this.cgtype = cgtype;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getCreate_date() {
			return create_date;
		}

		public void setCreate_date(String create_date) {
			this.create_date = create_date;
		}

		public String getFullMoney() {
			return fullMoney;
		}

		public void setFullMoney(String fullMoney) {
			this.fullMoney = fullMoney;
		}

		public String getJianMian() {
			return jianMian;
		}

		public void setJianMian(String jianMian) {
			this.jianMian = jianMian;
		}

		public String getLogtime() {
			return logtime;
		}

		public void setLogtime(String logtime) {
			this.logtime = logtime;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getOpenDate() {
			return openDate;
		}

		public void setOpenDate(String openDate) {
			this.openDate = openDate;
		}

		public String getQtype() {
			return qtype;
		}

		public void setQtype(String qtype) {
			this.qtype = qtype;
		}

		public String getQuanIndex() {
			return quanIndex;
		}

		/**
		 * quanIndex is text too, so order entries by it only after parsing.
		 */
		public void setQuanIndex(String quanIndex) {
			this.quanIndex = quanIndex;
		}

		public String getResourceid() {
			return resourceid;
		}

		public void setResourceid(String resourceid) {
			this.resourceid = resourceid;
		}

		public String getShowName() {
			return showName;
		}

		public void setShowName(String showName) {
			this.showName = showName;
		}

		public String getSmallMoney() {
			return smallMoney;
		}

		public void setSmallMoney(String smallMoney) {
			this.smallMoney = smallMoney;
		}

		public String getSportName() {
			return sportName;
		}

		public void setSportName(String sportName) {
			this.sportName = sportName;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		/**
		 * Boolean getters follow the JavaBeans is prefix, so bean tools see properties named fold
		 * and issele.
		 */
		public boolean isFold() {
			return fold;
		}

		public void setFold(boolean fold) {
			this.fold = fold;
		}

		public boolean isIssele() {
			return issele;
		}

		public void setIssele(boolean issele) {
			this.issele = issele;
		}

		public void setBforder(String bforder) {
			this.bforder = bforder;
		}

		public void setCreate_name(String create_name) {
			this.create_name = create_name;
		}

		public void setCreate_userid(String create_userid) {
			this.create_userid = create_userid;
		}

		public void setCreate_username(String create_username) {
			this.create_username = create_username;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setSmallCode(String smallCode) {
			this.smallCode = smallCode;
		}

		public void setTerminal(String terminal) {
			this.terminal = terminal;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUpdate_date(String update_date) {
			this.update_date = update_date;
		}

		public void setUpdate_name(String update_name) {
			this.update_name = update_name;
		}

		public void setUpdate_userid(String update_userid) {
			this.update_userid = update_userid;
		}

		public void setUpdate_username(String update_username) {
			this.update_username = update_username;
		}

		public void setCity(String city) {
			this.city = city;
		}
	}
}
