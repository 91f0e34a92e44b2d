/*
 * Shows the user's training-course orders page in a WebView and logs the page in through a
 * JavaScript call each time a page on a training host finishes loading. On start it loads
 * TRAIN_ORDERS with the stored "trainToken" appended. If no token is stored, getTrainToken posts
 * the saved phone, password and credit to TRAIN_TOKEN, stores the returned token and then loads
 * the same URL. Shared preferences are the common state: the chrome client re-reads the token on
 * every finished load to call trainLogin, and the error panel retries the same path. Back, from
 * the header or the key, steps back through WebView history before closing the screen.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.HashMap;
import java.util.Map;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.TrainUserInfo;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.GPSUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

public class CourseOrderWebViewActivity extends FragmentActivityBase {

	private Header header;
	private WebView webView;
	private LinearLayout errorll;
	/**
	 * my_latitude and my_longitude hold the raw stored "lat" and "lon" text. lat and lon hold the
	 * converted pair and stay null when either stored value is empty; string concatenation then
	 * passes the text 'null' to trainLogin.
	 */
	private String my_latitude,my_longitude;
	private String lon,lat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the header, web_view and error_ll ids looked up in initView.
		setContentView(R.layout.activity_help_and_feedback);
		
		// initData must run before initListener, because it registers the JS interface and sets
		// lat and lon before initListener starts the first load.
		initView();
		initData();
		initListener();
	}

	public void initView() {
		header = (Header) findViewById(R.id.header);
		webView = (WebView) findViewById(R.id.web_view);
		errorll = (LinearLayout) findViewById(R.id.error_ll);
	}

	public void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		header.setTitle("我的课程");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown, so the header arrow and the hardware back key behave the
				// same.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setUseWideViewPort(true);
		/*********** 支持屏幕缩放 *******/
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		/*********** 支持屏幕缩放 *******/

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		/*********** 设置支持JS交互 ***********/
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes JsInteration to page scripts under the name "action", so the page can call
		// action.jumpTrainCallPhone(phone).
		webView.addJavascriptInterface(new JsInteration(), "action");
		/*********** 以上为设置支持JS交互 ***********/
		// 设置js可以直接打开窗口，如window.open()，默认为false
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		my_latitude = PreferencesUtils.getString(this, "lat");
		my_longitude = PreferencesUtils.getString(this, "lon");
		// Both values must be present; a stored value that is not numeric makes Double.parseDouble
		// throw NumberFormatException.
		if (!TextUtils.isEmpty(my_latitude) && !TextUtils.isEmpty(my_longitude)) {
			double[] doubleslatslon = GPSUtil.bd09_To_Gcj02(Double.parseDouble(my_latitude), Double.parseDouble(my_longitude));
			// Only a two-element result is used: element 0 becomes lat and element 1 becomes lon.
			if (doubleslatslon != null && doubleslatslon.length == 2) {
				lat = String.valueOf(doubleslatslon[0]);
				lon = String.valueOf(doubleslatslon[1]);
			}
		}
	}

	public class JsInteration {
		@JavascriptInterface
		public void jumpTrainCallPhone(final String phone) {
			// The dial screen opens after a 50 ms delay. The resolveActivity check skips it on
			// devices with no app for ACTION_DIAL.
			new android.os.Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + phone));
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					}
				}
			}, 50);
		}
	}

	public void initListener() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// WeChat pay links go to the system as ACTION_VIEW. If no app handles them, the
				// ActivityNotFoundException is caught and nothing happens.
				if (url.startsWith("weixin://wap/pay?") || url.startsWith("https://weixin/wap/pay")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				} else {
					// Every other URL is reloaded in this WebView with a Referer header of
					// TRAIN_URL. Returning true cancels the default load, so only this version of
					// the request runs.
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", FlowConsts.TRAIN_URL);
					view.loadUrl(url, extraHeaders);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error panel appears on any load error and stays visible until it is tapped.
				errorll.setVisibility(View.VISIBLE);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A page title containing "404" is treated as an error page, even when the load
				// itself succeeded.
				if (title.contains("404")) {
					errorll.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress reaches 100 when a load completes, so trainLogin runs once per finished
				// page on a training host. The token and phone are re-read each time, so a token
				// saved later by getTrainToken is picked up.
				if (newProgress == 100 && isTrainPage(view.getUrl())) {
					String mobilePhone = PreferencesUtils.getString(getBaseContext(), "mobilePhone");
					String trainToken = PreferencesUtils.getString(getBaseContext(), "trainToken");
					if (TextUtils.isEmpty(trainToken)) {
						// With no token, the literal strings 'null' are passed, and trainSignOut
						// is then called.
						webView.loadUrl("javascript:trainLogin('android','null','null','isUpdate','" + lon + "','" + lat + "')");
					} else {
						webView.loadUrl("javascript:trainLogin('android','" + trainToken + "','" + mobilePhone + "','isUpdate','" + lon + "','" + lat + "')");
					}
					if (TextUtils.isEmpty(trainToken)) {
						webView.loadUrl("javascript:trainSignOut()");
					}
				}
			}

		});

		String trainToken = PreferencesUtils.getString(this, "trainToken");
		if (!TextUtils.isEmpty(trainToken)) {
			webView.loadUrl(FlowConsts.TRAIN_ORDERS + trainToken);
		} else {
			getTrainToken();
		}
		errorll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String trainToken = PreferencesUtils.getString(CourseOrderWebViewActivity.this, "trainToken");
				if (!TextUtils.isEmpty(trainToken)) {
					webView.loadUrl(FlowConsts.TRAIN_ORDERS + trainToken);
				} else {
					getTrainToken();
				}
				// The panel hides at once; a new load error shows it again.
				errorll.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Compares hosts case-insensitively against the hosts of TRAIN_ORDERS and TRAIN_URL; an empty
	 * URL or one without a host returns false. Example: a URL whose host matches TRAIN_URL's host
	 * in different letter case still counts.
	 */
	private boolean isTrainPage(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		return host.equalsIgnoreCase(Uri.parse(FlowConsts.TRAIN_ORDERS).getHost())
				|| host.equalsIgnoreCase(Uri.parse(FlowConsts.TRAIN_URL).getHost());
	}

	/**
	 * Only a reply whose code is "0" stores the token and loads the orders page; any other reply
	 * leaves the WebView as it was.
	 */
	public void getTrainToken() {
		String phone = PreferencesUtils.getString(this, "mobilePhone");
		String password2 = PreferencesUtils.getString(this, "password2");
		String credit = PreferencesUtils.getString(this, "cxz");

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("phone", phone);
		params.put("password", password2);
		params.put("openId", "");
		params.put("credit", credit);

		HttpHelper.getInstances(this).send(FlowConsts.TRAIN_TOKEN, params, "application/json", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult obj) {
				TrainUserInfo trainUserInfo = obj.read(TrainUserInfo.class, CellComAjaxResult.ParseType.GSON);
				if (trainUserInfo != null && "0".equals(trainUserInfo.getCode())) {
					PreferencesUtils.putString(CourseOrderWebViewActivity.this, "trainToken", trainUserInfo.getData().getToken());
					webView.loadUrl(FlowConsts.TRAIN_ORDERS + trainUserInfo.getData().getToken());
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key in both branches, so the base class never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
