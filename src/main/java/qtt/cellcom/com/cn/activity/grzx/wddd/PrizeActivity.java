/*
 * Shows a prize page in a WebView and connects that page to native screens through a JavaScript
 * object named "action". The page's URL comes from the "prizeUrl" intent extra. The page sends its
 * share fields through jumpSurpriseShareData, and shareUmeng later reads those fields when the
 * user picks a platform. When a page on the same host as prizeUrl reaches full progress, and again
 * on onRestart, the activity calls the page's appSurpriseLogin with the stored phone and
 * resourceId. onCreate must run initView, initData and initListener in that order.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Hashtable;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.discountcoupon.YhjActivity;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtActivity2;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.StatusBarUtil;
import qtt.cellcom.com.cn.util.ToastUtils;

public class PrizeActivity extends FragmentActivityBase {
    private LinearLayout backll, sharell, errorll;
    private TextView titiltv;
    private WebView webView;
    private String prizeUrl;
    private ShareBoardConfig shareBoardConfig;
    private UMImage uMImage;

    /**
     * The four share fields start empty and are overwritten together, on the UI thread, by
     * jumpSurpriseShareData. While targetUrl is empty, the title-bar share button does nothing.
     */
    private String targetUrl = "";
    private String title = "";
    private String content = "";
    private String picPath = "";

    /**
     * The order matters: initData enables JavaScript and registers the bridge before initListener
     * installs the clients and loads prizeUrl, so the first page already sees "action".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        backll = findViewById(R.id.back_ll);
        sharell = findViewById(R.id.share_ll);
        titiltv = findViewById(R.id.title_tv);
        webView = findViewById(R.id.web_view);
        errorll = findViewById(R.id.error_ll);
    }

    public void initData() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // If the dark status-bar theme cannot be applied, the status bar gets the 0x55000000
        // colour instead of white.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        } else {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        }

        // This may be null; initListener then skips loading, and the WebView stays blank.
        prizeUrl = getIntent().getStringExtra("prizeUrl");

        // One board config is built here and reused by every shareUmeng call.
        shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareBoardConfig.setIndicatorVisibility(false);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page calls these methods as action.jumpSurprise(), action.jumpSurpriseShare() and so
        // on. Only public methods annotated with @JavascriptInterface are visible to the script.
        webView.addJavascriptInterface(new JsInteration(), "action");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //禁止滚动条
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * The WebView calls these methods on its JavaScript bridge thread, not the UI thread. That is
     * why the share methods post their work with runOnUiThread.
     */
    public class JsInteration {
        @JavascriptInterface
        public void jumpSurprise() {
            //跳转到登录页面
            OpenActivity(LoginActivity2.class);
        }

        @JavascriptInterface
        public void jumpSurpriseShare() {
            //分享
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareUmeng();
                }
            });
        }

        /**
         * The payload is four underscore-separated fields in the order title, content, picPath,
         * targetUrl. For example, "T_C_P_U" sets title to "T" and targetUrl to "U". Any other
         * field count is dropped silently, so a field that itself contains "_" discards the whole
         * update.
         */
        @JavascriptInterface
        public void jumpSurpriseShareData(String data) {
            //分享数据来源
            if (!TextUtils.isEmpty(data)) {
                String[] shareDatas = data.split("_");
                if (shareDatas != null && shareDatas.length == 4) {
                    // The fields are written on the UI thread, where shareUmeng and the share
                    // button read them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            title = shareDatas[0];
                            content = shareDatas[1];
                            picPath = shareDatas[2];
                            targetUrl = shareDatas[3];
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void jumpIntegral() {
            //跳转到积分页面
            Intent intent = new Intent();
            intent.setClass(PrizeActivity.this, JfxtActivity2.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void jumpCoupon() {
            //跳转到领劵页面
            Intent intent = new Intent(PrizeActivity.this, YhjActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 网页可回退时回退，否则关闭页面
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            finish();
        }
    }

    /**
     * 只有与活动页同一主机的页面才传入登录信息
     */
    private boolean isPrizeHost(String url) {
        return url != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(prizeUrl).getHost());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This closes any loading dialog still up after the user returns from a screen opened from
        // the page.
        DismissProgressDialog();
    }

    public void initListener() {
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        sharell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button ignores taps until the page has supplied share data through
                // jumpSurpriseShareData.
                if (!TextUtils.isEmpty(targetUrl)) {
                    shareUmeng();
                }
            }
        });
        // A loading dialog is shown when each page starts. It is dismissed when that page finishes
        // or fails.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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
                // The error panel is made visible here, and nothing in this class hides it again.
                errorll.setVisibility(View.VISIBLE);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titiltv != null) {
                    titiltv.setText(title);
                }
                // Any page whose title contains "404" is treated as an error page.
                if (title.contains("404")) {
                    errorll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This runs every time a same-host page reports 100 percent, so the login call can
                // reach the page more than once.
                if (newProgress == 100 && isPrizeHost(view.getUrl())) {
                    String resourceId = PreferencesUtils.getString(PrizeActivity.this, "resourceId");
                    // With no stored resourceId, the page gets the fixed values '1','1' instead of
                    // an account.
                    if (TextUtils.isEmpty(resourceId)) {
                        webView.loadUrl("javascript:appSurpriseLogin('1','1','android')");
                    } else {
                        String account = PreferencesUtils.getString(PrizeActivity.this, "mobilePhone");
                        // The stored phone and resourceId are placed directly inside single-quoted
                        // JavaScript string arguments.
                        webView.loadUrl("javascript:appSurpriseLogin('" + account + "','" + resourceId + "','android')");
                    }

                }
            }

        });
        // The URL is loaded last so the clients above already receive the first page's callbacks.
        if (!TextUtils.isEmpty(prizeUrl)) {
            webView.loadUrl(prizeUrl);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back, for example from the login screen opened by jumpSurprise, the
        // login info is pushed again. This lets the page see a new login. It is skipped when the
        // current page is on another host.
        if (!isPrizeHost(webView.getUrl())) {
            return;
        }
        String resourceId = PreferencesUtils.getString(PrizeActivity.this, "resourceId");
        if (TextUtils.isEmpty(resourceId)) {
            webView.loadUrl("javascript:appSurpriseLogin('1','1','android')");
        } else {
            String account = PreferencesUtils.getString(PrizeActivity.this, "mobilePhone");
            webView.loadUrl("javascript:appSurpriseLogin('" + account + "','" + resourceId + "','android')");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the share SDK so it can finish shares that round-trip through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void shareUmeng() {
        // The board lists three targets. The click callback chooses the content by checking the
        // button's mShowWord first, then its platform.
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The image is rebuilt from the current picPath on every click, so it
                        // follows the latest data the page sent.
                        uMImage = new UMImage(PrizeActivity.this, picPath);
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            final AlertDialog confirm = new AlertDialog.Builder(PrizeActivity.this).create();
                            // The custom layout is set after show(), because AlertDialog installs
                            // its own content when first shown and would otherwise replace it.
                            confirm.show();
                            confirm.setCanceledOnTouchOutside(false);
                            confirm.getWindow().setContentView(R.layout.app_alertdialog);
                            ImageView code_iv = confirm.getWindow().findViewById(R.id.code_iv);
                            ImageView logo_iv = confirm.getWindow().findViewById(R.id.logo_iv);
                            ImageView close_iv = confirm.getWindow().findViewById(R.id.close_iv);
                            close_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirm.dismiss();
                                }
                            });

                            // The dialog is stretched to the full display size. An empty
                            // BitmapDrawable replaces the default window background, so only the
                            // custom layout is drawn.
                            WindowManager.LayoutParams layoutParams = confirm.getWindow().getAttributes();
                            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            layoutParams.width = windowManager.getDefaultDisplay().getWidth();
                            layoutParams.height = windowManager.getDefaultDisplay().getHeight();
                            confirm.getWindow().setBackgroundDrawable(new BitmapDrawable());
                            confirm.getWindow().setAttributes(layoutParams);
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                            ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // This copies a fixed download link, not targetUrl.
                            cbm.setPrimaryClip(ClipData.newPlainText("text", "http://a.app.qq.com/o/simple.jsp?pkgname=com.torbedex.sport&channel=0002160650432d595942&fromcase=60001"));
                            ToastUtils.centerShow(PrizeActivity.this, "链接已成功拷贝");
                        } else if (snsPlatform.mPlatform == SHARE_MEDIA.SINA) {
                            // For SINA the share is text plus image, with targetUrl appended
                            // directly to the content.
                            new ShareAction(PrizeActivity.this).withMedia(uMImage).withText(content + targetUrl).setPlatform(share_media).setCallback(shareListener).share();
                        } else {
                            UMWeb web = new UMWeb(targetUrl);
                            // The WEIXIN_CIRCLE share uses content as its title, while the other
                            // web shares use title. All web shares carry content as the
                            // description and picPath as the thumbnail.
                            if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                //朋友圈
                                web.setTitle(content);
                            } else {
                                web.setTitle(title);
                            }
                            web.setDescription(content);
                            web.setThumb(uMImage);
                            new ShareAction(PrizeActivity.this).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
                        }
                    }
                }).open(shareBoardConfig);
    }

    /**
     * The progress dialog opened in onStart is closed by each of the three outcome callbacks, and
     * each shows its own toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ShowProgressDialog(R.string.hsc_progress);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            DismissProgressDialog();
            ToastUtils.centerShow(PrizeActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            DismissProgressDialog();
            ToastUtils.centerShow(PrizeActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            DismissProgressDialog();
            ToastUtils.centerShow(PrizeActivity.this, "取消分享");
        }
    };
    /**
     * Encodes str as a UTF-8 QR code with zero margin and paints it as a black-on-white bitmap.
     * Any exception returns null; for example, ZXing rejects an empty str. The bitmap takes the
     * matrix's size, which can exceed the requested width and height when they are too small for
     * the code.
     */
    public static Bitmap Create2DCode(String str, int width, int height) {
        try {
            Hashtable<EncodeHintType, Object> hintT = new Hashtable<EncodeHintType, Object>();
            hintT.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置编码
            hintT.put(EncodeHintType.MARGIN, 0);// 设置白边
            BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height,
                    hintT);
            int width1 = matrix.getWidth();
            int height1 = matrix.getHeight();
            int[] pixels = new int[width1 * height1];

            // 逐点填充：黑色为码点，白色为背景
            for (int y = 0; y < height1; y++) {
                for (int x = 0; x < width1; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row-major. For example, with width1 = 200, point x=3,
                        // y=2 lands at index 403.
                        pixels[y * width1 + x] = 0xff000000;
                    } else {
                        pixels[y * width1 + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
            // The stride equals width1 because the rows in pixels are packed with no padding.
            bitmap.setPixels(pixels, 0, width1, 0, 0, width1, height1);
            return bitmap;
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog left open by a load or a share from outliving the
        // activity.
        DismissProgressDialog();
    }
}
