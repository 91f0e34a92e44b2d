package qtt.cellcom.com.cn.bean;

/**
 * Plain holder of an exchange record. Every field is a String and stays null until its setter
 * runs.
 */
public class ExchangeDetailData {
	
	/**
	 * cashCost is kept as text; nothing here parses it or checks that it is a number.
	 */
	private String cashCost;
	private String cashName;
	private String cashNotes;
	private String cashType;
	/**
	 * Dates are stored exactly as given, with no format applied or checked.
	 */
	private String createDate;
	private String createUserid;
	private String createUsername;
	/**
	 * flgDeleted is a String, not a boolean, so tests must compare its text.
	 */
	private String flgDeleted;
	private String picUrl;
	private String relationid;
	private String resourceid;
	private String updateDate;
	private String updateUserid;
	private String updateUsername;
	private String userid;
	/**
	 * @return the cashCost
	 */
	public String getCashCost() {
		return cashCost;
	}
	/**
	 * @param cashCost the cashCost to set
	 */
	public void setCashCost(String cashCost) {
		this.cashCost = cashCost;
	}
	/**
	 * @return the cashName
	 */
	public String getCashName() {
		return cashName;
	}
	/**
	 * @param cashName the cashName to set
	 */
	public void setCashName(String cashName) {
		this.cashName = cashName;
	}
	/**
	 * @return the cashNotes
	 */
	public String getCashNotes() {
		return cashNotes;
	}
	/**
	 * @param cashNotes the cashNotes to set
	 */
	public void setCashNotes(String cashNotes) {
		this.cashNotes = cashNotes;
	}
	/**
	 * @return the cashType
	 */
	public String getCashType() {
		return cashType;
	}
	/**
	 * @param cashType the cashType to set
	 */
	public void setCashType(String cashType) {
		this.cashType = cashType;
	}
	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}
	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	/**
	 * @return the createUserid
	 */
	public String getCreateUserid() {
		return createUserid;
	}
	/**
	 * @param createUserid the createUserid to set
	 */
	public void setCreateUserid(String createUserid) {
		this.createUserid = createUserid;
	}
	/**
	 * @return the createUsername
	 */
	public String getCreateUsername() {
		return createUsername;
	}
	/**
	 * @param createUsername the createUsername to set
	 */
	public void setCreateUsername(String createUsername) {
		this.createUsername = createUsername;
	}
	/**
	 * @return the flgDeleted
	 */
	public String getFlgDeleted() {
		return flgDeleted;
	}
	/**
	 * @param flgDeleted the flgDeleted to set
	 */
	public void setFlgDeleted(String flgDeleted) {
		this.flgDeleted = flgDeleted;
	}
	/**
	 * @return the picUrl
	 */
	public String getPicUrl() {
		return picUrl;
	}
	/**
	 * @param picUrl the picUrl to set
	 */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	/**
	 * @return the relationid
	 */
	public String getRelationid() {
		return relationid;
	}
	/**
	 * @param relationid the relationid to set
	 */
	public void setRelationid(String relationid) {
		this.relationid = relationid;
	}
	/**
	 * @return the resourceid
	 */
	public String getResourceid() {
		return resourceid;
	}
	/**
	 * @param resourceid the resourceid to set
	 */
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
	/**
	 * @return the updateDate
	 */
	public String getUpdateDate() {
		return updateDate;
	}
	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	/**
	 * @return the updateUserid
	 */
	public String getUpdateUserid() {
		return updateUserid;
	}
	/**
	 * @param updateUserid the updateUserid to set
	 */
	public void setUpdateUserid(String updateUserid) {
		this.updateUserid = updateUserid;
	}
	/**
	 * @return the updateUsername
	 */
	public String getUpdateUsername() {
		return updateUsername;
	}
	/**
	 * @param updateUsername the updateUsername to set
	 */
	public void setUpdateUsername(String updateUsername) {
		this.updateUsername = updateUsername;
	}
	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}
	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
	

}
