/*
 * Shows a web page from the intent's "URL" extra in a WebView and lets that page call native code
 * through a JavaScript bridge named "action". Through the bridge, page scripts can close the
 * screen, open the share board, start payment with an id and amount, or open enrollment details.
 * Sharing builds a web link card from the page URL, title and picture and reports progress through
 * shareListener. The header bar is hidden once the first load reaches 100% and is never shown
 * again. The back key walks the page history before leaving.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.sport.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;

public class ActivityWebViewActivity extends FragmentActivityBase {
    private WebView webView = null;
    private ImageView backiv;
    private TextView titletv;
    /**
     * These three values come from the "URL", "title" and "pictrueUrl" extras and are reused when
     * a share card is built.
     */
    private String mURL, title, pictureUrl;
    private LinearLayout header;
    /**
     * Set by shareUM each time the board opens and used as the thumbnail by the board's click
     * callback.
     */
    private UMImage image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview2);
        initView();
        initData();
        initListener();
    }

    //界面
    private void initView() {
        webView = findViewById(R.id.web_view);
        backiv = findViewById(R.id.backiv);
        titletv = findViewById(R.id.title_tv);
        header = findViewById(R.id.header);
    }

    private void initData() {
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mURL = getIntent().getStringExtra("URL");//要跳转的网页链接
        title = getIntent().getStringExtra("title");
        pictureUrl = getIntent().getStringExtra("pictrueUrl");
        titletv.setText(title);
        // Wide-viewport mode, together with zoom support, lets pages built for wider screens fit
        // and be pinched. The zoom buttons stay hidden.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//启用内置缩放装置
        webView.getSettings().setDisplayZoomControls(false);//不显示缩放工具
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);//允许运行JavaScript，打开交互
        // This object becomes window.action in page scripts. Only the methods marked
        // @JavascriptInterface can be called from them.
        webView.addJavascriptInterface(new JsInteration(this), "action");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，不给滚动条留空间，滚动条覆盖在网页上
        webView.setScrollbarFadingEnabled(false);//显示滚动条
        webView.setVerticalScrollBarEnabled(false);//设置是否显示垂直滚动条
    }

    private void initListener() {
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {//页面下载完毕
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {//页面开始下载
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            public void onReceivedTitle(WebView view, String title) {//当前页面表题
                super.onReceivedTitle(view, title);
            }

            public void onProgressChanged(WebView view, int progress) {//载入进度改变而触发
                // Only a full load hides the header, and nothing in this class makes it visible
                // again.
                if (progress == 100) {
                    header.setVisibility(View.GONE);//网页加载完毕，隐藏标题栏
                }
            }
        });
        webView.loadUrl(mURL);
    }

    /**
     * The WebView calls these methods on a background thread rather than the UI thread, which is
     * why the share entry point posts its work to the UI thread.
     */
    public class JsInteration {
        Context mContext;

        public JsInteration(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * 返回
         */
        @JavascriptInterface
        public void NativeMethodBack() {
            finish();
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void NativeMethodShare() {
            // shareUM builds and opens a share board, which is UI work, so it is run on the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareUM();
                }
            });
        }

        /**
         *
         * @param data
         *            activityId+","+money
         */
        @JavascriptInterface
        public void NativeMethodPay(String data) {
            // Expects "activityId,money". For example, "12,50.00" starts payment with activityId
            // "12" and money "50.00". Any fields after the second are ignored, and input with
            // fewer than two fields does nothing.
            if (!TextUtils.isEmpty(data)) {
                String[] msg = data.split(",");
                if (msg != null && msg.length >= 2) {
                    String activityId = msg[0];
                    String money = msg[1];
                    Intent intent = new Intent(ActivityWebViewActivity.this, ActivityEnrollPayActivity.class);
                    intent.putExtra("activityId", activityId);
                    intent.putExtra("money", money);
                    startActivity(intent);
                }
            }
        }
        /**
         * 跳转到我的个人中心
         */
        @JavascriptInterface
        public void NativeMethodPersonCenter(String data) {
            // The whole string is passed on as the activityId of the details screen, and an empty
            // string is ignored.
            if (!TextUtils.isEmpty(data)) {
                Intent intent = new Intent(ActivityWebViewActivity.this, ActivityEnrollDetailsActivity.class);
                intent.putExtra("activityId", data);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void goToActivity() {
            finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回键，防止刚跳出页面直接退出app
        // Back goes one step through the page history while there is one, and only then lets the
        // activity handle back normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * UM分享面板.
     */
    private void shareUM() {
        image = new UMImage(ActivityWebViewActivity.this, pictureUrl);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);
        // The board lists three platforms. Picking one sends a second ShareAction to that
        // platform, with the page URL as both the link and its description.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(mURL);
                        web.setTitle(title);
                        web.setDescription(mURL);
                        web.setThumb(image);
                        new ShareAction(ActivityWebViewActivity.this).withMedia(web).setPlatform(share_media)
                                .setCallback(shareListener).share();
                    }
                }).open(config);
    }
    /**
     * onStart shows the progress dialog, and each of the three end callbacks closes it before
     * toasting the outcome.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ShowProgressDialog(R.string.hsc_progress);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(ActivityWebViewActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
            Toast.makeText(ActivityWebViewActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(ActivityWebViewActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library gets its results from the platform apps through this callback, so
        // without the forward the listener above would not be told the outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Closes any progress dialog still open from a share that was started before the user left
        // the screen.
        DismissProgressDialog();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's resources held for this activity.
        UMShareAPI.get(this).release();//释放友盟分享资源占用
    }
}
