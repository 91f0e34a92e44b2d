/*
 * Runs the payment in three steps. onCreate reads the order code, sets up the header and a
 * WebView, and calls requestPayPage; the reply to that POST supplies the address the WebView
 * loads. Leaving the page then goes through openOrderDetail, whether by the header's back button,
 * by the back key with no web history left, or by a navigation to BACK_URL. The finished flag
 * makes that hand-over happen once even if several triggers fire, and a failed request or unusable
 * reply shows a toast and closes the screen without opening the detail.
 */
package qtt.cellcom.com.cn.activity.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import org.json.JSONArray;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity3;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Pays an order (extra "orderCode") through ICBC's payment page, by "payment" zfb, wx or
 * icbc_ecny. The server gives the page's address; when the page comes back to the app's return
 * address, the order's detail opens (which shows whether it was paid).
 */
public class ICBCPayActivity extends FragmentActivityBase {
	private static final String ICBC_PAY_URL = FlowConsts.SERVICE_HOST_HTTPS_SPORT_INTER_NEW + "/compays/icbcPay.do";
	/**
	 * Any page whose address starts with this prefix, query string included, counts as the return
	 * from payment.
	 */
	private static final String BACK_URL = "https://app.example/qtt-icbc/icbc_back.html";
	private String orderCode;
	private WebView webView;
	/**
	 * openOrderDetail sets this flag, so a second trigger, such as the redirect followed by the
	 * back key, does not start the detail twice.
	 */
	private boolean finished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icbc_pay_activity);
		orderCode = getIntent().getStringExtra("orderCode");
		Header header = (Header) findViewById(R.id.header);
		header.setTitle("订单支付");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOrderDetail();
			}
		});
		webView = (WebView) findViewById(R.id.icbc_pay_wv);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The check runs at page start, so the detail opens as soon as the redirect
				// begins, before the return page loads.
				if (url != null && url.startsWith(BACK_URL)) {
					openOrderDetail();
				}
			}
		});
		requestPayPage();
	}

	private void requestPayPage() {
		CellComAjaxParams params = new CellComAjaxParams();
		// userId is the stored resourceId of the logged-in account; payment is passed on from the
		// intent as it came and is null if the extra is absent.
		params.put("userId", PreferencesUtils.getString(this, "resourceId"));
		params.put("orderCode", orderCode);
		params.put("payment", getIntent().getStringExtra("payment"));
		HttpHelper.getInstances(this).send(ICBC_PAY_URL, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onStart() {
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						DismissProgressDialog();
						try {
							// The reply must be a JSON array whose first object carries returnCode
							// and info; a non-array body or an empty array throws and falls to the
							// failure path below.
							JSONObject data = new JSONArray(result.getResult()).getJSONObject(0);
							String url = data.optString("info");
							// Only returnCode "success" with a non-empty info loads the page; a
							// missing key reads as "", so "success" with no address still fails.
							if ("success".equals(data.optString("returnCode")) && !TextUtils.isEmpty(url)) {
								webView.loadUrl(url);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached on any parse error or unsuccessful reply.
						ToastUtils.show(ICBCPayActivity.this, "支付请求失败，稍后再试");
						finish();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						DismissProgressDialog();
						ToastUtils.show(ICBCPayActivity.this, "支付请求失败，稍后再试");
						finish();
					}
				});
	}

	/** Leaves the payment page for the order's detail, which tells whether it is paid. */
	private void openOrderDetail() {
		if (finished) {
			return;
		}
		finished = true;
		// Only the order code is set on the Orders passed to the detail, and "from" names the
		// payment screen as its opener.
		Orders orders = new Orders();
		orders.setCode(orderCode);
		Intent intent = new Intent(this, OrderDetailActivity3.class);
		intent.putExtra("orders", orders);
		intent.putExtra("from", ICBCPayActivity.class.getName());
		startActivity(intent);
		// Closing here keeps the back key in the detail from returning to the payment page.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView's history, and leaves for the detail only when none is
		// left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			openOrderDetail();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity goes.
		webView.destroy();
		super.onDestroy();
	}
}
