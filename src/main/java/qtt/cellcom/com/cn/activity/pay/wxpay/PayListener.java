package qtt.cellcom.com.cn.activity.pay.wxpay;

/**
 * Outcome of a WeChat payment request.
 */
public interface PayListener {
	void onPaySuccess();

	void onPayProcessing();

	void onPayFailed(int code);
}
