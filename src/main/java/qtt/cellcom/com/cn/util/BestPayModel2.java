/*
 * Holds the nine string fields of a payment order, all private and exposed only through getters;
 * nothing in the class assigns them, so they stay null unless set from outside it.
 */
package qtt.cellcom.com.cn.util;

/**
 * 翼支付下单信息（后台返回，解密后按字段名解析）
 */
public class BestPayModel2 {

	private String merchantid;
	private String merchantpwd;
	private String orderamount;
	private String orderCode;
	private String orderCodeInfo;
	private String ordertime;
	private String productamount;
	private String backmerchanturl;
	private String key;

	public String getMerchantid() {
		return merchantid;
	}

	public String getMerchantpwd() {
		return merchantpwd;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getOrderCodeInfo() {
		return orderCodeInfo;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getProductamount() {
		return productamount;
	}

	public String getBackmerchanturl() {
		return backmerchanturl;
	}

	public String getKey() {
		return key;
	}
}
