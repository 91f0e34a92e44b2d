/*
 * Shows a bottom-sheet payment chooser for the order passed in the launching intent, starts the
 * chosen payment and reacts to its outcome. onCreate lays out views, reads the Orders extra,
 * orderId and icbcPayEnable, and registers ReceiveBroadCast. The pay button is throttled by
 * isClickAllowed and then either opens ICBCPayActivity with the order code or posts to the server
 * through getOrderInfo or getBestPayInfo. Results come back by three routes: the Alipay worker
 * thread through mHandler, onActivityResult, and the "wxzf" broadcast. Each success route calls
 * success(), which logs an amount band, broadcasts a refresh and opens OrderSuccessActivity. The
 * from extra decides whether outside touches, back and cancel close the sheet directly or are held
 * back.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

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
import android.view.View.OnClickListener;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.pay.ICBCPayActivity;
import qtt.cellcom.com.cn.activity.pay.PayResult;
import qtt.cellcom.com.cn.activity.stadium.PublicStadiumOrderActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.newflow.OrderSuccessActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumAcivityTwo;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.activity.stadium.newflow.StadiumNoOrderNoActivityTow;
import qtt.cellcom.com.cn.bean.BestPayModel;
import qtt.cellcom.com.cn.bean.Comm;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.BestPayModel2;
import qtt.cellcom.com.cn.util.CryptTool;
import qtt.cellcom.com.cn.util.ParamsUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

public class OrderPayActivity extends Activity implements OnClickListener {

	private LinearLayout pop_layout;
	private RelativeLayout zfbzfrl, ylzfrl, bestPayrl, eCnyRl;
	/**
	 * Key of the selected payment row. initData replaces this initial "yl" with "wx" before any
	 * click, and the row clicks in onClick overwrite it; czbtn, onActivityResult and success all
	 * read it.
	 */
	private String pay_type = "yl";

	private ImageView ylzfiv, zfbzfiv, bestPayiv, eCnyPayIv;

	private TextView pricetv;

	private Button czbtn;

	private LinearLayout cancel_ll;

	private IWXAPI msgApi;

	/**
	 * Value of Message.what that the aliPay worker thread uses to hand its result map to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * from is null when the launching intent has no "from" extra; every check on it uses
	 * TextUtils.isEmpty, so null and "" behave the same.
	 */
	private String orderId, uid = "", from = "";

	private Orders orders;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;

	private RelativeLayout ysfrl,wxzfrl;

	private ImageView ysfselectiv,wxzfiv;

	/**
	 * Static, so the 4000 ms throttle is shared by every instance of this activity, not just the
	 * current one.
	 */
	private static long lastClickTime;
	private static final int MIN_CLICK_DELAY_TIME = 4000;

	/**
	 * Starts from the intent extra and is replaced by orders.getIcbcPay() when that is positive.
	 * Any positive value routes "zfb" and "wx" through ICBCPayActivity; only 2 also shows the
	 * e-CNY row.
	 */
	int icbcPayEnable=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_payment_layout);

		// The WeChat API is created and registered here, before getOrderInfo can send a PayReq
		// through msgApi.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("WECHAT_APP_ID");

		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the window spans the screen
		// but is only as tall as its content.
		getWindow().setLayout(-1, -2);

		// Order matters: initData sets visibility on views that initView looks up, and
		// initListener attaches to those same views.
		initView();
		initData();
		initListener();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		zfbzfrl = (RelativeLayout) findViewById(R.id.zfbzfrl);
		ylzfrl = (RelativeLayout) findViewById(R.id.ylzfrl);
		wxzfrl = (RelativeLayout) findViewById(R.id.wxzfrl);
		bestPayrl = (RelativeLayout) findViewById(R.id.best_pay_rl);
		ysfrl = (RelativeLayout) findViewById(R.id.ysfrl);
		eCnyRl = (RelativeLayout) findViewById(R.id.e_cny_pay_rl);

		ylzfiv = (ImageView) findViewById(R.id.ylzfiv);
		zfbzfiv = (ImageView) findViewById(R.id.zfbzfiv);
		wxzfiv = (ImageView) findViewById(R.id.wxzfiv);
		bestPayiv = (ImageView) findViewById(R.id.best_pay_iv);
		ysfselectiv= (ImageView) findViewById(R.id.ysfselectiv);
		eCnyPayIv=(ImageView)findViewById(R.id.e_cny_pay_iv);

		pricetv = (TextView) findViewById(R.id.price_tv);

		czbtn = (Button) findViewById(R.id.czbtn);

		pop_layout = (LinearLayout) findViewById(R.id.pop_layout);

		cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("qtt.cellcom.com.cn.activity.grzx.wddd.WdddZfActivity");
		// From Android 13 a receiver registered at runtime must declare its export flag.
		// NOT_EXPORTED means only broadcasts from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiveBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiveBroadCast, intentFilter);
		}
		from = getIntent().getStringExtra("from");

		// getExtras() and the "orders" entry must both be present, because orders is used below
		// without a null check.
		orders = (Orders) getIntent().getExtras().getSerializable("orders");
		orderId = getIntent().getStringExtra("orderId");
		icbcPayEnable=getIntent().getIntExtra("icbcPayEnable",0);
		// Example: the intent carries icbcPayEnable 0 and orders.getIcbcPay() returns 2. The field
		// becomes 2, so the e-CNY row is shown at the end of this method.
		if(orders.getIcbcPay()> 0){
			icbcPayEnable=orders.getIcbcPay();
		}

		uid = PreferencesUtils.getString(OrderPayActivity.this, "resourceId");

		pay_type = "wx";
		pricetv.setText("\u00a5 " + orders.getOrderTotal());

		// The row is hidden only for that exact city code. When visible, tapping it just shows a
		// "not yet available" toast.
		if ("440100".equals(orders.getCity())) {
			ysfrl.setVisibility(View.GONE);
		} else {
			ysfrl.setVisibility(View.VISIBLE);
		}
		ylzfrl.setVisibility(View.GONE);
		cancel_ll.setVisibility(View.VISIBLE);
		bestPayrl.setVisibility(View.GONE);
		// The e-CNY row is only ever made visible here. For any other value it keeps whatever
		// visibility the layout gives it.
		if(icbcPayEnable==2){
			eCnyRl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * listener事件
	 */
	private void initListener() {

		pop_layout.setOnClickListener(this);
		zfbzfrl.setOnClickListener(this);
		ylzfrl.setOnClickListener(this);
		wxzfrl.setOnClickListener(this);
		bestPayrl.setOnClickListener(this);
		eCnyRl.setOnClickListener(this);
		ysfrl.setOnClickListener(this);
		czbtn.setOnClickListener(this);
		cancel_ll.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself close the sheet only when from is empty;
		// otherwise they are swallowed. Either way the method returns true.
		if (TextUtils.isEmpty(from)) {
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
		return true;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			// pop_layout has a click listener, so touches inside the panel are consumed there and
			// do not fall through to onTouchEvent, which could close the sheet.
			case R.id.pop_layout:
				break;

			// Each selectable row sets pay_type and shows only its own check icon, keeping exactly
			// one of the five icons visible.
			case R.id.ylzfrl:
				pay_type = "yl";

				ylzfiv.setVisibility(View.VISIBLE);
				zfbzfiv.setVisibility(View.GONE);
				wxzfiv.setVisibility(View.GONE);
				bestPayiv.setVisibility(View.GONE);
				eCnyPayIv.setVisibility(View.GONE);
				break;

			case R.id.zfbzfrl:
				pay_type = "zfb";

				ylzfiv.setVisibility(View.GONE);
				zfbzfiv.setVisibility(View.VISIBLE);
				wxzfiv.setVisibility(View.GONE);
				bestPayiv.setVisibility(View.GONE);
				eCnyPayIv.setVisibility(View.GONE);
				break;

			case R.id.wxzfrl:
				pay_type = "wx";

				wxzfiv.setVisibility(View.VISIBLE);
				ylzfiv.setVisibility(View.GONE);
				zfbzfiv.setVisibility(View.GONE);
				bestPayiv.setVisibility(View.GONE);
				eCnyPayIv.setVisibility(View.GONE);
				break;

			case R.id.best_pay_rl:
				pay_type = "bestpay";

				ylzfiv.setVisibility(View.GONE);
				zfbzfiv.setVisibility(View.GONE);
				wxzfiv.setVisibility(View.GONE);
				bestPayiv.setVisibility(View.VISIBLE);
				eCnyPayIv.setVisibility(View.GONE);
				break;

			case R.id.e_cny_pay_rl:
				pay_type = "icbc-e-cny";

				wxzfiv.setVisibility(View.GONE);
				ylzfiv.setVisibility(View.GONE);
				zfbzfiv.setVisibility(View.GONE);
				bestPayiv.setVisibility(View.GONE);
				eCnyPayIv.setVisibility(View.VISIBLE);
				break;

			// This row never changes pay_type. It only reports that the option is unavailable.
			case R.id.ysfrl:
				ToastUtils.centerShow(this, "当前地区暂未开通");
				break;
			case R.id.czbtn:
				try {
					// isClickAllowed also records this tap time when it refuses, so rapid tapping
					// keeps the button blocked (see that method).
					if (isClickAllowed()) {
						MobclickAgent.onEvent(OrderPayActivity.this, "pay2");

						if ("yl".equals(pay_type)) {
							//选中银联支付
						} else if ("zfb".equals(pay_type)) {
							//选中支付宝支付
							if (icbcPayEnable> 0) {
								// With icbcPayEnable positive, "zfb" and "wx" skip the server call
								// and pass the order code plus a payment key to ICBCPayActivity.
								// Otherwise the server payment codes "1" and "3" are used below.
								Intent iCBCPayIntent = new Intent(OrderPayActivity.this, ICBCPayActivity.class);
								iCBCPayIntent.putExtra("orderCode", orders.getCode());
								iCBCPayIntent.putExtra("payment", "zfb");
								startActivity(iCBCPayIntent);
							} else {
								getOrderInfo("1");
							}
						} else if ("wx".equals(pay_type)) {
							//选中微信支付
							if (icbcPayEnable> 0) {
								Intent iCBCPayIntent = new Intent(OrderPayActivity.this, ICBCPayActivity.class);
								iCBCPayIntent.putExtra("orderCode", orders.getCode());
								iCBCPayIntent.putExtra("payment", "wx");
								startActivity(iCBCPayIntent);
							} else {
								getOrderInfo("3");
							}
						} else if ("bestpay".equals(pay_type)) {
							// For this option the "payment" field sent to the server is the MD5
							// digest of orderId, the literal "BESTPAY" and uid, joined in that
							// order.
							getBestPayInfo(CryptTool.md5Digest(orderId + "BESTPAY" + uid));
						}else if ("icbc-e-cny".equals(pay_type)) {
							Intent iCBCPayIntent = new Intent(OrderPayActivity.this, ICBCPayActivity.class);
							iCBCPayIntent.putExtra("orderCode", orders.getCode());
							iCBCPayIntent.putExtra("payment", "icbc_ecny");
							startActivity(iCBCPayIntent);
						}
					} else {
						ToastUtils.centerShow(this, "请勿频繁点击！");
					}

				} catch (Exception e) {
					// Any exception raised while starting a payment is only printed; the user gets
					// no message.
					e.printStackTrace();
				}

				break;

			case R.id.cancel_ll:
				// When from is set, cancelling asks for confirmation first. The left button opens
				// WdddActivity2 on tab index 1 and sends the close broadcasts before finishing.
				// The right button only dismisses the dialog.
				if (!TextUtils.isEmpty(from)) {
					SelStadiumTools.showAlertDialogTip(this, "", "订单为待支付，支付时间为15分钟 \n超时将被取消 请及时支付", "狠心放弃", "继续支付", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog lives in a static field of SelStadiumTools, so it is
							// nulled after dismiss to avoid keeping a stale reference.
							if (SelStadiumTools.dialog != null) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
							Intent intent=new Intent();
							intent.setClass(OrderPayActivity.this, WdddActivity2.class);
							intent.putExtra("from", "OrderPayActivity");
							intent.putExtra("currIndex",1);
							startActivity(intent);
							closingProcess();
							finish();
							overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (SelStadiumTools.dialog != null) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
						}
					});
				} else {
					finish();
					overridePendingTransition(R.anim.push_bottom_in,
							R.anim.push_bottom_out);
				}
				break;
		}
	}

	/**
	 * Posts userId, orderId and a payment code, then reads the first element of the JSON array
	 * reply. On returnCode "success", code "1" decodes info into an Alipay order string for
	 * aliPay. Code "3" copies the "data" object into a PayReq and hands it to the WeChat SDK.
	 */
	public void getOrderInfo(String payment) {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		cellComAjaxParams.put("userId", uid);
		cellComAjaxParams.put("orderId", orderId);
		cellComAjaxParams.put("payment", payment);

		HttpHelper.getInstances(this).send("https://pay.example/sportinterNew/compays/getOrderInfo.do", cellComAjaxParams,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult response) {
						try {
							if (TextUtils.isEmpty(response.getResult())) {
								ToastUtils.show(OrderPayActivity.this, "支付请求失败，稍后再试");
								return;
							}
							JSONArray resultJA = new JSONArray(
									response.getResult());
							if (resultJA.length() > 0) {

								JSONObject data = resultJA.getJSONObject(0);

								// getString throws JSONException when a key is missing. The catch
								// below turns that into the same failure toast as an explicit
								// failure.
								String info = data.getString("info");

								String returnCode = data.getString("returnCode");

								JSONObject wxorder = null;

								if ("2".equals(payment)) {

									wxorder = data.getJSONObject("wxorder");

								}

								if ("success".equals(returnCode)) {

									if ("1".equals(payment)) {

										// info is first DES3-decoded and then URL-decoded as UTF-8
										// before it is passed to aliPay.
										String Info = URLDecoder.decode(Des3.decode(info, "DES3_KEY_PLACEHOLDER"), "utf-8");

										aliPay(Info);

									} else if ("3".equals(payment)) {

										JSONObject dataJO = data.getJSONObject("data");

										PayReq request = new PayReq();
										request.appId = dataJO.getString("appid");
										request.partnerId = dataJO.getString("partnerid");
										request.prepayId = dataJO.getString("prepayid");
										// The server's "package" field maps to packageValue; the
										// remaining fields map one-to-one onto PayReq.
										request.packageValue = dataJO.getString("package");
										request.nonceStr = dataJO.getString("noncestr");
										request.timeStamp = dataJO.getString("timestamp");
										request.sign = dataJO.getString("sign");

										msgApi.sendReq(request);
									}
								} else {
									ToastUtils.show(OrderPayActivity.this, "支付请求失败，稍后再试");
								}
							} else {
								ToastUtils.show(OrderPayActivity.this, "支付请求失败，稍后再试");
							}
						} catch (Exception e) {
							ToastUtils.show(OrderPayActivity.this, "支付请求失败，稍后再试");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						ToastUtils.show(OrderPayActivity.this, "支付请求失败，稍后再试");
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});


	}

	/**
	 * Uses the stored "getBestPayInfo" URL when present. Otherwise it derives one from the stored
	 * "queryStadiumAll" URL by swapping the path, e.g. ".../androidstadium/queryStadiumAll"
	 * becomes ".../compays/getBestPayInfo".
	 */
	public void getBestPayInfo(String payment) {
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String getBestPayInfoUrl = PreferencesUtils.getString(this, "getBestPayInfo");
		if(TextUtils.isEmpty(getBestPayInfoUrl)){
			String queryStadiumAllUrl = PreferencesUtils.getString(this, "queryStadiumAll");
			getBestPayInfoUrl = queryStadiumAllUrl.replace("androidstadium/queryStadiumAll", "compays/getBestPayInfo");
		}
		cellComAjaxParams.put("userId", uid);
		cellComAjaxParams.put("orderId", orderId);
		cellComAjaxParams.put("payment", payment);

		HttpHelper.getInstances(this).send(getBestPayInfoUrl, cellComAjaxParams,
				CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult response) {
						try {
							if (TextUtils.isEmpty(response.getResult())) {
								ToastUtils.show(OrderPayActivity.this, "支付请求失败，稍后再试");
								return;
							}
							// The reply is read as a Comm array and only element 0 is used. A
							// "fail" returnCode shows the server's info text.
							Comm[] comm = response.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
							if ("fail".equals(comm[0].getReturnCode())) {
								ToastUtils.centerShow(OrderPayActivity.this, comm[0].getInfo());
							} else {
								String result = Des3.decode(comm[0].getInfo(), "DES3_KEY_PLACEHOLDER");
								// The decoded text is written back into the response so the same
								// read call can parse it as BestPayModel2 objects.
								response.setResult(result);
								BestPayModel2[] model = response.read(BestPayModel2[].class, CellComAjaxResult.ParseType.GSON);
								bestPayOrder(model[0]);
							}
						} catch (Exception e) {

							// Unlike getOrderInfo, a parse or decode error here is only printed,
							// with no toast.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						ToastUtils.show(OrderPayActivity.this, "支付请求失败，稍后再试");
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});


	}


	private BestPayModel mBestPayModel;

	private ReceiveBroadCast receiveBroadCast;

	/**
	 * Builds mBestPayModel from the server-supplied model, the stored phone number and fixed
	 * values.
	 */
	private void bestPayOrder(BestPayModel2 model){
		String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
		mBestPayModel = new BestPayModel();

		mBestPayModel.setMERCHANTID(model.getMerchantid());
		mBestPayModel.setMERCHANTPWD(model.getMerchantpwd());
		mBestPayModel.setORDERAMOUNT(model.getOrderamount());
		mBestPayModel.setACCOUNTID(mobilePhone);
		mBestPayModel.setBUSITYPE("04");
		mBestPayModel.setORDERSEQ(model.getOrderCode());
		mBestPayModel.setORDERREQTRANSEQ(model.getOrderCodeInfo());
		mBestPayModel.setORDERTIME(model.getOrdertime());
		mBestPayModel.setCUSTOMERID(mobilePhone);
		mBestPayModel.setPRODUCTAMOUNT(model.getProductamount());
		mBestPayModel.setPRODUCTDESC("群体通订场");
		mBestPayModel.setATTACHAMOUNT("0");
		mBestPayModel.setCURTYPE("RMB");
		mBestPayModel.setBACKMERCHANTURL(model.getBackmerchanturl());
		mBestPayModel.setPRODUCTID("04");
		mBestPayModel.setSERVICE("mobile.security.pay");
		mBestPayModel.setSIGNTYPE("MD5");
		mBestPayModel.setSUBJECT("群体通订场");
		mBestPayModel.setSWTICHACC("true");
		mBestPayModel.setOTHERFLOW("01");
		// The signature is computed last, from the model with every other field already filled and
		// the key supplied by the server.
		mBestPayModel.setSIGN(ParamsUtil.getSign(mBestPayModel, model.getKey()));
	}

	/**
	 * 元转分
	 * @param exchangeString 转换字符串
	 * @return
	 */
	private String yuan2Fen(String exchangeString){
		// Example: "12.5" times 100 gives 1250.0, and setScale(0) yields "1250". An input with
		// more than two decimals, such as "1.005", gives 100.500; setScale(0) without a rounding
		// mode then throws ArithmeticException.
		BigDecimal decimal = new BigDecimal(exchangeString);
		BigDecimal multiply = decimal.multiply(new BigDecimal("100"));
		return multiply.setScale(0).toString();
	}

	/**
	 * 支付宝支付
	 */
	public void aliPay(final String payInfo) {

		// payV2 blocks until the Alipay flow ends, so it runs on a worker thread. The result map
		// is passed back to the main thread through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderPayActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(payInfo, true);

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
	 * 支付成功
	 */
	public void success() {

		// Maps the order total to an analytics band. Example: 49.0 falls in "49~99" and 9.99 in
		// "0~9". A total of 0 or below fails the first test and lands in "200以上". A non-numeric
		// total makes parseDouble throw, and nothing here catches it.
		if (orders != null) {
			String money = orders.getOrderTotal();
			if (!TextUtils.isEmpty(money)) {
				HashMap<String, String> hashMap = new HashMap<>();
				double m = Double.parseDouble(money);
				if (0 < m && m < 10) {
					hashMap.put("Money", "0~9");
				} else if (10 <= m && m < 49) {
					hashMap.put("Money", "10~49");
				} else if (49 <= m && m < 99) {
					hashMap.put("Money", "49~99");
				} else if (99 <= m && m < 149) {
					hashMap.put("Money", "99~149");
				} else if (149 <= m && m < 200) {
					hashMap.put("Money", "149~199");
				} else {
					hashMap.put("Money", "200以上");
				}
				MobclickAgent.onEvent(OrderPayActivity.this, "pay2", hashMap);
			}
		}
		Intent pintent = new Intent();

		pintent.putExtra("data", "is_updata_PersonFragment");

		// Broadcasts on QttMainActivity's action with a data flag telling the receiver to refresh
		// its personal page.
		pintent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");

		sendBroadcast(pintent);

		// The success screen gets the order, the chosen pay_type and from, and this sheet
		// finishes.
		Intent intent = new Intent(this, OrderSuccessActivity.class);
		intent.putExtra("code", orders.getCode());
		intent.putExtra("orders", orders);
		intent.putExtra("pay_type", pay_type);
		intent.putExtra("from", from);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

/*
 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
 */
		if (data == null || data.getExtras() == null) {
			return;
		}
		if ("yl".equals(pay_type)) {
			// Compared ignoring case. An empty or unknown value produces no feedback.
			String str = data.getExtras().getString("pay_result");
			if (TextUtils.isEmpty(str)) {
			} else if (str.equalsIgnoreCase("success")) {
				success();
			} else if (str.equalsIgnoreCase("fail")) {
				ToastUtils.show(this, "支付失败,请稍后再试!");
			} else if (str.equalsIgnoreCase("cancel")) {
				ToastUtils.show(this, "取消了支付,请您及时支付!");
			}
		} else if ("bestpay".equals(pay_type)) {

			// RESULT_OK counts as success and RESULT_CANCELED as cancelled. 512 only reports that
			// the payment was accepted; 1 and every other code report failure.
			if (RESULT_OK == resultCode) {
				success();
			} else if (resultCode == RESULT_CANCELED) {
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

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs on the UI
	 * thread and may show toasts and start activities.
	 */
	private android.os.Handler mHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultInfo, "9000")) {
						success();
					} else if (TextUtils.equals(resultInfo, "8000")) {
						Toast.makeText(OrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(OrderPayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();

					}

					break;
				}
				default:
					break;
			}
		}
	};

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (receiveBroadCast != null) {

			// Pairs with the registration in initData so the receiver does not outlive the
			// activity.
			unregisterReceiver(receiveBroadCast);

		}

	}

	/**
	 * The two data values are checked independently. "wxzf" runs the success flow, and "close"
	 * sends the close broadcasts and finishes the sheet.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String data = intent.getStringExtra("data");

			if ("wxzf".equals(data)) {
				success();
			}
			if ("close".equals(data)) {
				closingProcess();
				finish();
			}
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// With from set, back is consumed and does nothing, so the sheet can only be left
			// through the cancel dialog or a payment result.
			if (!TextUtils.isEmpty(from)) {
				return true;
			}
			// Without from, the sheet finishes here and the key event is still passed on to super.
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends "close" requests using activity class names as broadcast actions. The first goes to
	 * StadiumNoOrderNoActivityTow when from names it, otherwise to PublicStadiumOrderActivity.
	 * StadiumDetailActivity2 and SelStadiumAcivityTwo are always sent one too.
	 */
	public void closingProcess() {
		if("StadiumNoOrderNoActivityTow".equals(from)){
			Intent closeintent = new Intent();
			closeintent.putExtra("data", "close");
			closeintent.setAction(StadiumNoOrderNoActivityTow.class.getName());
			sendBroadcast(closeintent);
		}else{
			Intent closeintent = new Intent();
			closeintent.putExtra("data", "close");
			closeintent.setAction(PublicStadiumOrderActivity.class.getName());
			sendBroadcast(closeintent);
		}

		//关闭场馆详情页
		Intent closeintent = new Intent();
		closeintent.putExtra("data", "close");
		closeintent.setAction(StadiumDetailActivity2.class.getName());
		sendBroadcast(closeintent);


		//关闭场馆列表页
		Intent closeintentList = new Intent();
		closeintentList.putExtra("data", "close");
		closeintentList.setAction(SelStadiumAcivityTwo.class.getName());
		sendBroadcast(closeintentList);
	}
	/**
	 * 两次点击按钮之间的点击间隔不能少于4000毫秒
	 */
	public static boolean isClickAllowed() {
		// Example with a last tap at 0: a tap at 3000 ms is refused and stores 3000. A tap at 6000
		// ms is then also refused, because 6000 - 3000 = 3000 < 4000. A pause of at least 4000 ms
		// is needed before a tap is allowed.
		boolean flag = true;
		long currentClickTime = System.currentTimeMillis();
		if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
			flag = true;
		} else {
			flag = false;
		}
		lastClickTime = currentClickTime;
		return flag;
	}
}
