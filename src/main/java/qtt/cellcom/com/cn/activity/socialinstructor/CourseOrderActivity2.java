/*
 * Shows the course-order list as a web page loaded from FlowConsts.TRAIN_ORDERS in a WebView,
 * under a title bar with a back control. The WebView clients show a progress dialog while a page
 * loads and reveal an error layout on a load error or on a page title containing "404". Both the
 * back control and the hardware back key step back through the page history before closing the
 * screen.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.net.FlowConsts;

/**
 * 我的课程
 */

public class CourseOrderActivity2 extends FragmentActivityBase {
    private WebView webView;
    private LinearLayout backll,errorll;
    private TextView titletv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_fragment_layout2);
        initView();
        // initListener runs before initData so the clients are installed before loadUrl, and the
        // first page's start and finish callbacks reach the progress dialog.
        initListener();
        initData();
    }

    public void initView(){
        webView=(WebView) findViewById(R.id.web_view);
        backll=(LinearLayout) findViewById(R.id.back_ll);
        errorll=(LinearLayout) findViewById(R.id.error_ll);
        titletv=(TextView) findViewById(R.id.title_tv);
    }

    public void initData(){
        backll.setVisibility(View.VISIBLE);
        titletv.setText("我的课程");
        webView.loadUrl(FlowConsts.TRAIN_ORDERS);
    }

    public void initListener(){
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the dialog shown in onPageStarted; onReceivedError dismisses it as
                // well.
                DismissProgressDialog();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                DismissProgressDialog();
                // Nothing in this screen hides the error layout again, so it stays visible after a
                // later successful load.
                errorll.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                //判断标题 title 中是否包含“404”，是则显示错误页
                if(title.contains("404")) {
                    errorll.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while there is web history
        // to go back through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
