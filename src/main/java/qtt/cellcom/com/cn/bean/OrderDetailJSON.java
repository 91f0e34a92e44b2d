/*
 * Serializable line of an order with ids and codes for order, store, cg, sport and field, plus
 * open date, time section, today flag, price strings, amount, status and an int selection count.
 * Store, cg, sport, field name, open date, time section, amount and selNum can be read and
 * written; resource id, order id and code, field id and code, today flag, price, price type,
 * tolPrice and status can only be written. priceTotal has only a getter, so it holds just what
 * deserialization or reflection put there.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class OrderDetailJSON implements Serializable {
	private String resourceId;
	private String orderid;
	private String orderCode;
	private String storeid;
	private String cgCode;
	private String cgName;
	private String sportCode;
	private String sportName;
	private String fieldId;
	private String fieldCode;
	private String fieldName;
	private String openDate;
	private String timeSection;
	private String flgToday;
	/**
	 * All money values are text, so add them only after parsing: price "20" and "35.5" give 55.5,
	 * while joining the strings gives "2035.5".
	 */
	private String price;
	private String price_type;
	private String tolPrice;
	private String priceTotal;
	private String amount;
	private String status;
	/**
	 * The only numeric field; it starts at 0 and changes only through setSelNum.
	 */
	private int selNum;

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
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

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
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

	public String getTimeSection() {
		return timeSection;
	}

	public void setTimeSection(String timeSection) {
		this.timeSection = timeSection;
	}

	public void setFlgToday(String flgToday) {
		this.flgToday = flgToday;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}

	public void setTolPrice(String tolPrice) {
		this.tolPrice = tolPrice;
	}

	public String getPriceTotal() {
		return priceTotal;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getSelNum() {
		return selNum;
	}

	public void setSelNum(int selNum) {
		this.selNum = selNum;
	}
}
