/*
 * Shows the detail of one ordinary announcement. onCreate binds the views, configures the WebView
 * and then requests the notice named by the "noticeId" intent extra. The endpoint comes from the
 * stored "noticeDetail" preference; when that is empty, it is derived from the stored
 * "queryStadiumAll" URL by rewriting its path. On success the first JSON object of the response
 * fills a GgzxPtggData, whose content is wrapped in a small HTML page and loaded into the WebView.
 * A failed request or an unreadable response shows a short toast instead. initView must run before
 * initData, because initData uses every view field.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.GgzxPtggData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * 
 * 类描述：普通公告详情页面
 */
public class GgzxPtggXqActivity extends FragmentActivityBase {
	private TextView titletv;// 标标题
	private ImageView backiv;// 返回
	private WebView webView;
	/**
	 * Holds the parsed notice. It is created in initData before the request starts, so the
	 * callback always has an object to fill.
	 */
	private GgzxPtggData mGgzxPtggData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzx_ggzx_xq);
		// Order matters: initData reads titletv, backiv and webView, which initView assigns.
		initView();
		initData();
	}

	private void initView() {
		backiv = (ImageView) findViewById(R.id.backiv);
		titletv = (TextView) findViewById(R.id.titletv);
		webView = (WebView) findViewById(R.id.webviewtv);
	}

	private void initData() {
		mGgzxPtggData = new GgzxPtggData();
		titletv.setText(getResources().getString(R.string.ggzx_ptgg));

		// Narrow columns, together with the wide viewport and the page's own viewport meta tag,
		// make the content fit the screen width.
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 自适应宽度
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// A color of 0 is fully transparent, so the layout behind the WebView shows through.
		webView.setBackgroundColor(0);
		webView.getSettings().setJavaScriptEnabled(true);
		// Removes the JavaScript interface registered under this name, if one exists, so page
		// scripts cannot reach it.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		backiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request starts last, after every WebView setting is applied, so the loaded page uses
		// them.
		getNoticeDetail();

	}

	/**
	 * 
	 * 拉取普通公告数据
	 */
	public void getNoticeDetail() {
		String noticeDetail = PreferencesUtils.getString(this,"noticeDetail");
		String url = "";
		// Example: a stored URL ending in androidstadium/queryStadiumAll becomes the same URL
		// ending in androidnews/noticeDetail; a URL without that text is used unchanged.
		if (TextUtils.isEmpty(noticeDetail)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll");
			url = url.replace("androidstadium/queryStadiumAll",
					"androidnews/noticeDetail");
		}else {
			url = noticeDetail;
		}
		// The caller must put the notice id under the "noticeId" extra; it is posted as the only
		// parameter.
		String noticeId = getIntent().getStringExtra("noticeId");
		CellComAjaxParams mParams = new CellComAjaxParams();
		mParams.put("noticeId", noticeId);
		HttpHelper.getInstances(this).send(url, mParams,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult t) {
						try {
							// The response must be a JSON array, and only its first element is
							// read. An empty array or a missing field throws JSONException, which
							// is caught below: the page stays blank and a short message shows.
							JSONArray arrayList = new JSONArray(t.getResult());
							JSONObject arry = arrayList.getJSONObject(0);
							// 赋值对象

							mGgzxPtggData.setContent(arry.getString("content"));
							mGgzxPtggData.setPublishTime(arry
									.getString("publishTime"));
							mGgzxPtggData.setPublisher(arry
									.getString("publisher"));
							mGgzxPtggData.setResourceId(arry
									.getString("resourceId"));
							mGgzxPtggData.setTitle(arry.getString("title"));
							mGgzxPtggData.setViewCount(arry
									.getString("viewCount"));
							
							// Null base and history URLs load the generated HTML directly as UTF-8
							// text.
							webView.loadDataWithBaseURL(null,
									getHtmlData(mGgzxPtggData.getTitle(),mGgzxPtggData.getPublishTime(),mGgzxPtggData.getPublisher(),mGgzxPtggData.getContent()),
									"text/html",  "utf-8", null);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(GgzxPtggXqActivity.this, "获取公告详情失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Toast.makeText(GgzxPtggXqActivity.this, "获取公告详情失败",
								Toast.LENGTH_SHORT).show();
					}

				});

	}
	
	/**
	 * Wraps body_html in a page whose viewport meta disables user scaling and whose CSS caps
	 * images at the screen width. Only body_html appears in the returned HTML.
	 */
	private String getHtmlData(String title, String time, String source,
			String body_html) {
		String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>"
				+ "</head><body>"
				+ body_html
				+ "</body></html>";
		return html;
	}

}
