/*
 * Shows a notice page: the title and an HTML body arrive as string extras on the launching Intent,
 * the body is rendered in a WebView set up for narrow-column layout with zoom and scrollbars off,
 * and the back image closes the activity.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.MyUtil;

public class StadiumNoticeActivity extends FragmentActivityBase {
    private ImageView backiv;
    private TextView titletv;
    private WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ggzx_ggzx_xq);
        initView();
        initData();
    }

    private void initView() {
        backiv = findViewById(R.id.backiv);
        titletv = findViewById(R.id.titletv);
        webView = findViewById(R.id.webviewtv);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        // A missing "title" extra gives null, which leaves the title view blank.
        titletv.setText(getIntent().getStringExtra("title"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        // Colour 0 is fully transparent, so the layout's own background shows behind the page.
        webView.setBackgroundColor(0);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Unregisters any Java object exposed to page scripts under this name; JavaScript itself
        // stays enabled by the line above.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置滚动条
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);//滚动条显示
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        String content = getIntent().getStringExtra("content");
        // A null base URL loads the HTML string with no page origin, and UTF-8 is the declared
        // encoding of the extra's text.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
