/*
 * Booking slot record that extends StadiumDate. It carries the inherited start and end times
 * beside sixteen read-only strings: field name and type, open date, time section, orderNum and
 * accountNum, a cancel value, two prices, a cost, two settle values and card details. Only the
 * inherited times have setters.
 */
package qtt.cellcom.com.cn.bean;

public class StadiumFieldStoreList extends StadiumDate {
	private String resourceid;
	private String fieldName;
	private String fieldType;
	private String openDate;
	private String timeSection;
	private String orderNum;
	private String accountNum;
	private String flgCancel;
	/**
	 * price0 and price1 are separate strings; nothing here chooses between them or compares them.
	 */
	private String price0;
	private String price1;
	private String costmoney;
	private String settle0;
	private String settle7;
	private String cardName;
	private String cardType;
	private String isUseCard;

	public String getResourceid() {
		return resourceid;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public String getOpenDate() {
		return openDate;
	}

	public String getTimeSection() {
		return timeSection;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getAccountNum() {
		return accountNum;
	}

	public String getFlgCancel() {
		return flgCancel;
	}

	public String getPrice0() {
		return price0;
	}

	public String getPrice1() {
		return price1;
	}

	public String getCostmoney() {
		return costmoney;
	}

	public String getSettle0() {
		return settle0;
	}

	public String getSettle7() {
		return settle7;
	}

	public String getCardName() {
		return cardName;
	}

	public String getCardType() {
		return cardType;
	}

	public String getIsUseCard() {
		return isUseCard;
	}
}
