/*
 * Read-only holder of four string fields, exposed only through getters; nothing in it converts or
 * checks the values.
 */
package qtt.cellcom.com.cn.activity.refund;

public class RefundRatio {
	private String refMoney;
	private String type;
	private String refShow;
	private String confirm;

	public String getRefMoney() {
		return refMoney;
	}

	public String getType() {
		return type;
	}

	public String getRefShow() {
		return refShow;
	}

	public String getConfirm() {
		return confirm;
	}
}
