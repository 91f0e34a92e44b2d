/*
 * Read-only response with a code string and a PayInfoData payload.
 */
package qtt.cellcom.com.cn.bean;

public class PayInfoBean {
	private String code;
	private PayInfoData data;

	public String getCode() {
		return code;
	}

	public PayInfoData getData() {
		return data;
	}
}
