/*
 * Shows a web page for one event record taken from the launching Intent's "SshdInfo" extra. The
 * WebView first loads a fixed start page. After that, its client intercepts every link navigation
 * and loads the event's procedure page instead, built from the record's resource id.
 */
package qtt.cellcom.com.cn.activity.sshd;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.SshdInfo;
import qtt.cellcom.com.cn.widget.Header;

public class SshdResultRultActivity extends FragmentActivityBase {

	private Header header;
	private SshdInfo mSshdInfo;
	private WebView webView;
	private String type; 
	private TextView id_tv_content,id_tv_match,id_tv_introduce;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sshd_result_rule_activity);
		init();
	}


	private void init() {
		Intent mIntent = getIntent();
		mSshdInfo = (SshdInfo) mIntent.getExtras().getSerializable("SshdInfo");
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("http://baidu.com");
		// Any navigation is redirected to the event's procedure page
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl("http://www.events-portal.example/sport/hotevents/procedureDetail2.do?id="
						+ mSshdInfo.getResourceid() + "&tagMark=2&name=");
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
