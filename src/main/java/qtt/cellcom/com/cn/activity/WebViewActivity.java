/*
 * Shows either a web page or a plain text passed in the launching Intent, under a header with a
 * title, an optional share button and an error panel. onCreate runs initView, initData and
 * initListener in that order: initData reads the extras, maps short keywords to fixed rule pages
 * and configures the WebView, then initListener installs the clients and loads the page, or shows
 * the text when the value has no "http". Pages on the same host as the opened address get the
 * stored user id, phone and auth flag through a getInfo script call, and can call back into the
 * activity through the bridge registered as "action". Sharing opens a share board whose outcome
 * reaches the page through shareAfter, while the file chooser parks the page's callback in a field
 * until the picker returns.
 */
package qtt.cellcom.com.cn.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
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

import java.time.LocalDate;
import java.util.Date;
import java.util.Hashtable;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
import qtt.cellcom.com.cn.activity.grzx.integral.JfxtActivity2;
import qtt.cellcom.com.cn.activity.grzx.physicaltest.PhysicalExaminationActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.more.ProblemFeedbackActivity;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

/**
 * 类描述：加载Web页面
 */
public class WebViewActivity extends FragmentActivityBase {
    /**
     * Log tag, used only when the image chooser result arrives.
     */
    private static final String TAG = "WebViewActivity";
    private WebView webView = null;
    /**
     * Value of the "URL" extra: a full address, a keyword that initData replaces with a rule page,
     * or plain text shown in the content panel. isOwnHost compares every page host against this
     * value's host.
     */
    private String mURL = null;
    private LinearLayout header, mWebViewLl, mContentLl,errorll;
    private ImageView backiv;
    private TextView nametv, sharetv;
    private TextView mContentTv;
    /**
     * Thumbnail address for sharing; the share button appears only when this is non-empty and the
     * address contains "http".
     */
    private String mPictureUrl;
    private UMImage image;
    /**
     * Link used by the share board, QR code and copy button; it is null until shareUM first runs,
     * so the first share falls back to mURL.
     */
    private String targetUrl;
    private String content;
    /**
     * title2 is the share title; onReceivedTitle also fills it when the header had no text of its
     * own.
     */
    private String title, title2;
    //关闭按钮类别
    private String close="";
    /**
     * Any non-empty value makes an http page show the fixed common-problems header title.
     */
    private String fromClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // initView must run first because initData writes to nametv and the WebView; initListener
        // must come after initData because it reads the mapped mURL.
        initView();
        initData();
        initListener();

    }

    private void initView() {
        header = (LinearLayout) findViewById(R.id.header);
        backiv = (ImageView) findViewById(R.id.backiv);
        nametv = (TextView) findViewById(R.id.nametv);
        sharetv = (TextView) findViewById(R.id.sharetv);
        mContentTv = (TextView) findViewById(R.id.content);
        webView = findViewById(R.id.web_view);
        mWebViewLl = findViewById(R.id.web_view_ll);
        mContentLl = findViewById(R.id.content_ll);
        errorll=findViewById(R.id.error_ll);
    }

    @Override
    protected void onDestroy() {
        /**
         * WebView的清除缓存
         */
        webView.clearCache(true);
        // The cache is cleared with true, which also drops disk-cached files, before history is
        // cleared and the view is destroyed.
        webView.clearHistory();
        // After destroy the WebView must not be touched again, so this comes last before the
        // superclass teardown.
        webView.destroy();
        super.onDestroy();
    }

    private void initData() {
        // Tints the status bar with the header colour.
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        mURL = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        mPictureUrl = getIntent().getStringExtra("pictureUrl");
        fromClass=getIntent().getStringExtra("fromClass");
        // May be null when the caller passes no "close" extra; onBackPressed checks for that.
        close = getIntent().getStringExtra("close");

        // An empty title leaves the header blank so onReceivedTitle can fill it from the page
        // later.
        if(!TextUtils.isEmpty(title)) {
            nametv.setText(title);
        }

        // A null or empty value finishes the activity, but finish does not end onCreate, so
        // initListener still runs; it stops early only for null.
        if (mURL != null && mURL.length() > 0) {
            // Checked before the keyword mapping, so keyword pages, which contain no "http" yet,
            // never show the share button.
            if (mURL.contains("http") && !TextUtils.isEmpty(mPictureUrl)) {
                sharetv.setVisibility(View.VISIBLE);
            }
            // Each keyword is replaced by a fixed address and a fixed header title, overriding any
            // title extra. A value that matches no keyword and has no "http" is kept and later
            // shown as text.
            if ("back_change_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/rule/commonProblemRule.html?link=unsubscribe";
                nametv.setText("退订协议");
            } else if ("coupons_exchange_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/weChat/views/personal/rule.html";
                nametv.setText("优惠券兑换规则");
            } else if ("coupons_use_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/weChat/views/personal/questionmode.html#/ticket";
                nametv.setText("优惠券使用规则");
            } else if ("credit_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/rule/credit_rule.html";
                nametv.setText("信用值规则");
            } else if ("inregral_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/rule/commonProblemRule.html?link=integral";
                nametv.setText("积分规则");
            } else if ("question_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/rule/question_rule.html";
                nametv.setText("常见问题");
            } else if ("register_rule".equals(mURL)) {
                // Appending the ISO local date makes the query change once a day, so a cached copy
                // of the agreement is reused for at most one day.
                mURL = "https://app.example/weixin/rule/register_rule.html?v=" + LocalDate.now().toString();
                nametv.setText("用户协议");
            } else if ("privacy_policy".equals(mURL)) {
                mURL = "https://app.example/weixin/rule/privacy_policy.html?v=" + LocalDate.now().toString();
                nametv.setText("隐私政策");
            } else if ("social_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/rule/social_rule.html";
                nametv.setText("社保卡规则");
            } else if ("instructions_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/rule/instructions_rule.html";
                nametv.setText("订场须知");
            } else if ("circle_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/rule/yue_sport_rule.html";
                nametv.setText("约运动规则");
            } else if ("sign_rule".equals(mURL)) {
                mURL = "https://app.example/weixin/rule/sign_rule.html?v=1";
                nametv.setText("打卡规则");
            }else if("course_notice".equals(mURL)){
                mURL = "https://app.example/weixin/rule/apply_clause_rule.html";
                nametv.setText("报名条款");
            }
            //页面布局算法
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            //支持任意比例缩放
            webView.getSettings().setUseWideViewPort(true);
            //可以缩放
            webView.getSettings().setSupportZoom(true);
            //设置出现缩放工具
            webView.getSettings().setBuiltInZoomControls(true);
            //隐藏缩放按钮
            webView.getSettings().setDisplayZoomControls(false);
            // Mixed-content loading is applied only on SDK levels above Lollipop.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                WebSettings settings = webView.getSettings();
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.getSettings().setBlockNetworkImage(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach JsInteration as window.action; its methods run on a WebView
            // background thread, not the UI thread.
            webView.addJavascriptInterface(new JsInteration(), "action");
            //允许JS自动打开窗口
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // Scroll bars sit outside the content, never fade, and are then disabled in both
            // directions.
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条覆盖在内容区域外侧
            webView.setScrollbarFadingEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
        } else {
            // Reached for a null or empty URL extra.
            finish();
        }

    }

    private void initListener() {
        // The header arrow always closes the activity, unlike the hardware back key, which walks
        // the web history first.
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sharetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUM();
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成
                super.onPageFinished(view, url);
                Log.e("WebView", new Date()+"onPageFinished"+url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("WebView", new Date()+"onPageStarted");
                Log.e("onPageStarted", url);
                // Starting to load either of these two fixed addresses is treated as a signal to
                // close the activity, so the web flow can end the screen by navigating there.
                if(url.startsWith("https://app.example/qtt-icbc/icbc_back.html") || "https://app.example/".equals(url)){
                    finish();
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the error panel over the page for any load error reported through this
                // callback.
                errorll.setVisibility(View.VISIBLE);
                Log.e("WebView", new Date()+"onReceivedError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default result, so the WebView follows links itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //标题为空时使用页面标题
                if (TextUtils.isEmpty(nametv.getText())) {
                    nametv.setText(title);
                    title2 = title;
                }
                //页面标题含404时显示错误提示
                if (title.contains("404")) {
                    errorll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 判断页面加载完成，且页面与打开的地址同域名
                if (newProgress == 100 && isOwnHost(view.getUrl())) {
                    // Defaults to "-1" here so a page sees "-1" when no user is stored.
                    String resourceId = PreferencesUtils.getString(WebViewActivity.this, "resourceId","-1");
                    String mobilePhone = PreferencesUtils.getString(WebViewActivity.this, "mobilePhone");
                    String isAuth = PreferencesUtils.getString(WebViewActivity.this, "isAuth");
                    // Any value other than "Y" or "y" is sent as "N"; for example "yes" becomes
                    // "N".
                    if(!"Y".equalsIgnoreCase(isAuth)){
                        isAuth="N";
                    }
                    // The three values are placed straight between single quotes in the script
                    // string passed to the page's getInfo.
                    webView.loadUrl("javascript:getInfo('android','"+resourceId+"','"+mobilePhone+"','"+isAuth+"')");
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Keeps the callback until the picker returns; returning true means this activity
                // must answer it, which onActivityResultAboveL does once.
                uploadMessage = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });

        if (mURL == null) {
            return;
        }
        // Uses contains rather than a prefix test, so any value with "http" anywhere in it is
        // loaded as an address.
        if (mURL.contains("http")) {
            if(!TextUtils.isEmpty(fromClass)){
                nametv.setText("常见问题");
            }
            webView.loadUrl(mURL);
        } else {
            // Non-address values are shown as text under a fixed registration-notice title, with
            // the WebView hidden.
            nametv.setText("报名须知");
            mWebViewLl.setVisibility(View.GONE);
            mContentLl.setVisibility(View.VISIBLE);
            mContentTv.setText(mURL);
        }
    }

    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending file chooser callback from onShowFileChooser; it is set to null once answered.
     */
    ValueCallback<Uri[]> uploadMessage;

    /**
     * Separates the chooser result from the share SDK's results in onActivityResult.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1;

    private void openImageChooserActivity() {
        // Asks for one openable item of any image type, wrapped in the system chooser.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, back goes back a page, except that a current address containing one
        // particular domain closes the activity. Without history the key falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if(webView.getUrl().contains("icbc.com.cn")){
                finish();
            }else{
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the caller passed "SDK" as close, back always finishes directly.
        if(close!=null && "SDK".equals(close)){
            finish();
        }else{
            super.onBackPressed();
        }
    }

    private void shareUM(){
        // Empty title and text let shareUM fill them from the header and mURL; the link is
        // whatever the last share left in targetUrl.
        shareUM("","",mPictureUrl,targetUrl);
    }

    //分享
    private void shareUM(String sharetitle,String sharetext,String pictureUrl,String sharelink) {
        // The share title comes from the argument, or from the header text when that is empty.
        title2 = sharetitle;
        if (TextUtils.isEmpty(title2)) {
            title2 = nametv.getText().toString();
        }
        content = sharetext;
        image = new UMImage(this, pictureUrl);
        targetUrl = sharelink;
        //特定活动使用固定的分享内容
        if(!TextUtils.isEmpty(sharetitle) && sharetitle.contains("医")){
            targetUrl = "http://app.example/weixin/action/200408/";
            title2 = "致敬抗疫英雄，群体通送医护人员专属福利";
            content = "先领优惠券，再上群体通订场，享受运动优惠！";
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.share_picture));
        }else if(!TextUtils.isEmpty(title2) && title2.contains("一起为全民健身月助力代言")){
            targetUrl = "http://app.example/weixin/action/gz200808/";
            title2 = "我为“全民健身月”助力代言";
            content = "一起为全民健身月摇旗呐喊，参与运动锻炼，战胜疫情！";
            image = new UMImage(this, "http://app.example/weixin/action/gz200808/static/image/20_08/img_share.png");
        }else{
            // Fallbacks for a normal page: for example shareUM("", "", pic, null) on page X shares
            // link X, the header text as title and X as the description.
            if(TextUtils.isEmpty(targetUrl)){
                targetUrl = mURL;
            }
            if(TextUtils.isEmpty(title2)){
                title2 = nametv.getText().toString();
            }
            if(TextUtils.isEmpty(content)){
                content = mURL;
            }
            image = new UMImage(this, pictureUrl);
        }
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);
        // The board lists three platforms and two extra buttons, for a QR-code dialog and for
        // copying the link; the callback tells them apart by keyword.
        new ShareAction(WebViewActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mKeyword.equals("umeng_sharebutton_copy")) {
                            // The dialog is shown before its window gets the custom layout,
                            // because the window's content can only be replaced once it exists.
                            final AlertDialog confirm = new AlertDialog.Builder(WebViewActivity.this).create();
                            confirm.show();
                            confirm.setCanceledOnTouchOutside(false);
                            confirm.getWindow().setContentView(R.layout.app_alertdialog);
                            final ImageView code_iv = confirm.getWindow().findViewById(R.id.code_iv);
                            final ImageView logo_iv = confirm.getWindow().findViewById(R.id.logo_iv);
                            final ImageView close_iv = confirm.getWindow().findViewById(R.id.close_iv);
                            // Posted so the image view has been laid out and its width and height
                            // are real; at zero size encoding fails, Create2DCode returns null and
                            // the logo stays hidden.
                            code_iv.post(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap mBitmap = Create2DCode(targetUrl, code_iv.getWidth(), code_iv.getHeight());
                                    //将生成的二维码绑定到imageview上
                                    if (mBitmap != null) {
                                        code_iv.setImageBitmap(mBitmap);
                                        logo_iv.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                            close_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirm.dismiss();
                                }
                            });
                            // Sizes the dialog to the full default display and clears the window
                            // background so the custom layout covers the screen.
                            WindowManager.LayoutParams m_window_param = confirm.getWindow().getAttributes();  // 获取对话框当前的参数值
                            WindowManager mwindowmManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            m_window_param.width = mwindowmManager.getDefaultDisplay().getWidth();
                            m_window_param.height = mwindowmManager.getDefaultDisplay().getHeight();
                            confirm.getWindow().setBackgroundDrawable(new BitmapDrawable());
                            confirm.getWindow().setAttributes(m_window_param);
                        } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_copyurl")) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the current share link as plain text.
                            cmb.setPrimaryClip(ClipData.newPlainText("text", targetUrl));
                            ToastUtils.centerShow(WebViewActivity.this, "链接已成功拷贝");
                        } else if (snsPlatform.mPlatform == SHARE_MEDIA.SINA) {
                            // A SINA result posts the image and a "#title#" text line instead of a
                            // web card.
                            new ShareAction(WebViewActivity.this).withMedia(image).withText("#" + title2 + "#" + "\n     " + content)
                                    .setPlatform(share_media).setCallback(shareListener).share();
                        } else {
                            UMWeb web = new UMWeb(targetUrl);       //分享的链接
                            // The moments card uses the description as its title; other platforms
                            // use the share title.
                            if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                web.setTitle(content);         //朋友圈title标题为图文内容
                            } else {
                                web.setTitle(title2);         //其他平台使用分享标题
                            }
                            web.setDescription(content);    //描述
                            web.setThumb(image);             //多媒体分享缩略图
                            new ShareAction(WebViewActivity.this).withMedia(web).setPlatform(share_media)
                                    .setCallback(shareListener).share();
                        }
                    }
                }).addButton("umeng_sharebutton_copy", "umeng_sharebutton_copy", "umeng_socialize_copy", "umeng_socialize_copy")
                .addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl").open(config);
    }

    /**
     * Reports every share outcome with a toast and closes the progress dialog opened in onStart.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ShowProgressDialog(R.string.hsc_progress);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DismissProgressDialog();
            // Only a successful share tells the page through its shareAfter function.
            webView.loadUrl("javascript:shareAfter()");
            ToastUtils.centerShow(WebViewActivity.this, "分享成功了");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
            ToastUtils.centerShow(WebViewActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
            ToastUtils.centerShow(WebViewActivity.this, "分享取消了");
        }
    };

    /**
     * Methods the page can call through the "action" bridge; because they run off the UI thread,
     * those that touch views or the WebView post to runOnUiThread.
     */
    public class JsInteration {
        /**
         * 打开登录页面
         */
        @JavascriptInterface
        public void action1988Do() {
            // Opens the login screen without checking whether a user is already stored.
            OpenActivity(LoginActivity2.class);
        }

        /**
         * 跳转到场馆页面
         */
        @JavascriptInterface
        public void jumpVenue() {
            // Broadcasts a request to switch the main screen to its venue tab, then opens
            // MainActivity 1000 ms later, so the broadcast always goes out first.
            Intent intent = new Intent();
            intent.putExtra("data","is_open_stadiumlistfragment");
            intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
            sendBroadcast(intent);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }, 1000);
        }

        /**
         * 跳转到课程页面
         */
        @JavascriptInterface
        public void jumpCourse() {
            // Same flow as jumpVenue, with the course tab as the requested target.
            Intent intent = new Intent();
            intent.putExtra("data","is_open_course");
            intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
            sendBroadcast(intent);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }, 1000);
        }
        /**
         * 跳转到积分兑换
         */
        @JavascriptInterface
        public void jumpScore() {
            // An empty stored resource id counts as logged out and leads to login instead of the
            // points screen.
            if(TextUtils.isEmpty(PreferencesUtils.getString(WebViewActivity.this,"resourceId"))){
                OpenActivity(LoginActivity2.class);
            }
            else{
                Intent intent = new Intent();
                intent.setClass(WebViewActivity.this, JfxtActivity2.class);
                startActivity(intent);

            }
        }
        @JavascriptInterface
        public void shareding(final String title,final String text,final String pictureUrl,final String link) {
            // shareUM reads the header and opens dialogs, so it runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareUM(title,text,pictureUrl,link);
                }
            });
       }

        /**
         * 报名中检查是否已登录
         */
        @JavascriptInterface
        public void toLogin(){
            // Defaults to "", so a missing id counts as logged out, unlike the "-1" sent through
            // getInfo.
            String resourceId = PreferencesUtils.getString(WebViewActivity.this, "resourceId", "");

            if ("".equals(resourceId)) {
                OpenActivity(LoginActivity2.class);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getUrl must be read on the UI thread; the host check keeps the id to
                        // pages from the opened host.
                        if (isOwnHost(webView.getUrl())) {
                            webView.loadUrl("javascript:getIdFun('" + resourceId + "')");
                        }
                    }
                });
            }
        }

        /**
         * 前往问题反馈
         */
        @JavascriptInterface
        public void toFeedback(){
            // Feedback needs a stored user; the extra marks this activity as the caller.
            if(TextUtils.isEmpty(PreferencesUtils.getString(WebViewActivity.this,"resourceId"))){
                OpenActivity(LoginActivity2.class);
            }
            else{
                Intent intent = new Intent(WebViewActivity.this, ProblemFeedbackActivity.class);
                intent.putExtra("fromClass","WebViewActivity");
                startActivity(intent);
            }

        }

        /**
         * 前往实名认证
         */
        @JavascriptInterface
        public void toIdCard() {
            // Login comes first when no resource id is stored; otherwise the real-name screen
            // opens.
            String resourceId = PreferencesUtils.getString(WebViewActivity.this, "resourceId", "");
            if ("".equals(resourceId)) {
                OpenActivity(LoginActivity2.class);
            } else {
                OpenActivity(AuthenticatedActivity.class);
            }
        }

        //跳转到体测记录页面
        @JavascriptInterface
        public void toList() {
            // Opens the physical test records without a login check.
            OpenActivity(PhysicalExaminationActivity.class);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Chooser results are handled here; all other request codes go to the share SDK.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            Log.d(TAG, "onActivityResult: " + intent);
            // With no pending callback the result is dropped.
            if (null == this.mUploadMessage && null == uploadMessage) return;
            // A cancelled pick or missing intent gives null.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessage != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }

        } else {
            //分享到微信等多平台需要回调
            super.onActivityResult(requestCode, resultCode, intent);
            // The share SDK needs these results to finish platform shares started from this
            // screen.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Ignores anything but a pending chooser request.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessage == null)
            return;

        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks arrive as clip data, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When a data string is present it replaces the clip-data list with a single URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Null results, as after a cancel, tell the WebView nothing was chosen; the field is then
        // cleared so the callback is answered only once.
        uploadMessage.onReceiveValue(results);
        uploadMessage = null;
    }

    @Override
    protected void onResume() {
        // Closes a progress dialog left from a share when returning from the platform app.
        DismissProgressDialog();
        //未登录且处于抽奖页面时，通知页面当前无登录用户
        if("".equals(PreferencesUtils.getString(WebViewActivity.this, "resourceId", ""))
                && "http://app.example/weixin/action/gz200808/?type=app#/pages/lottery/index".equals(webView.getUrl())){
            // On the exact lottery address with no stored user, the page is told the id is "-1".
            webView.loadUrl("javascript:getIdFun('-1')");
        }
        super.onResume();
    }

    /**
     * 生成二维码图片
     *
     * @param str 二维码中的内容
     * @return 二维码图片
     */
    public static Bitmap Create2DCode(String str, int deWidth,int deHeight) {
        //生成二维矩阵,编码时指定大小
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A zero margin lets the code fill the whole image view.
            hints.put(EncodeHintType.MARGIN, 0);
            // The matrix may come out larger than requested when the content needs more modules,
            // so the bitmap takes the matrix's own size.
            BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, deWidth, deHeight, hints);

            int width = matrix.getWidth();
            int height = matrix.getHeight();
            //二维矩阵转为一维像素数据
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //x：向右（列），y：向下（行）
                    if (matrix.get(x,y)) {
                        // Row-major index: for width 200, the module at x 3, y 2 goes to pixel
                        // 403; set modules are opaque black, others opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            // Any encoding failure, such as empty content or a zero size, yields null so callers
            // can skip showing the code.
            return null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses the lookup without a default, unlike the "-1" default in onProgressChanged.
        String resourceId = PreferencesUtils.getString(WebViewActivity.this, "resourceId");
        String mobilePhone = PreferencesUtils.getString(WebViewActivity.this, "mobilePhone");
        String isAuth = PreferencesUtils.getString(WebViewActivity.this, "isAuth");
        if(!"Y".equalsIgnoreCase(isAuth)){
            isAuth="N";
        }
        // Re-sends user info after returning from another screen, such as login, so the page sees
        // the current state.
        if(isOwnHost(webView.getUrl())){
            webView.loadUrl("javascript:getInfo('android','"+resourceId+"','"+mobilePhone+"','"+isAuth+"')");
        }
    }

    //只向与打开的地址同域名的页面传递用户信息
    private boolean isOwnHost(String url) {
        return url != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mURL).getHost());
    }
}
