/*
 * Serializable stadium record of thirty-seven strings covering identity, address and phone,
 * coordinates, descriptive text, prices, counts, the is-prefixed values, a tag, dates and a
 * distance. No value is parsed or checked, so numbers and coordinates stay in whatever text form
 * they were given. Access differs by field: some have only setters, some only getters, and
 * distance is reached through two getter names and one setter.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class Stadium implements Serializable {
	private String resourceid;
	private String code;
	private String name;
	private String address;
	private String area;
	private String phone;
	/**
	 * lon and lat are held as text, so callers that compute with them have to parse them and deal
	 * with null or non-numeric values themselves.
	 */
	private String lon;
	private String lat;
	private String project;
	private String cgLogo;
	private String cgtype;
	private String summary;
	private String detail;
	private String trafficRoute;
	private String businessHours;
	private String locateImages;
	private String price;
	/**
	 * price1 can be set but has no getter, so from outside only price is readable.
	 */
	private String price1;
	private String num;
	private String score;
	private String hmcount;
	private String browse;
	private String commentNumber;
	private String bookingPersonNumber;
	/**
	 * The is-prefixed values are strings, not booleans. isHot is write-only, isRecommend is
	 * readable and writable, and the seven after it are read-only.
	 */
	private String isHot;
	private String isRecommend;
	private String isDiscount;
	private String isRefund;
	private String isCitizenCard;
	private String isAed;
	private String isExercised;
	private String isUseQuan;
	private String isShowTag;
	private String tag;
	private String createDate;
	private String updateDate;
	private String distance;

	public String getResourceid() {
		return resourceid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * area, like detail, trafficRoute, businessHours, locateImages, price1, browse, commentNumber,
	 * bookingPersonNumber, isHot and updateDate, has a setter but no getter. Its value can only be
	 * read back through reflection or serialization.
	 */
	public void setArea(String area) {
		this.area = area;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getCgLogo() {
		return cgLogo;
	}

	public void setCgLogo(String cgLogo) {
		this.cgLogo = cgLogo;
	}

	public String getCgtype() {
		return cgtype;
	}

	public void setCgtype(String cgtype) {
		this.cgtype = cgtype;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setTrafficRoute(String trafficRoute) {
		this.trafficRoute = trafficRoute;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public void setLocateImages(String locateImages) {
		this.locateImages = locateImages;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getHmcount() {
		return hmcount;
	}

	public void setHmcount(String hmcount) {
		this.hmcount = hmcount;
	}

	public void setBrowse(String browse) {
		this.browse = browse;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public void setBookingPersonNumber(String bookingPersonNumber) {
		this.bookingPersonNumber = bookingPersonNumber;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	/**
	 * From here to getIsShowTag the values have no setters. They stay null unless the object is
	 * filled by reflection or deserialization.
	 */
	public String getIsDiscount() {
		return isDiscount;
	}

	public String getIsRefund() {
		return isRefund;
	}

	public String getIsCitizenCard() {
		return isCitizenCard;
	}

	public String getIsAed() {
		return isAed;
	}

	public String getIsExercised() {
		return isExercised;
	}

	public String getIsUseQuan() {
		return isUseQuan;
	}

	public String getIsShowTag() {
		return isShowTag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * getDistance and getDistiance read the same field, so either name returns whatever
	 * setDistiance stored.
	 */
	public String getDistance() {
		return distance;
	}

	public String getDistiance() {
		return distance;
	}

	/**
	 * The only setter for distance; there is no setDistance, so renaming this leaves the field
	 * with no way to be set directly.
	 */
	public void setDistiance(String distiance) {
		this.distance = distiance;
	}
}
