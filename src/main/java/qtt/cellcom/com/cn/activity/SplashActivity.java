/*
 * Runs the app's launch screen: it shows a saved or bundled splash image, asks for privacy consent
 * on first run, then runs a chain of network steps before counting down to the main screen. After
 * consent, start() calls initData, which checks the package signature and starts queryCity;
 * queryCity leads to versionUpdate, then isFirstLogin and, when a phone number is stored,
 * isBindAccount and login. Every branch that goes on ends in gotoMainActivityReady, which shows
 * the skip label and starts the four-second MyCount timer whose finish opens MainActivity.
 * Meanwhile checkStartPage downloads the next splash image into app storage for later launches,
 * and mHandler carries two-second retries for failed requests.
 */
package qtt.cellcom.com.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.bean.CommonData;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.message.UmengNotifyClickActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.main.model.QueryPopWindowRes;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.VersionUpdate;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.SecondPackage;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.camera.util.SPConfigUtil;

public class SplashActivity extends UmengNotifyClickActivity {
    /**
     * Message codes handled by mHandler; of these, only VERSION_UPDATE and QUERY_CITY are posted
     * from this class, both as delayed retries after a failed request.
     */
    private static final int QUERY_DictAll = 1;

    private static final int VERSION_UPDATE = 5;
    private static final int QUERY_CITY = 6;
    private static final int SETP = 7;
    private static final int PERMISSIONS_CHECK = 8;

    /**
     * Copy of the "isFirst" preference, read in initData before queryCity starts; isFirstLogin
     * treats an empty value as the first launch.
     */
    private String isFirst;
    /**
     * Stored credentials read in initData; a non-empty mobilePhone leads isFirstLogin to the bind
     * check and the automatic login with password2.
     */
    private String mobilePhone;
    private String password2;
    private GifImageView ivGif;

    private Context context;
    /**
     * Created in onCreate before the early finish, so releaseResource can always cancel it from
     * onDestroy.
     */
    private MyCount myCount;
    private TextView skip_tv;
    /**
     * Either decoded from the saved splash file or taken from the layout's drawable; it may be
     * null, so start and release both check it first.
     */
    private GifDrawable gifDrawable;
    /**
     * Consent dialog; stays null on later launches, so start() only dismisses it when it exists
     * and is showing.
     */
    AlertDialog alertDialog;
    private TextView textTv;



    /**
     *公共变量
     */
    public String lon;
    public String lat;

    /**
     * Preference key; checkSpringFestival writes true under it on every onCreate.
     */
    public static final String SPRING_FESTIVAL = "SpringFestival";


