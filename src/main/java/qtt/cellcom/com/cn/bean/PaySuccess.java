/*
 * Holds a payment record as six read-only strings, amounts and times unparsed. There are no
 * setters or constructor, so each getter returns null unless the fields are filled reflectively.
 */
package qtt.cellcom.com.cn.bean;

public class PaySuccess {
	private String eventId;
	private String code;
	private String totalMoney;
	private String payType;
	private String createDate;
	private String payTime;

	public String getEventId() {
		return eventId;
	}

	public String getCode() {
		return code;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getPayType() {
		return payType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getPayTime() {
		return payTime;
	}
}
