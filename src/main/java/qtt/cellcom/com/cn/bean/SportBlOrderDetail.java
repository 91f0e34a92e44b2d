/*
 * Represents one booked item of a sports venue order: venue, field, date, time section, sport,
 * quantity and prices, plus status and order ids. It is built empty, from JSON text whose keys
 * match the field names, or from a short argument list, and SportOrder builds one for each element
 * of its detail array. After construction everything is plain get/set, with getCgId/getCg acting
 * as second names for the venue code and name.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONUtil;

/**
 * 订单明细实体类
 */
@SuppressWarnings("serial")
public class SportBlOrderDetail implements Serializable {
	/** 场馆id */
	private String cgCode = "";
	/** 场馆名称 */
	private String cgName = "";
	/** 数量 */
	private int amount = 1;
	/** 单价 */
	private float price = 0;

	/** 订单状态 */
	private int status = 1;
	/** 订单id */
	private String orderid = "";

	private String fieldCode = "";
	private String fieldName = "";
	private String openDate = "";
	private String orderCode = "";
	private String resourceId = "";
	/**
	 * Kept apart from price: this class never computes it from amount times price, and only stores
	 * what the JSON or setTolPrice supplies.
	 */
	private float tolPrice = 0;
	private String sportCode = "";
	private String storeid = "";
	private String timeSection = "";
	private String sportName = "";

	public SportBlOrderDetail() {
	}

	/**
	 * Reads each field by its own key. Most lookups give a default ("" or 0) when the key is
	 * absent, while cgCode and cgName use the two-argument form. price, status, orderid and
	 * sportName are then read a second time without defaults, and those second reads are the
	 * values kept, so whatever JSONUtil returns for a missing key decides them.
	 */
	public SportBlOrderDetail(String jsontxt) throws JSONException {
		JSONObject jsObj = new JSONObject(jsontxt);
		// amount falls back to 1, matching the field default, so a detail with no amount still
		// counts as one item.
		this.amount = JSONUtil.getInt(jsObj, "amount", 1);
		this.cgCode = JSONUtil.getString(jsObj, "cgCode");
		this.cgName = JSONUtil.getString(jsObj, "cgName");
		this.fieldCode = JSONUtil.getString(jsObj, "fieldCode", "");
		this.fieldName = JSONUtil.getString(jsObj, "fieldName", "");
		this.openDate = JSONUtil.getString(jsObj, "openDate", "");
		this.orderCode = JSONUtil.getString(jsObj, "orderCode", "");
		this.orderid = JSONUtil.getString(jsObj, "orderid", "");
		// The fallback is a long 0 passed to getDouble, and the double result is narrowed to
		// float, which keeps about seven significant digits; for example, 12.345678901 becomes
		// roughly 12.345679.
		this.price = (float) JSONUtil.getDouble(jsObj, "price", (long) 0);
		this.tolPrice = (float) JSONUtil.getDouble(jsObj, "tolPrice",
				(long) 0);
		this.resourceId = JSONUtil.getString(jsObj, "resourceId", "");
		this.sportCode = JSONUtil.getString(jsObj, "sportCode", "");
		this.sportName = JSONUtil.getString(jsObj, "sportName", "");
		// Here status falls back to 0, not to the field default of 1.
		this.status = JSONUtil.getInt(jsObj, "status", 0);
		this.storeid = JSONUtil.getString(jsObj, "storeid", "");
		this.timeSection = JSONUtil.getString(jsObj, "timeSection", "");
		this.price = (float) JSONUtil.getDouble(jsObj, "price");
		this.status = JSONUtil.getInt(jsObj, "status");
		this.orderid = JSONUtil.getString(jsObj, "orderid");
		this.sportName = JSONUtil.getString(jsObj, "sportName");

	}

	/**
	 * Fills only the venue code and name, amount, price, status, orderid and sportName from the
	 * arguments; every other field keeps its initial "" or 0.
	 */
	public SportBlOrderDetail(String cgId, String cg, int cgType, String field,
			String fieldId, String timeSegment, String timeSegmentId,
			int amount, float price, int status, String orderid,
			String sportName) {
		super();
		this.cgCode = cgId;
		this.cgName = cg;
		this.amount = amount;
		this.price = price;
		this.status = status;
		this.orderid = orderid;
		this.sportName = sportName;
	}

	/**
	 * getCgId/setCgId and getCg/setCg read and write the same cgCode and cgName fields as
	 * getCgCode and getCgName, so each pair sees the other's changes.
	 */
	public String getCgId() {
		return cgCode;
	}

	public void setCgId(String cgId) {
		this.cgCode = cgId;
	}

	public String getCg() {
		return cgName;
	}

	public void setCg(String cg) {
		this.cgName = cg;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * Adds to the current count rather than replacing it: an amount of 2 becomes 5 after
	 * addAmount(3), and a negative argument lowers it.
	 */
	public void addAmount(int amount) {
		this.amount += amount;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getCgCode() {
		return cgCode;
	}

	public void setCgCode(String cgCode) {
		this.cgCode = cgCode;
	}

	public String getCgName() {
		return cgName;
	}

	public void setCgName(String cgName) {
		this.cgName = cgName;
	}

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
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

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public float getTolPrice() {
		return tolPrice;
	}

	public void setTolPrice(float tolPrice) {
		this.tolPrice = tolPrice;
	}

	public String getSportCode() {
		return sportCode;
	}

	public void setSportCode(String sportCode) {
		this.sportCode = sportCode;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getTimeSection() {
		return timeSection;
	}

	public void setTimeSection(String timeSection) {
		this.timeSection = timeSection;
	}

}
