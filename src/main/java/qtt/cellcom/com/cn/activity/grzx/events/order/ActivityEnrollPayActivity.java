/*
 * Shows a bottom payment sheet for an activity registration, lets the user pick WeChat or Alipay,
 * and asks the server for payment data before handing it to the chosen SDK. The intent supplies
 * the registration id, the amount and the origin page. The id is posted with a type code, and the
 * reply either becomes an Alipay order string that runs on a worker thread or is parsed into a
 * WeChat bill. Alipay results come back through mHandler on the main thread, and WeChat completion
 * arrives through the registered broadcast receiver. Both paths end in success(), which opens the
 * order success page and closes this one.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.Des3;

import com.alipay.sdk.app.PayTask;
import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.Map;

import qtt.cellcom.com.cn.activity.pay.PayResult;
import qtt.cellcom.com.cn.activity.pay.wxpay.BillInfo;
import qtt.cellcom.com.cn.activity.pay.wxpay.PayListener;
import qtt.cellcom.com.cn.activity.pay.wxpay.Wxpay2;
import qtt.cellcom.com.cn.bean.BestPayModel;
import qtt.cellcom.com.cn.bean.PayInfoBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

/**
 * 报名支付页面
 *
 */
public class ActivityEnrollPayActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout zfbzfrl;
	private RelativeLayout ylzfrl;
	private RelativeLayout wxzfrl;
	private RelativeLayout bestPayrl;
	private ImageView ylzfiv;
	private ImageView zfbzfiv;
	private ImageView wxzfiv;
	private ImageView bestPayiv;
	private TextView pricetv;
	private Button czbtn;
	private LinearLayout pop_layout, cancel_ll;

	/**
	 * Only "zfb" and "wx" lead to a server request when the pay button is pressed; any other value
	 * makes that button do nothing.
	 */
	private String pay_type = "wx"; // zfb 为支付宝支付 wx为微信支付

	private String uid = "";
	/**
	 * Message code that routes the Alipay result from the worker thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private String activityId;
	private String orderMoney;
	private String fromClass = "";// 判断从哪个界面传过来得值（为空时是从活动详情页面传过来）
	private ReceiveBroadCast receiveBroadCast;
	private BestPayModel mBestPayModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_payment_layout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);// 构造最外层frame的布局样式
		initView();
		initData();
		initListener();
	}

	private void initView() {
		zfbzfrl = (RelativeLayout) findViewById(R.id.zfbzfrl);
		ylzfrl = (RelativeLayout) findViewById(R.id.ylzfrl);
		wxzfrl = (RelativeLayout) findViewById(R.id.wxzfrl);
		bestPayrl = (RelativeLayout) findViewById(R.id.best_pay_rl);
		ylzfiv = (ImageView) findViewById(R.id.ylzfiv);
		zfbzfiv = (ImageView) findViewById(R.id.zfbzfiv);
		wxzfiv = (ImageView) findViewById(R.id.wxzfiv);
		bestPayiv = (ImageView) findViewById(R.id.best_pay_iv);
		pricetv = (TextView) findViewById(R.id.price_tv);
		czbtn = (Button) findViewById(R.id.czbtn);
		pop_layout = (LinearLayout) findViewById(R.id.pop_layout);
		cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);
	}

	/**
	 * Reads the launch extras and registers the receiver that onDestroy later unregisters. A
	 * missing "money" extra is concatenated as the text null, so the price reads "null元".
	 */
	private void initData() {
		activityId = getIntent().getStringExtra("activityId");
		orderMoney = getIntent().getStringExtra("money");
		fromClass = getIntent().getStringExtra("from");
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("qtt.cellcom.com.cn.activity.grzx.wddd.WdddZfActivity");
		// The exported flag exists from Android 13; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps away from this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiveBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiveBroadCast, intentFilter);
		}
		uid = PreferencesUtils.getString(this, "resourceId");
		// Matches the WeChat tick made visible below, so the default selection and pay_type agree.
		pay_type = "wx";
		pricetv.setText(orderMoney + "元");
		wxzfiv.setVisibility(View.VISIBLE); // 默认选中微信支付
		// The ylzf and bestpay rows are hidden, so only the zfb and wx rows can be tapped.
		ylzfrl.setVisibility(View.GONE);
		bestPayrl.setVisibility(View.GONE);
		cancel_ll.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		pop_layout.setOnClickListener(this);
		zfbzfrl.setOnClickListener(this);
		ylzfrl.setOnClickListener(this);
		wxzfrl.setOnClickListener(this);
		bestPayrl.setOnClickListener(this);
		czbtn.setOnClickListener(this);
		cancel_ll.setOnClickListener(this);

	}

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so a tap outside the
	 * sheet's clickable areas closes the page with the slide-down animation.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each selection case sets pay_type and shows only the matching tick icon, keeping the
		// visible choice and the stored type in step.
		switch (v.getId()) {
		case R.id.zfbzfrl:
			pay_type = "zfb";
			ylzfiv.setVisibility(View.GONE);
			zfbzfiv.setVisibility(View.VISIBLE);
			wxzfiv.setVisibility(View.GONE);
			bestPayiv.setVisibility(View.GONE);
			break;
		case R.id.wxzfrl:
			pay_type = "wx";
			wxzfiv.setVisibility(View.VISIBLE);
			ylzfiv.setVisibility(View.GONE);
			zfbzfiv.setVisibility(View.GONE);
			bestPayiv.setVisibility(View.GONE);
			break;
		case R.id.czbtn:
			try {
				if (isClickAllowed()) {
					/* 记录支付点击数量 */
					MobclickAgent.onEvent(ActivityEnrollPayActivity.this,
							"pay2");
					// Type codes sent to the server are "1" for zfb and "2" for wx, and
					// getOrderInfo uses the same code to pick the SDK path.
					if ("zfb".equals(pay_type)) {//支付宝
						getOrderInfo("1");
					} else if ("wx".equals(pay_type)) {//微信
						getOrderInfo("2");
					}
				} else {
					ToastUtils.centerShow(this, "请勿频繁点击！");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.best_pay_rl:
			pay_type = "bestpay";
			ylzfiv.setVisibility(View.GONE);
			zfbzfiv.setVisibility(View.GONE);
			wxzfiv.setVisibility(View.GONE);
			bestPayiv.setVisibility(View.VISIBLE);
			break;
		case R.id.cancel_ll:
			this.finish();
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the registration id and type code and reads the reply as PayInfoBean. Only code "0"
	 * leads to payment. A different code, a network failure or any exception while parsing or
	 * decoding all show the same failure toast.
	 */
	public void getOrderInfo(final String payment) {
		String url=FlowConsts.GETPAYINFO;//获取支付信息
		CellComAjaxParams params=new CellComAjaxParams();
		params.put("registrationRecordId",activityId);//下单接口活动报名id
		params.put("type",payment);//支付方式:1支付宝，2微信
		HttpHelper.getInstances(this).send(url,params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult cellComAjaxResult) {
				try{
					PayInfoBean payInfoBean=cellComAjaxResult.read(PayInfoBean.class, CellComAjaxResult.ParseType.GSON);
					if ("0".equals(payInfoBean.getCode())) {
						if ("1".equals(payment)) {
							// The Alipay order string arrives DES3-encrypted and URL-encoded, so
							// it is decrypted with the fixed key and then URL-decoded before
							// aliPay receives it.
							String orderInfo = Des3.decode(payInfoBean.getData().getPayReturnInfoVo().getInfo(), "DES3_KEY_PLACEHOLDER");
							orderInfo = URLDecoder.decode(orderInfo, "utf-8");
							aliPay(orderInfo);
						} else {
							// For WeChat the bill is built from the wxorder field. The listener
							// below only shows toasts, and moving to the success page depends on
							// ReceiveBroadCast.
							BillInfo billInfo = BillInfo.getBillInfo(payInfoBean.getData().getPayReturnInfoVo().getWxorder());
							Wxpay2 wxpay2 = new Wxpay2(ActivityEnrollPayActivity.this, billInfo.wx_callback);
							wxpay2.pay(billInfo, new PayListener() {
								@Override
								public void onPaySuccess() {
									ToastUtils.show(ActivityEnrollPayActivity.this, "支付成功！");
								}

								@Override
								public void onPayProcessing() {
									ToastUtils.show(ActivityEnrollPayActivity.this, "支付确认中！");
								}

								@Override
								public void onPayFailed(int code) {
									ToastUtils.show(ActivityEnrollPayActivity.this, "支付请求失败，稍后再试");
								}
							});

						}
					} else {
						ToastUtils.show(
								ActivityEnrollPayActivity.this,
								"支付请求失败，稍后再试");
					}
				}catch (Exception e){
					e.printStackTrace();
					ToastUtils.show(
							ActivityEnrollPayActivity.this,
							"支付请求失败，稍后再试");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtils.show(
						ActivityEnrollPayActivity.this,
						"支付请求失败，稍后再试");
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	/**
	 * @param orderInfo 支付宝支付
	 */
	public void aliPay(final String orderInfo) {
		// payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
		// handed to mHandler because views may only be touched on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ActivityEnrollPayActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);//支付方法
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝的支付回调
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handler() without a Looper is tied to the thread that built the activity, so this
			// runs on the main thread; only SDK_PAY_FLAG messages are acted on.
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					success();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ActivityEnrollPayActivity.this,
								"支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(ActivityEnrollPayActivity.this,
								"取消支付", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		}
	};



	/**
	 * Passes the registration id under "orderId", which the success page sends to the server to
	 * load the paid order. This page is finished, so going back does not show the sheet again.
	 */
	public void success() {
		Intent intent = new Intent(ActivityEnrollPayActivity.this,
				ActivityOrderSuccessActivity.class);
		intent.putExtra("orderId", activityId);
		intent.putExtra("from", fromClass);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
	}

	/**
	 * 
	 * 生成订单支付信息
	 */
	public String getOrderInfo(String subject, String body, String price, String partner, String sellerID, String orderNum, String notifyUrl) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + sellerID + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNum + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";
		// The result is key="value" pairs joined by &, with caller values inserted as given and
		// fixed service, charset and 30-minute timeout fields appended. For example, it begins
		// partner="p"&seller_id="s"&out_trade_no="n".
		return orderInfo;
	}

	/**
	 * Returns the sign type in the same quoted key="value" form as the order string above.
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Receives the action registered in initData. Only a "data" extra equal to "wxzf" counts as a
	 * finished payment; other or missing values are ignored.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String value = intent.getStringExtra("data");
			if ("wxzf".equals(value)) {
				success();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when pay_type is "bestpay" and the returned intent carries extras; any other
		// combination leaves the page unchanged.
		if (data != null && data.getExtras() != null) {
			if ("bestpay".equals(pay_type)) {
				if (RESULT_OK == resultCode) {
					success();
				} else if (RESULT_CANCELED == resultCode) {
					ToastUtils.centerShow(this, "取消支付");
				} else if (1 == resultCode) {
					ToastUtils.centerShow(this, "支付失败");
				} else if (512 == resultCode) {
					ToastUtils.centerShow(this, "已受理");
				} else {
					ToastUtils.centerShow(this, "支付失败");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData; without it the receiver would outlive this
		// activity.
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide animation before default handling; other keys pass straight to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击的是返回键
			ActivityEnrollPayActivity.this.finish();
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static, so the last tap time is shared by every instance of this page and survives it
	 * closing.
	 */
	private static long lastClickTime;
	private static final int MIN_CLICK_DELAY_TIME = 4000;

	/**
	 * The last time is updated even when a tap is rejected, so repeated taps keep extending the
	 * block. With taps at 0, 3000 and 6000 ms, the second gives 3000 < 4000 and is rejected. The
	 * third compares 6000 with 3000, again a gap of 3000, and is also rejected. The first call
	 * ever compares against 0 and is allowed.
	 */
	public static boolean isClickAllowed() {
		boolean flag = true;
		long currentClickTime = System.currentTimeMillis();
		if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			flag = true;
		} else {
			flag = false;
		}
		lastClickTime = currentClickTime;
		return flag;
	}
}
