/*
 * Hosts the help and feedback web page in a WebView and lets that page call back into the app.
 * initData configures the WebView and registers a JsInteration instance under the name "action".
 * initListener then installs the clients and loads a city-dependent URL, so the bridge and clients
 * exist before any page runs. Pages call jumpFeedback to start feedback, which asks users who are
 * not logged in whether to log in first, and call jumpQuestionItem to open a question in
 * WebViewActivity. Back navigation, from the header or the system button, steps through the web
 * history before closing the screen.
 */
package qtt.cellcom.com.cn.activity.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 帮助与反馈
 */

public class HelpAndFeedbackActivity extends FragmentActivityBase {


    private Header header;
    private WebView webView;
    /**
     * Error view shown over the page when loading fails or when the page title contains "404".
     */
    private LinearLayout errorll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        initView();
        initData();
        initListener();
    }

    /**
     * 功能描述：初始化UI
     */
    public void initView() {
        header = (Header) findViewById(R.id.header);
        webView = (WebView) findViewById(R.id.web_view);
        errorll = (LinearLayout) findViewById(R.id.error_ll);
    }

    /**
     * 功能描述：初始化数据
     */
    public void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle("帮助与反馈");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Script on the loaded page reaches the bridge as window.action.jumpFeedback() and
        // window.action.jumpQuestionItem(url). Only methods marked @JavascriptInterface are
        // exposed.
        webView.addJavascriptInterface(new JsInteration(),"action");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * 功能描述：初始化监听
     */
    public void initListener() {
        webView.setWebViewClient(new WebViewClient() {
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
                // Nothing in this activity hides errorll again, so once shown it stays visible for
                // the life of the screen.
                errorll.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Matches "404" anywhere in the title text, for example "Error 404".
                if (title.contains("404")) {
                    errorll.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //newProgress=100  当页面加载完毕调用
                if (newProgress == 100) {
                    // Each time progress reaches 100, the page's appdevice function is called with
                    // "android", telling the page which platform hosts it.
                    webView.loadUrl("javascript:appdevice('android')");
                }
            }
        });
        String locationcity = PreferencesUtils.getString(this, "locationcity");
        // A stored location containing "佛山" selects the city-specific page with city=440600, and
        // any other value gets the general page. The t parameter adds the current time in
        // milliseconds, so each load requests a distinct URL.
        if (locationcity.contains("佛山")) {
            webView.loadUrl("https://app.sports.example/weixin/fs/views/personal/problem.html?city=440600&" + "t=" + System.currentTimeMillis());
        } else {
            webView.loadUrl("https://app.sports.example/weixin/rule/comProIndex.html?" + "t=" + System.currentTimeMillis());
        }

    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class JsInteration {
        @JavascriptInterface
        public void jumpFeedback() {
            String resourceId = PreferencesUtils.getString(HelpAndFeedbackActivity.this, "resourceId");
            // Bridge calls arrive on a WebView background thread, so the dialog is built inside
            // runOnUiThread. The logged-in branch calls OpenActivity directly from that thread.
            if (TextUtils.isEmpty(resourceId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final AlertDialog dialog = new AlertDialog.Builder(HelpAndFeedbackActivity.this).create();
                        // show() comes before setContentView because AlertDialog installs its own
                        // content when it is first shown, which would replace a layout set
                        // earlier.
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.getWindow().setContentView(R.layout.feedback_islogin_alertdialog);
                        TextView loginTv = (TextView) dialog.getWindow().findViewById(R.id.login_tv);
                        TextView notLoginTv = (TextView) dialog.getWindow().findViewById(R.id.not_login_tv);
                        ImageView cancelIv = (ImageView) dialog.getWindow().findViewById(R.id.cancel_iv);
                        loginTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Users who are not logged in can either log in first or go
                                // straight to ProblemFeedbackActivity without an account. The
                                // close icon only dismisses the dialog.
                                OpenActivity(LoginActivity2.class);

                            }
                        });
                        notLoginTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                OpenActivity(ProblemFeedbackActivity.class);

                            }
                        });
                        cancelIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                        // An empty BitmapDrawable replaces the default dialog background, leaving
                        // only the custom layout's own drawing.
                        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        WindowManager windowManager = (WindowManager) HelpAndFeedbackActivity.this.getSystemService(HelpAndFeedbackActivity.this.WINDOW_SERVICE);
                        Display display = windowManager.getDefaultDisplay();
                        // The dialog is as wide as the display minus 200 pixels, for example 880
                        // px on a screen 1080 px wide.
                        params.width = display.getWidth() - 200;
                        dialog.getWindow().setAttributes(params);
                    }
                });
            } else {
                OpenActivity(ProblemFeedbackActivity.class);
            }
        }

        @JavascriptInterface
        public void jumpQuestionItem(String url) {
            // The page-supplied url goes unchanged into the "URL" extra, with this class's name
            // under "fromClass" for WebViewActivity to read.
            Intent intent = new Intent();
            intent.putExtra("URL", url);
            intent.putExtra("fromClass", HelpAndFeedbackActivity.class.getName());
            intent.setClass(HelpAndFeedbackActivity.this, WebViewActivity.class);
            startActivity(intent);
        }

    }
}
