/*
 * Applies one fixed set of WebView settings and registers a caller-supplied object that page
 * scripts can call. The lazily created singleton holds no state of its own. Every call changes
 * only the WebView that is passed in.
 */
package qtt.cellcom.com.cn.util;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView通用设置并挂上js交互对象（js中名为action）
 */
public class WebViewUtils {

	private static WebViewUtils instance;

	public static synchronized WebViewUtils getInstances() {
		if (instance == null) {
			instance = new WebViewUtils();
		}
		return instance;
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public void setWebView(WebView webView, Object jsInterface) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		// Together with the wide viewport above, overview mode zooms the page out so its full
		// width fits the view.
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// A registered object only becomes visible to scripts after the next page load, so call
		// setWebView before loading the page.
		webView.addJavascriptInterface(jsInterface, "action");
	}
}
