/*
 * Serializable, read-only refund record for an order code with status, noainfo text and creation
 * and update dates, all strings and null until filled.
 */
package qtt.cellcom.com.cn.bean;

import java.io.Serializable;

public class OrderRefund implements Serializable {
	private String orderCode;
	private String status;
	private String noainfo;
	private String createDate;
	private String updateDate;

	public String getOrderCode() {
		return orderCode;
	}

	public String getStatus() {
		return status;
	}

	public String getNoainfo() {
		return noainfo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}
}
