/*
 * Holds one venue's details as plain strings: location, contact, size, images, business terms,
 * type codes and a distance. Each field has a getter and setter pair that stores and returns the
 * reference unchanged, with no parsing, defaulting or validation. No constructor is declared, so
 * Java supplies a public no-argument one, and every field is null until its setter runs. toString
 * prints all the fields for logging.
 */
package qtt.cellcom.com.cn.bean;

public class MapUserBean  {
	private String address;// 场馆地址 // 附近场馆信息
	private String area;// 场地面积
	private String browse;// 浏览记录
	private String business_desc;// 经营范围
	private String businesshours;// 营业时间
	/**
	 * cgid and cgtype are filled independently, and nothing here checks that they describe the
	 * same partner. cgtype holds its code as text, so callers must compare with "0".equals(...)
	 * rather than with a number, and a null value matches neither code.
	 */
	private String cgid;// 合作商id
	private String cgtype;// 类型：0-国信，1-其他
	private String code;// 场馆编码
	/**
	 * count, area, floor_area and persons look numeric but are kept as raw text, so any arithmetic
	 * or sorting needs a parse first; a null or blank value fails at that parse, not here.
	 */
	private String count;// 场地数量
	/**
	 * Each image field is a single String, so whatever format the producer uses to hold several
	 * pictures is kept exactly as given.
	 */
	private String device_images;// 设施图片
	private String discount;// 优惠政策
	private String flat_images;// 平面图片
	private String floor_area;// 建筑面积
	private String images;// 场馆图片
	/**
	 * ispublish and nature also hold 0/1 codes as text, so compare them with equals on the string;
	 * an unset field is null and matches neither code.
	 */
	private String ispublish;// 0-不是常见场馆，1-是
	private String istatus;
	/**
	 * latitude and longitude are strings, so map code must parse them, for example
	 * Double.parseDouble("23.1") gives 23.1, and a null or non-numeric value throws at that call.
	 */
	private String latitude;// 纬度
	private String locate_images;// 位置图片
	private String longitude;// 经度
	private String name;// 场馆名称
	private String nature;// 0-体育产业，1-体育综合体
	private String persons;// 容纳人数
	private String phone;// 场馆电话
	private String resourceid;//场馆id
	private String sportCode;//类型code
	private String sportName;//类型名称
	private String summary;//场馆简介
	/**
	 * distance is plain text as well; nothing in this class computes it from latitude and
	 * longitude, so it stays null unless a caller sets it.
	 */
	private String distance;//距离

	/**
	 * The accessor pairs start with distance but follow the same pattern as the rest: a getter
	 * returns null for anything never set.
	 */
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getBrowse() {
		return browse;
	}
	public void setBrowse(String browse) {
		this.browse = browse;
	}
	public String getBusiness_desc() {
		return business_desc;
	}
	public void setBusiness_desc(String business_desc) {
		this.business_desc = business_desc;
	}
	public String getBusinesshours() {
		return businesshours;
	}
	public void setBusinesshours(String businesshours) {
		this.businesshours = businesshours;
	}
	public String getCgid() {
		return cgid;
	}
	public void setCgid(String cgid) {
		this.cgid = cgid;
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
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getDevice_images() {
		return device_images;
	}
	public void setDevice_images(String device_images) {
		this.device_images = device_images;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getFlat_images() {
		return flat_images;
	}
	public void setFlat_images(String flat_images) {
		this.flat_images = flat_images;
	}
	public String getFloor_area() {
		return floor_area;
	}
	public void setFloor_area(String floor_area) {
		this.floor_area = floor_area;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getIspublish() {
		return ispublish;
	}
	public void setIspublish(String ispublish) {
		this.ispublish = ispublish;
	}
	public String getIstatus() {
		return istatus;
	}
	public void setIstatus(String istatus) {
		this.istatus = istatus;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLocate_images() {
		return locate_images;
	}
	public void setLocate_images(String locate_images) {
		this.locate_images = locate_images;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNature() {
		return nature;
	}
	public void setNature(String nature) {
		this.nature = nature;
	}
	public String getPersons() {
		return persons;
	}
	public void setPersons(String persons) {
		this.persons = persons;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getResourceid() {
		return resourceid;
	}
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
	public String getSportCode() {
		return sportCode;
	}
	public void setSportCode(String sportCode) {
		this.sportCode = sportCode;
	}
	public String getSportName() {
		return sportName;
	}
	public void setSportName(String sportName) {
		this.sportName = sportName;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	@Override
	public String toString() {
		// String concatenation turns each null field into the text null, so the output shows which
		// fields were never filled; distance is printed last, matching its place among the fields.
		return "MapUserBean [address=" + address + ", area=" + area
				+ ", browse=" + browse + ", business_desc=" + business_desc
				+ ", businesshours=" + businesshours + ", cgid=" + cgid
				+ ", cgtype=" + cgtype + ", code=" + code + ", count=" + count
				+ ", device_images=" + device_images + ", discount=" + discount
				+ ", flat_images=" + flat_images + ", floor_area=" + floor_area
				+ ", images=" + images + ", ispublish=" + ispublish
				+ ", istatus=" + istatus + ", latitude=" + latitude
				+ ", locate_images=" + locate_images + ", longitude="
				+ longitude + ", name=" + name + ", nature=" + nature
				+ ", persons=" + persons + ", phone=" + phone + ", resourceid="
				+ resourceid + ", sportCode=" + sportCode + ", sportName="
				+ sportName + ", summary=" + summary + ", distance=" + distance
				+ "]";
	}
	
	

}
