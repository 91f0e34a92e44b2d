package qtt.cellcom.com.cn.activity.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays a bill through the WeChat app. The result comes back through WXPayEntryActivity, which
 * broadcasts "wxzf" on success and "wxzf_fail" on a failure or cancel, which is shown there.
 * Either result unregisters the receiver. The callback address is
 * where WeChat notifies the server, which the app does not call itself.
 */
public class Wxpay2 {
	private static final String PAY_ACTION = "qtt.cellcom.com.cn.activity.grzx.wddd.WdddZfActivity";
	/** WeChat is not installed. */
	private static final int ERROR_NOT_INSTALLED = -1;
	/** WeChat did not take the request. */
	private static final int ERROR_SEND = -2;

	private final Context context;

	public Wxpay2(Context context, String callbackUrl) {
		this.context = context;
	}

	public void pay(BillInfo billInfo, final PayListener listener) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, billInfo.appid);
		if (!api.isWXAppInstalled()) {
			listener.onPayFailed(ERROR_NOT_INSTALLED);
			return;
		}
		api.registerApp(billInfo.appid);
		PayReq request = new PayReq();
		request.appId = billInfo.appid;
		request.partnerId = billInfo.partnerid;
		request.prepayId = billInfo.prepayid;
		request.packageValue = billInfo.packageValue;
		request.nonceStr = billInfo.noncestr;
		request.timeStamp = billInfo.timestamp;
		request.sign = billInfo.sign;
		final Context appContext = context.getApplicationContext();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if ("wxzf".equals(intent.getStringExtra("data"))) {
					appContext.unregisterReceiver(this);
					listener.onPaySuccess();
				} else if ("wxzf_fail".equals(intent.getStringExtra("data"))) {
					appContext.unregisterReceiver(this);
				}
			}
		};
		IntentFilter filter = new IntentFilter(PAY_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(receiver, filter);
		}
		if (api.sendReq(request)) {
			listener.onPayProcessing();
		} else {
			appContext.unregisterReceiver(receiver);
			listener.onPayFailed(ERROR_SEND);
		}
	}
}
