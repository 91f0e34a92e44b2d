/*
 * Holds one record as a flat set of String properties, each read and written through a plain
 * getter and setter pair with no checks or conversion, so null, empty or non-numeric text passes
 * through unchanged. Values such as price, nums, alNums and the dates stay as text, and any
 * parsing or arithmetic is left to the code that reads them. Instances only store values and dump
 * them as text through toString. They can go through Java serialization because the class is
 * Serializable and every field is a String.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance with every field
 * null until the setters fill it in.
 */
public class CircleSocietyMovemen implements Serializable{
	private String address;
	private String alNums;
	private String applyname;
	private String cgName;
	private String createDate;
	private String createUserid;
	private String createUsername;

	/**
	 * These accessors sit above the userIdNums field they use; Java lets a method refer to a field
	 * declared later in the class body, so this order has no effect on behaviour.
	 */
	public String getUserIdNums() {
		return userIdNums;
	}

	public void setUserIdNums(String userIdNums) {
		this.userIdNums = userIdNums;
	}

	/**
	 * userIdNums, applyname, userPhoto and mobilephone are stored and exposed like the other
	 * fields, but they do not appear in the toString output.
	 */
	private String userIdNums;
	private String declaration;
	public String getApplyname() {
		return applyname;
	}

	public void setApplyname(String applyname) {
		this.applyname = applyname;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	private String userPhoto;
	private String flgDeleted;
	private String imgPath;
	private String nums;
	private String openDate;
	private String orderCode;
	private String price;
	private String resourceid;
	private String socialTeamId;
	private String sportName;
	private String timeSection;
	private String updateDate;
	private String updateUserid;
	private String updateUsername;
	private String userid;
	private String mobilephone;
	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlNums() {
		return alNums;
	}

	public void setAlNums(String alNums) {
		this.alNums = alNums;
	}

	public String getCgName() {
		return cgName;
	}

	public void setCgName(String cgName) {
		this.cgName = cgName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUserid() {
		return createUserid;
	}

	public void setCreateUserid(String createUserid) {
		this.createUserid = createUserid;
	}

	public String getCreateUsername() {
		return createUsername;
	}

	public void setCreateUsername(String createUsername) {
		this.createUsername = createUsername;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public String getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(String flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getSocialTeamId() {
		return socialTeamId;
	}

	public void setSocialTeamId(String socialTeamId) {
		this.socialTeamId = socialTeamId;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getTimeSection() {
		return timeSection;
	}

	public void setTimeSection(String timeSection) {
		this.timeSection = timeSection;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateUserid() {
		return updateUserid;
	}

	public void setUpdateUserid(String updateUserid) {
		this.updateUserid = updateUserid;
	}

	public String getUpdateUsername() {
		return updateUsername;
	}

	public void setUpdateUsername(String updateUsername) {
		this.updateUsername = updateUsername;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Builds the text by concatenating 21 of the 25 fields in a fixed order, so a null field shows
	 * as the word null rather than throwing. For example, an instance with only address set to A
	 * and userid set to 7 yields CircleSocietyMovemen [address=A, alNums=null, ... , userid=7].
	 */
	@Override
	public String toString() {
		return "CircleSocietyMovemen [address=" + address
				+ ", alNums=" + alNums
				+ ", cgName=" + cgName
				+ ", createDate=" + createDate
				+ ", createUserid=" + createUserid
				+ ", createUsername=" + createUsername
				+ ", declaration=" + declaration
				+ ", flgDeleted=" + flgDeleted
				+ ", imgPath=" + imgPath
				+ ", nums=" + nums
				+ ", openDate=" + openDate
				+ ", orderCode=" + orderCode
				+ ", price=" + price
				+ ", resourceid=" + resourceid
				+ ", socialTeamId=" + socialTeamId
				+ ", sportName=" + sportName
				+ ", timeSection=" + timeSection
				+ ", updateDate=" + updateDate
				+ ", updateUserid=" + updateUserid
				+ ", updateUsername=" + updateUsername
				+ ", userid=" + userid + "]";
	}
}
