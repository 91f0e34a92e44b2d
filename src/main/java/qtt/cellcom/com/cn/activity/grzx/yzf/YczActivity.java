/*
 * Has two paths to the UnionPay plugin. When a transaction number arrives as an extra, the pay
 * button passes it straight to startPay. When none does, the entered amount is checked and sent to
 * the recharge endpoint, whose reply supplies the number; it is stored in tn and paid. Once tn is
 * set, later taps pay it again without a new request. The plugin's answer arrives in
 * onActivityResult, which on success broadcasts a refresh to the main screens and closes.
 */
package qtt.cellcom.com.cn.activity.grzx.yzf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.unionpay.UPPayAssistEx;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Account top-up paid through UnionPay. With a transaction number (extras "money" and "tn", e.g.
 * from redeeming a code) it pays that; otherwise (a booking short of balance, extra "flag" 100
 * with the venue "name") the user enters an amount and the server makes the transaction first.
 */
public class YczActivity extends FragmentActivityBase {
	/**
	 * These startPay return values mean the plugin cannot run; any other value is left to the
	 * plugin.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private String tn;
	private EditText moneyEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ycz_activity);
		Header header = (Header) findViewById(R.id.header);
		header.setTitle("账户充值");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tn = getIntent().getStringExtra("tn");
		String money = getIntent().getStringExtra("money");
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.ycz_name_tv)).setText(name == null ? "" : name);
		TextView moneyTv = (TextView) findViewById(R.id.ycz_money_tv);
		moneyEt = (EditText) findViewById(R.id.ycz_money_et);
		// Only one of the two amount views is shown: the fixed amount when a transaction is given,
		// the input otherwise.
		if (TextUtils.isEmpty(tn)) {
			moneyTv.setVisibility(View.GONE);
		} else {
			moneyTv.setText("充值金额：" + money + "元");
			moneyEt.setVisibility(View.GONE);
		}
		findViewById(R.id.ycz_pay_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(tn)) {
					startPay(tn);
					return;
				}
				String amount = moneyEt.getText().toString().trim();
				// !(x > 0) also rejects NaN, which parseDouble returns for the text "NaN"; text
				// that cannot be parsed becomes 0 and is rejected. Example: "0.00" is refused and
				// "12.5" passes.
				if (TextUtils.isEmpty(amount) || !(parseMoney(amount) > 0)) {
					ToastUtils.show(YczActivity.this, "请输入正确的充值金额");
					return;
				}
				createRecharge(amount);
			}
		});
	}

	private static double parseMoney(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Asks the server for the transaction of a top-up of the given amount, then pays it. */
	private void createRecharge(String amount) {
		// If the preference is missing, the URL is derived from the stored queryStadiumAll URL by
		// swapping its path: .../androidstadium/queryStadiumAll becomes
		// .../androidaccount/rechargeMoney.
		String url = PreferencesUtils.getString(this, "rechargeMoney");
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
					"androidaccount/rechargeMoney");
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", PreferencesUtils.getString(this, "resourceId"));
		params.put("money", amount);
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onStart() {
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						DismissProgressDialog();
						try {
							// Only the first element of the reply array is read. Its "json" field
							// carries the transaction number; without it, its "discription" text
							// is shown, with a fixed message as fallback. Any parse error,
							// including an empty array, shows the generic failure toast.
							JSONObject obj = new JSONArray(result.getResult()).getJSONObject(0);
							String json = obj.optString("json");
							if (!TextUtils.isEmpty(json)) {
								tn = json;
								startPay(tn);
							} else {
								ToastUtils.show(YczActivity.this, obj.optString("discription", "充值失败，请稍后再试"));
							}
						} catch (Exception e) {
							ToastUtils.show(YczActivity.this, "充值失败，请稍后再试");
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						DismissProgressDialog();
						ToastUtils.show(YczActivity.this, "系统繁忙");
					}
				});
	}

	private void startPay(String tn) {
		// The plugin's outcome comes back later through onActivityResult, not through this return
		// value.
		int ret = UPPayAssistEx.startPay(this, null, null, tn, "00");
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			ToastUtils.show(this, "请先安装银联支付控件");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result is read here whatever its request code, so only the "pay_result"
		// extra decides the outcome; a result without extras is ignored.
		if (data == null || data.getExtras() == null) {
			return;
		}
		String payResult = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(payResult)) {
			ToastUtils.show(this, "充值成功");
			Intent intent = new Intent();
			// The action is the main screen's class name, on which the main screens listen; the
			// "data" value asks them to refresh the personal tab.
			intent.putExtra("data", "is_updata_PersonFragment");
			intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
			sendBroadcast(intent);
			finish();
		} else if ("fail".equalsIgnoreCase(payResult)) {
			ToastUtils.show(this, "充值失败，请稍后再试");
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			ToastUtils.show(this, "取消了充值");
		}
	}
}
