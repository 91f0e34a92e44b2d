/*
 * Read-only wrapper exposing one PayOrderSuccessData payload through getData.
 */
package qtt.cellcom.com.cn.bean;

public class PayOrderSuccessBean {
	private PayOrderSuccessData data;

	public PayOrderSuccessData getData() {
		return data;
	}
}