    /**
     * Sets the festival flag unconditionally, so any reader of SPRING_FESTIVAL sees true once a
     * launch has passed this point.
     */
    private void checkSpringFestival() {
        PreferencesUtils.putBoolean(this,SPRING_FESTIVAL,true);
        //TODO 这里写，控制节日是否启动，
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android 9 the window may draw into the display cutout area, so the splash image can
        // fill the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 the bars are hidden through the insets controller; the legacy flags
            // below are still applied on every version.
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN//隐藏status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.welcome_splash);
        context = this;
        checkSpringFestival();
        skip_tv = findViewById(R.id.skip_tv);
        skip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity();
            }
        });

        // Four seconds with a one-second tick; it is built here, before the early finish, because
        // onDestroy calls releaseResource, which cancels this timer.
        myCount = new MyCount(4000, 1000);


        // 判断 Activity 是否是从桌面点击启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 应用程序已经在运行中，无需再次启动
            finish();
            // Returning here skips all image and consent setup, so ivGif and gifDrawable stay null
            // and releaseResource only cancels the timer, clears the handler and sends its
            // broadcast.
            return;
        }

        ivGif = findViewById(R.id.ivGif);

        // Same file that checkStartPage writes into after a download, so the image shown here is
        // the one fetched on an earlier launch.
        File splash = new File(getFilesDir().getAbsolutePath(), "splash.jpg");
        if (splash.exists() && splash.canRead()) {
            try {
                // GifDrawable decodes GIF data; if the saved file cannot be decoded this way, the
                // IOException path below shows it by its URL or the bundled image instead.
                gifDrawable = new GifDrawable(splash);
                ivGif.setImageDrawable(gifDrawable);
            }catch (IOException e){
                // Falls back to the remembered download URL, using the bundled splash as both
                // placeholder and error image; with no URL stored, only the bundled image is
                // loaded.
                String imageUrl = PreferencesUtils.getString(context,"splashImageUrl");
                if (imageUrl != null && !imageUrl.isEmpty()){
                    Picasso.with(context).load(imageUrl).placeholder(R.drawable.splash).error(R.drawable.splash).into(ivGif);
                }else {
                    Picasso.with(context).load(R.drawable.splash).into(ivGif);
                }
            }
        }else{
            // With no saved file, the layout's own drawable is cast and used, so the layout image
            // must be a GifDrawable or this cast fails.
            gifDrawable = (GifDrawable) ivGif.getDrawable();
        }

        //设置gif自动播放
        ivGif.post(new Runnable() {
            @Override
            public void run() {
                if (gifDrawable != null){
                    gifDrawable.start();
                }
            }
        });

        // 刚进应用，弹框提示，
        // 弹框方法
        String isFirst = SPConfigUtil.load("isFirst");
        // Consent state lives in SPConfigUtil, separate from the PreferencesUtils "isFirst" value
        // that isFirstLogin reads later; a null value here means the user has not agreed yet.
        if (isFirst == null) {
            PreferencesUtils.putString(this, "isFirstMain", "1");
            // 弹框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.welcome_splash_dialog, null);
            MaterialButton confirm_btn = view.findViewById(R.id.confirm_btn);
            TextView cancel_tv = view.findViewById(R.id.cancel_tv);
            textTv = view.findViewById(R.id.text_tv);

            SpannableStringBuilder spanText = new SpannableStringBuilder();
            // The link offsets below are character positions in this exact text, so any edit
            // before or inside the two titles must move them too.
            spanText.append("欢迎使用群体通！\n我们将通过《群体通用户协议》和《用户隐私政策》帮助你了解我们收集、使用、共享、存储信息情况，对信息的保护措施，以及你所享有的相关权利。\n请充分阅读理解上述协议的完整版，如您同意，请点击“同意”开始接受我们的服务。");

            // 1. 创建 Span
            ClickableSpan span1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    //跳转到注册规则的浏览器界面
                    textTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    Intent intent = new Intent();
                    intent.putExtra("URL", "register_rule");
                    intent.setClass(SplashActivity.this, WebViewActivity.class);
                    startActivity(intent);
                }
            };
            ClickableSpan span2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    //跳转到隐私策略的浏览器界面
                    textTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    Intent intent = new Intent();
                    intent.putExtra("URL", "privacy_policy");
                    intent.setClass(SplashActivity.this, WebViewActivity.class);
                    startActivity(intent);
                }
            };
            // 2. 应用 Span
            spanText.setSpan(span1, 14, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 《群体通用户协议》
            spanText.setSpan(span2, 24, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 《用户隐私政策》

            // The colour spans reuse the same ranges as the clickable spans, so the blue text and
            // the tappable text always match.
            int blueColor = getResources().getColor(R.color.blue); // 获取蓝色
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(blueColor);  // 创建一个新的 ForegroundColorSpan，并设置为蓝色
            spanText.setSpan(colorSpan1, 14, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 应用改变到原来的文本上
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(blueColor);  // 创建一个新的 ForegroundColorSpan，并设置为蓝色
            spanText.setSpan(colorSpan2, 24, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   // 应用改变到原来的文本上

            // 3. 启用 TextView 的 LinkMovementMethod
            textTv.setMovementMethod(LinkMovementMethod.getInstance());
            // 4. 设置 TextView 的文本
            textTv.setText(spanText);


            builder.setView(view);
            // show() builds and displays the dialog, and the returned instance is kept so start()
            // can dismiss it.
            alertDialog= builder.show();
            //禁止点击空白区域消失
            alertDialog.setCanceledOnTouchOutside(false);
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Consent is saved before start(), so the next launch skips the dialog even if
                    // this one is closed right after.
                    SPConfigUtil.save("isFirst", "1");
                    start();
                }
            });
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining closes the splash without calling start(), so initData, the update
                    // check and the SDK set-up never run.
                    finish();
                }
            });
        } else {
            start();
        }
    }

    /**
     * The single entry into the startup chain, reached from the consent button or directly on
     * later launches; the UMeng and Baidu set-up runs only from here.
     */
    private void start() {
        MyApplication app= (MyApplication) getApplication();
        if(alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        // initData only starts asynchronous requests, so the SDK set-up below runs before any of
        // their replies arrive.
        initData();
        app.initUMeng();

        app.initBaiDu();
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    /**
     * Reads the stored credentials and starts the request chain; any exception is only printed,
     * and checkStartPage still runs afterwards.
     */
    private void initData() {
        try {
            mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
            password2 = PreferencesUtils.getString(this, "password2");

            SecondPackage loadApk = new SecondPackage(this);
            // If the signature check fails, only the toast is shown and queryCity is not called,
            // so nothing in this chain reaches gotoMainActivityReady.
            if (!loadApk.getSignInfo()) {
                ToastUtils.centerShow(this, "请到正规安卓市场下载App");
            } else {
                // Must be read before queryCity, because the chain ends in isFirstLogin, which
                // relies on this field.
                isFirst = PreferencesUtils.getString(this, "isFirst");
                queryCity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkStartPage();
    }

    /**
     * Asks the server for the current launch image and syncs the saved file and preferences with
     * it; this only changes what later launches show, since onCreate has already loaded its image.
     */
    private void checkStartPage() {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = "https://api.example/sportgateway/api/platInform/queryStartPage.do";
        HttpHelper.getInstances(context).postJson(url, params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                Type type = new TypeToken<BaseRes<CommonData<QueryPopWindowRes>>>() {
                }.getType();
                BaseRes<CommonData<QueryPopWindowRes>> res = (BaseRes<CommonData<QueryPopWindowRes>>) result.readJson(type);
                // Both the outer code 0 and a returnCode of "success" are required; any other
                // reply leaves the saved image and preferences unchanged.
                if (res.getCode() == 0 && "success".equals(res.getData().getReturnCode())) {
                    QueryPopWindowRes queryPopWindowRes = res.getData().getData();
                    if (queryPopWindowRes != null) {
                        String image = queryPopWindowRes.getImage();
                        // 对比splashId，决定是否下载图片
                        final String splashId = queryPopWindowRes.getResourceid();
                        String oldSplashId = PreferencesUtils.getString(context, "splashId", "");
                        // The stored id defaults to an empty string, so the first non-empty
                        // resource id always differs and triggers a download.
                        if (!oldSplashId.equals(splashId)) {
                            // The URL is stored before the download finishes, so onCreate's
                            // fallback can load it by URL even if the file cannot be decoded.
                            PreferencesUtils.putString(context, "splashImageUrl",image);
                            File splash = new File(getFilesDir().getAbsolutePath(), "splash.jpg");
                            // The download writes over splash.jpg; only a success callback is
                            // given, so a failed download leaves splashId unchanged and the next
                            // launch tries again.
                            HttpHelper.getInstances(context).download(image, splash.getAbsolutePath(), new CellComHttpInterface.NetCallBack<File>() {
                                @Override
                                public void onSuccess(File fileObject) {
                                    // The id is saved only after the file has arrived, which is
                                    // what lets an interrupted download be retried.
                                    PreferencesUtils.putString(context, "splashId", splashId);
                                    String url = queryPopWindowRes.getUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        PreferencesUtils.putString(context, "splashIdUrl",url);
                                    }
                                    Log.d("DOWNLOAD", "onSuccess: " + fileObject.getAbsolutePath());
                                }
                            });
                        }
                    }else {
                        //启动页内容为空，把所有跟启动页有关的内容删掉
                        PreferencesUtils.putString(context, "splashIdUrl", "");
                        // An empty page reply clears the id, URL and click target, and the file is
                        // deleted, so the next launch falls back to the layout's image.
                        PreferencesUtils.putString(context, "splashId", "");
                        PreferencesUtils.putString(context, "splashImageUrl", "");
                        File splash = new File(getFilesDir().getAbsolutePath(), "splash.jpg");
                        if (splash.exists()){
                            splash.delete();
                        }
                    }
                }
            }
        });
    }

    //加载完成，显示跳过按钮并开始倒计时
    private void gotoMainActivityReady() {
        skip_tv.setVisibility(View.VISIBLE);

        // Starts the four-second countdown; its onFinish opens MainActivity unless the skip label
        // is tapped first.
        myCount.start();

        //热更新的图片如果有点击跳转链接，则可以点击
        String url = PreferencesUtils.getString(context, "splashIdUrl","");
        // Only images that came with a link get a click handler; an empty or missing "splashIdUrl"
        // leaves the image inert.
        if (!TextUtils.isEmpty(url)){
            ivGif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("URL", url);
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Used by both the skip label and the timer's finish; it finishes the splash so it does not
     * stay behind MainActivity.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // Forwards "fromclass" and "stype" only when the splash itself was started with
        // "fromclass" set to "MyApplication".
        if ("MyApplication".equals(getIntent().getStringExtra("fromclass"))) {
            intent.putExtra("fromclass", "MyApplication");
            intent.putExtra("stype", getIntent().getStringExtra("stype"));
        }

        SplashActivity.this.startActivity(intent);
        SplashActivity.this.finish();
    }

    /**
     * Checks for a new app version and decides whether the launch goes on, offers an update or
     * forces one.
     */
    private void versionUpdate() {
        String versionUpdate = PreferencesUtils.getString(this, "versionUpdate");
        if (TextUtils.isEmpty(versionUpdate)) {
            // With no stored URL it is derived from the base URL saved by queryCity, e.g.
            // "androidstadium/queryStadiumAll.do" becomes "androidversion/versionUpdate.do".
            versionUpdate = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidversion/versionUpdate");
        }
        HttpHelper.getInstances(this).send(versionUpdate, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Clearing pending messages before posting keeps at most one retry queued; a null
                // handler after onDestroy stops the retry loop.
                synchronized (this) {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        // 请求失败，2秒后重试
                        Message msg = Message.obtain();
                        msg.what = VERSION_UPDATE;
                        mHandler.sendMessageDelayed(msg, 2000);
                    }
                }
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                // Removes any pending retry so a late success does not also trigger a second run
                // of versionUpdate.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                final VersionUpdate[] data = result.read(VersionUpdate[].class, CellComAjaxResult.ParseType.GSON);
                if (data != null && data.length > 0) {
                    //  0表示无需更新，1表示可选更新
                    if ("0".equals(data[0].getIsUpgrade())) {
                        isFirstLogin();
                    } else if ("1".equals(data[0].getIsUpgrade())) {
                        // The cancel action goes on to isFirstLogin; the confirm action clears
                        // login data and opens the download screen instead.
                        SelStadiumTools.showAlertDialogTip(SplashActivity.this, "软件升级", data[0].getDescriber(), "取消", "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        isFirstLogin();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        // Stored login data is cleared before the download screen
                                        // opens; the splash is not finished here.
                                        CommonBusiness.destroyInfo(SplashActivity.this);
                                        Intent intent = new Intent(SplashActivity.this,
                                                DownloadManagerActivity2.class);
                                        intent.putExtra("des", data[0].getDescriber());
                                        intent.putExtra("downloadurl", data[0].getVersionPath());
                                        SplashActivity.this.startActivity(intent);
                                    }
                                });
                    }else if ("-1".equals(data[0].getIsUpgrade())){
                        //返回码为-1时，提示升级，并强制升级
                        SelStadiumTools.showTipDislog(SplashActivity.this,"软件升级",data[0].getDescriber(),"确定",new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                if (SelStadiumTools.dialog != null) {
                                    SelStadiumTools.dialog.dismiss();
                                    SelStadiumTools.dialog = null;
                                }
                                // In the forced case this dialog has only this one button, so the
                                // launch never goes on to isFirstLogin.
                                CommonBusiness.destroyInfo(SplashActivity.this);
                                Intent intent = new Intent(SplashActivity.this,
                                        DownloadManagerActivity2.class);
                                intent.putExtra("des", data[0].getDescriber());
                                intent.putExtra("downloadurl", data[0].getVersionPath());
                                SplashActivity.this.startActivity(intent);
                            }
                        });
                    }
                } else {
                    // A null or empty array counts as no update; an isUpgrade value other than
                    // "0", "1" or "-1" matches no branch, and no next step is started.
                    isFirstLogin();
                }
            }
        });
    }

    /**
     * Sends the given text as the "data" extra under a fixed action; releaseResource uses it to
     * send "stop".
     */
    public void sendNewDataBroadcast(String data) {
        Intent intent = new Intent();
        // 放入数据
        intent.putExtra("data", data);
        // 指定要发送的Action
        intent.setAction("com.torbedex.sport.MyApplication");

        // 发送广播
        sendBroadcast(intent);
    }

    /**
     * Picks the login step: a first launch or a missing phone number skips login; otherwise the
     * bind check decides whether to log in.
     */
    private void isFirstLogin() {
        if (TextUtils.isEmpty(isFirst)) {
            // Marks the launch as seen and sets a default city before showing the skip label.
            PreferencesUtils.putString(SplashActivity.this, "isFirst", "yes");
            PreferencesUtils.putString(SplashActivity.this, "locationcity", "广州市");
            gotoMainActivityReady();

        } else {
            // With no stored phone number there is nothing to log in with, so the countdown starts
            // at once.
            if (TextUtils.isEmpty(mobilePhone)) {
                gotoMainActivityReady();

            } else {
                // Only reached when the preference has been set and a phone number is stored.
                isBindAccount(mobilePhone);
            }
        }
    }

    /**
     * Dismisses the shared update dialog when the splash leaves the foreground, so the static
     * field does not keep a dialog from this activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (SelStadiumTools.dialog != null) {
                SelStadiumTools.dialog.dismiss();
                SelStadiumTools.dialog = null;
            }
        } catch (Exception e) {

        } finally {
            // Runs even if dismiss throws, so the static dialog reference is always cleared here.
            SelStadiumTools.dialog = null;
        }

    }

    @Override
    protected void onDestroy() {
        // Resources are released before super.onDestroy so the timer and handler stop before the
        // activity is torn down.
        releaseResource();
        super.onDestroy();
    }

    /**
     * Stops the countdown and pending retries, sends the "stop" broadcast and frees the GIF.
     */
    private void releaseResource() {
        myCount.cancel();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // Setting the handler to null makes every network callback's null check skip
            // scheduling further retries.
            mHandler = null;
        }
        sendNewDataBroadcast("stop");

        if (gifDrawable != null){
            gifDrawable.stop();
            // After recycle the drawable cannot be drawn again, so this is only done on destroy.
            gifDrawable.recycle();
        }
    }

    /**
     * 判断此手机号是否绑定过场馆
     */
    private void isBindAccount(final String mobilephone) {
        // Sends the stored phone number to the server; every outcome except the one that goes on
        // to login ends in gotoMainActivityReady.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("mobilephone", mobilephone);
        HttpHelper.getInstances(this).send("https://api.example/sportinterNew/androidaccount/isBindAccount.do", params,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            if (mHandler != null) {
                                mHandler.removeCallbacksAndMessages(null);
                            }
                            if (!TextUtils.isEmpty(result.getResult())) {
                                JSONArray jsonarray = new JSONArray(result.getResult());
                                // A first array element of "-100" clears stored login data; any
                                // other value goes on to the automatic login with the stored
                                // credentials.
                                if ("-100".equals(jsonarray.getString(0))) {
                                    CommonBusiness.destroyInfo(SplashActivity.this);
                                    gotoMainActivityReady();
                                } else {
                                    // 一键登录
                                    login(mobilePhone,password2);
                                }
                            } else {
                                // An empty reply, a parse error or a failed request all still show
                                // the skip label, so the launch is never blocked here.
                                gotoMainActivityReady();
                            }
                        } catch (Exception e) {
                            gotoMainActivityReady();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        gotoMainActivityReady();
                    }
                });
    }

    /**
     * APP后台登录接口
     *
     * @param loginId
     * @param password
     */
    private void login(final String loginId, final String password) {
        // Logs in with the given credentials and device token, then always calls
        // gotoMainActivityReady, whatever the reply.
        String userAll = PreferencesUtils.getString(this, "userAll");
        if (TextUtils.isEmpty(userAll)) {
            // Derived from the base URL like versionUpdate, e.g.
            // "androidstadium/queryStadiumAll.do" becomes "androidaccount/userAll.do".
            userAll = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/userAll");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("loginId", loginId);
        params.put("password", password);
        params.put("deviceToken", PreferencesUtils.getString(this, "deviceToken"));
        HttpHelper.getInstances(this).send(userAll, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    // An empty reply or "-1" means the login failed, and stored data is left as it
                    // is.
                    if (TextUtils.isEmpty(result.getResult()) || "-1".equals(result.getResult())) {
                        // 登录失败
                        gotoMainActivityReady();
                    } else {
                        // "-100" and "-101" clear stored login data; otherwise the reply is parsed
                        // as a JSON array of user objects.
                        if ("-100".equals(result.getResult()) || "-101".equals(result.getResult())) {
                            CommonBusiness.destroyInfo(SplashActivity.this);
                        } else {
                            JSONArray jsonarray = new JSONArray(result.getResult());
                            // An "isVerify" of "Y", in any case, also clears stored login data;
                            // only other values are saved as the logged-in user.
                            if ("Y".equalsIgnoreCase(jsonarray.getJSONObject(0).optString("isVerify"))) {
                                CommonBusiness.destroyInfo(SplashActivity.this);
                            } else {
                                CommonBusiness.parserLoginInfo(SplashActivity.this, result.getResult());
                            }
                        }
                        // Both the clearing and saving paths end here, so the countdown starts
                        // once login handling is done.
                        gotoMainActivityReady();
                    }
                } catch (Exception e) {
                    gotoMainActivityReady();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                gotoMainActivityReady();
            }
        });
    }

    /**
     * Fetches the sport area list, caches it as "city_data" and then goes on to versionUpdate.
     */
    public void queryCity() {
        // The base URL is rewritten on every launch, so the URLs derived from it in this class
        // always use this value.
        PreferencesUtils.putString(this, "queryStadiumAll", "https://api.example/sportinterNew/androidstadium/queryStadiumAll.do");
        String queryAreas = PreferencesUtils.getString(this, "getSportAreaVOLists");
        if (TextUtils.isEmpty(queryAreas)) {
            // With no stored URL, "androidstadium/queryStadiumAll.do" becomes
            // "androidstadium/getSportAreaVOLists.do".
            queryAreas = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidstadium/getSportAreaVOLists");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        // The "flags" parameter is always "-1" for this request.
        params.put("flags", "-1");
        HttpHelper.getInstances(this).send(queryAreas, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    if (!TextUtils.isEmpty(result.getResult())) {
                        JSONArray array = new JSONArray(result.getResult());
                        // Only the array's second element is cached; the first is not used here.
                        JSONArray jsonarray = array.getJSONArray(1);
                        if (jsonarray != null) {
                            PreferencesUtils.putString(SplashActivity.this, "city_data", jsonarray.toString());
                        }
                    }
                    // versionUpdate runs whether or not the reply held usable data, and also after
                    // a JSON error.
                    versionUpdate();
                } catch (JSONException e) {
                    versionUpdate();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failure with cached city data goes on with the cache; without a cache the
                // request is retried every two seconds until it succeeds or the handler is
                // cleared.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(SplashActivity.this, "city_data"))) {
                    versionUpdate();
                } else {
                    // 无缓存的城市数据，2秒后重试
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        Message msg = Message.obtain();
                        msg.what = QUERY_CITY;
                        mHandler.sendMessageDelayed(msg, 2000);
                    }
                }
            }
        });
    }

    /**
     * Runs delayed retries on the main thread by mapping each message code to the step to run
     * again; PERMISSIONS_CHECK does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PERMISSIONS_CHECK:

                    break;

                case QUERY_DictAll:
                    queryCity();
                    break;
                case VERSION_UPDATE:
                    versionUpdate();
                    break;
                case QUERY_CITY:
                    queryCity();
                    break;
                case SETP:
                    initData();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 定义一个倒计时的内部类
     */
    public class MyCount extends CountDownTimer {
        /**
         * Countdown for the skip label: each tick updates its text and the finish opens
         * MainActivity.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reached only if the skip label was not tapped first; releaseResource cancels the
            // timer when the activity is destroyed.
            gotoMainActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (skip_tv != null) {
                // Whole seconds are cut off by integer division, e.g. 2500 ms left shows as "跳过
                // 2S".
                int time = (int) (millisUntilFinished / 1000);
                skip_tv.setText("跳过 " + time + "S");
            }
        }
    }
}
