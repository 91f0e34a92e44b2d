/*
 * Runs a sign-in screen where a phone number plus SMS code either logs in or registers, and where
 * a Umeng-authorized third-party account can also sign in. In the phone flow, tapping the code
 * button validates the number and opens a captcha dialog through SelStadiumTools. That dialog
 * calls getAuthCode with type "8", and submitting then posts the phone and code through
 * loginRegister. In the third-party flow, callThirdPlatform asks Umeng for the user's info and the
 * listener calls thirdLogin, which either finishes sign-in or opens a bind dialog that feeds
 * getAuthCode with type "3" and then thirdLoginBind. Shared fields (ticket, url, flag, userinfo,
 * uid, platform) carry state from one request to the next. Most sign-in successes funnel into
 * presentQuan and then gotoActivity.
 */
package qtt.cellcom.com.cn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.bean.CommonData;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.CellcomUtil;

import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.set.LoginUnwrapActivity;
import qtt.cellcom.com.cn.activity.more.SafetyCheckActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.Comm;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.popupwindow.BottomPhotoPop;

/**
 * 用途：登录注册页面
 */
public class LoginRegisterActivity extends FragmentActivityBase implements View.OnClickListener {
    private String pageName = "LoginActivity";
    private LinearLayout backLl,parentLl;
    private TextView accountLoginTv;
    private EditText phoneEt, authCodeEt;
    private TextView authCodeTv;
    private Button submitBtn;
    private TextView registerProtocolTv, privacyPolicyTv;
    private ImageView wxIv, qqIv;
    private CheckBox agreeCb;
    private LoginRegisterActivity self;

    /**
     * Bind-phone dialog built by showUserInfoTip; its close and confirm listeners dismiss this
     * same instance.
     */
    private AlertDialog authCodeDialog;
    /**
     * Code button inside the bind dialog. getAuthCode and MyCount switch this view, not
     * authCodeTv, whenever the code type is anything other than "8".
     */
    private TextView authCodeBtn;

    private BottomPhotoPop bottomPhotoPop;
    private ReceiveBroadCast receiveBroadCast;

    /**
     * Both timers are created lazily in getAuthCode with a 120000 ms span and 1000 ms ticks,
     * reused on later sends, and cancelled in onDestroy.
     */
    private MyCount myLoginCount;//登录注册一键验证码倒计时
    private MyCount myThirdCount;//第三方一键验证码倒计时
    /**
     * Rewritten on every edit in the captcha dialog and sent as the code parameter when the SMS
     * code is requested with type "8".
     */
    private String identifyCode = ""; //图形验证码
    private String loginId; //手机号
    private String authCode; //验证码
    /**
     * Holds the third element of the thirdLogin/thirdLoginBind reply or Comm.getInfo from
     * loginRegister. It is handed to CommonBusiness.parserLoginInfo, and in the closure case
     * thirdLogin splits it on commas.
     */
    private String userinfo; //登录获取的信息
    /**
     * Set to "android" plus the phone or the third-party uid. The same value goes into the captcha
     * URL and into getAuthCode's parameters, so both must come from the same getIdentifyingCode or
     * showUserInfoTip call.
     */
    private String ticket; //获取图形验证码参数
    /**
     * Last captcha image URL built; the refresh handlers reload it with an extra time parameter
     * appended.
     */
    private String url;//获取图形验证码参数

    private String resourceId;
    /**
     * Last status string parsed from thirdLogin, thirdLoginBind or bindAccount; gotoActivity reads
     * it to choose its toast. loginRegister does not set it.
     */
    private String flag;
    private String discription;

    //获取图片动画
    private Animation animation;
    /**
     * Used to stop the refresh icon's spin after a delay and to close the captcha dialog 1500 ms
     * after a successful SMS send.
     */
    private Handler handler;

    //第三方登录
    private String uid;
    /**
     * Icon URL from the Umeng reply, forwarded to SafetyCheckActivity by loginSuccess (an empty
     * string when null).
     */
    private String userPhoto;
    /**
     * Static, so the value set in the Umeng onComplete callback is shared by every instance of
     * this activity. thirdLogin and thirdLoginBind read it to pick the types parameter.
     */
    private static SHARE_MEDIA platform;
    private UMShareAPI uMShareAPI;

    /**
     * Click handler for the options of bottomPhotoPop. It opens ResetPasswordActivity or
     * LoginUnwrapActivity depending on the tapped id, and dismisses the pop after any click,
     * including an unmatched id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            int id = v.getId();
            if (id == R.id.tv_daidu_map) {
                intent.setClass(LoginRegisterActivity.this, ResetPasswordActivity.class);
                startActivity(intent);
            } else if (id == R.id.tv_gaode_map) {
                intent.setClass(LoginRegisterActivity.this, LoginUnwrapActivity.class);
                startActivity(intent);
            }
            bottomPhotoPop.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register_activity);
        // Stored before the init calls so that network callbacks and anonymous listeners can refer
        // to the activity as self.
        self = this;

        // Order matters: initView must fill the view fields before initListener attaches listeners
        // to them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        backLl = findViewById(R.id.back_ll);
        accountLoginTv = findViewById(R.id.account_login_tv);
        phoneEt = findViewById(R.id.phone_et);
        authCodeEt = findViewById(R.id.auth_code_et);
        authCodeTv = findViewById(R.id.auth_code_tv);
        submitBtn = findViewById(R.id.submit_btn);
        registerProtocolTv = findViewById(R.id.register_protocol_tv);
        privacyPolicyTv = findViewById(R.id.privacy_policy_tv);
        wxIv = findViewById(R.id.wx_iv);
        qqIv = findViewById(R.id.qq_iv);
        agreeCb = findViewById(R.id.agree_cb);
    }

    private void initData() {
        // The config asks Umeng to require authorization when getPlatformInfo is called. It is set
        // on the shared API instance that callThirdPlatform uses.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        uMShareAPI = UMShareAPI.get(this);
        uMShareAPI.setShareConfig(config);

        handler = new Handler();
        // One full turn around the view's centre every 500 ms, repeating with no limit. The
        // refresh handlers clear it after 1000 ms, so the icon spins about twice per tap.
        animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(false);

        // The receiver listens on an action equal to this class's name and finishes the screen
        // when the broadcast's data extra is "close". It is unregistered in onDestroy.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginRegisterActivity.class.getName());
        this.registerReceiver(receiveBroadCast, filter);
    }

    void checkPermission() {

    }

    /**
     * Closes the screen outright.
     */
    void deniedPermission() {
        finish();
    }

    /**
     * Non-cancelable dialog; both buttons finish the screen, and the positive one also opens the
     * app's system settings page through MyUtil.
     */
    void neverAskPermission() {
        new MaterialAlertDialogBuilder(this).setMessage("您已经关闭了手机信息访问权限，为了保证功能可用，请前往系统设置>权限>开启")
                .setPositiveButton("设置", (dialog, which) -> {
                    finish();
                    MyUtil.getAppDetailSettingIntent(self);
                }).setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    finish();
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        LoginRegisterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initListener() {
        backLl.setOnClickListener(this);
        authCodeTv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        registerProtocolTv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
        wxIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);
        accountLoginTv.setOnClickListener(this);

        // The submit button is enabled only while both the phone and code fields are non-empty.
        // Each watcher tests its own new text plus the other field, so the last edit decides. For
        // example, clearing the phone field greys the button even if a code is typed.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0 && !TextUtils.isEmpty(authCodeEt.getText().toString())){
                    submitBtn.setEnabled(true);
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_blue));
                }else {
                    submitBtn.setEnabled(false);
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        authCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0 && !TextUtils.isEmpty(phoneEt.getText().toString())){
                    submitBtn.setEnabled(true);
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_blue));
                }else {
                    submitBtn.setEnabled(false);
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered in initListener by view id; ids with no case do
        // nothing.
        switch (view.getId()) {
            case R.id.back_ll:
                //关闭软键盘
                CommonBusiness.closeInputMethod(this);
                finish();
                break;
            case R.id.account_login_tv: //帐号密码登录
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity2.class);
                intent.putExtra("fromClass", LoginRegisterActivity.class.getName());
                startActivity(intent);
                //关闭软键盘
                CommonBusiness.closeInputMethod(this);
                // Finishing after starting LoginActivity2 removes this screen, so back from the
                // account-password screen does not return here.
                finish();
                break;
            case R.id.auth_code_tv:
                String phone = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.centerShow(this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phone)) {
                    ToastUtils.centerShow(this, "手机号码格式错误");
                    return;
                }
                // Disabled before the captcha dialog opens so it cannot be opened twice. It is
                // re-enabled by the dialog's close handler, by any non-success path in
                // getAuthCode, or by MyCount.onFinish.
                authCodeTv.setEnabled(false);
                getIdentifyingCode(phone);
                break;
            case R.id.submit_btn:
                loginId = phoneEt.getText().toString();
                authCode = authCodeEt.getText().toString();
                // The agreement checkbox is tested before any field, so no request is sent until
                // it is ticked; the phone checks repeat those in the auth_code_tv case.
                if(!agreeCb.isChecked()){
                    ToastUtils.centerShow(this, "您需要勾选同意群体通用户协议和用户隐私政策");
                    return;
                }
                if (TextUtils.isEmpty(loginId)) {
                    ToastUtils.centerShow(this, "请输入手机号");
                    return;
                }
                if (!RegExpValidator.IsHandset(loginId)) {
                    ToastUtils.centerShow(this, "手机号码格式错误");
                    return;
                }
                if (TextUtils.isEmpty(authCode)) {
                    ToastUtils.centerShow(this, "请输入验证码");
                    return;
                }
                loginRegister(loginId, authCode);
                break;
            case R.id.register_protocol_tv:
                Intent intent1 = new Intent();
                // WebViewActivity receives a key string under URL rather than an address; the
                // privacy case below passes a different key.
                intent1.putExtra("URL", "register_rule");
                intent1.setClass(this, WebViewActivity.class);
                startActivity(intent1);
                break;
            case R.id.privacy_policy_tv:
                Intent intent2 = new Intent();
                intent2.putExtra("URL", "privacy_policy");
                intent2.setClass(this, WebViewActivity.class);
                startActivity(intent2);
                break;
            case R.id.wx_iv:
                //友盟
                callThirdPlatform(this, SHARE_MEDIA.WEIXIN, "您还没安装微信客户端");
                break;
            case R.id.qq_iv:
                callThirdPlatform(this, SHARE_MEDIA.QQ, "您还没安装QQ客户端");
                break;
            default:
                break;
        }
    }

    public void callThirdPlatform(Activity activity, SHARE_MEDIA share_media, String tip) {
        if(!agreeCb.isChecked()){
            ToastUtils.centerShow(this, "您需要勾选同意群体通用户协议和用户隐私政策");
            return;
        }
        // If the client for the chosen platform is installed, the progress dialog is shown and any
        // stored authorization is deleted, so getPlatformInfo asks the user again. The progress
        // dialog stays up until thirdLogin's reply or a listener error or cancel.
        if (uMShareAPI.isInstall(activity, share_media)) {
            ShowProgressDialog(R.string.hsc_progress);
            uMShareAPI.deleteOauth(activity, share_media, null);
            uMShareAPI.getPlatformInfo(activity, share_media, muMDataListener);
        } else {
            // When the client is missing, only the caller-supplied tip is shown and no request is
            // made.
            DismissProgressDialog();
            ToastUtils.centerShow(activity, tip);
        }
    }

    /**
     * Receives the Umeng result. On completion it saves the uid and iconurl entries plus the
     * platform, then starts thirdLogin. Errors and cancellations both dismiss the progress dialog
     * and show the same failure toast.
     */
    UMAuthListener muMDataListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            uid = map.get("uid");
            userPhoto = map.get("iconurl");
            platform = share_media;
            thirdLogin();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            DismissProgressDialog();
            Toast.makeText(LoginRegisterActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            DismissProgressDialog();
            Toast.makeText(LoginRegisterActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }
    };

    //第三方登录绑定手机号弹窗
    private void showUserInfoTip() {
        // The dialog is shown before its window content is replaced. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the EditTexts in the custom layout bring up the soft
        // keyboard.
        authCodeDialog = new AlertDialog.Builder(this).create();
        authCodeDialog.show();
        authCodeDialog.setCancelable(false);
        authCodeDialog.getWindow().setContentView(R.layout.bind_userinfo_layout);
        authCodeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // These locals shadow the activity fields of the same names. Inside this dialog's
        // listeners they refer to the dialog's own inputs, not the main screen's.
        final EditText phoneEt = (EditText) authCodeDialog.getWindow().findViewById(R.id.phone_et);
        Button confirmBtn = (Button) authCodeDialog.getWindow().findViewById(R.id.confirm_btn);
        final EditText authCodeEt = (EditText) authCodeDialog.getWindow().findViewById(R.id.auth_code_et);
        final EditText imageCodeEt = (EditText) authCodeDialog.getWindow().findViewById(R.id.image_code_et);
        final ImageView imageCodeIv = (ImageView) authCodeDialog.getWindow().findViewById(R.id.image_code_iv);
        ImageView refreshIv = (ImageView) authCodeDialog.getWindow().findViewById(R.id.refresh_iv);

        // The ticket is built from the third-party uid instead of a phone number. getAuthCode
        // later sends this same ticket with the image code.
        ticket = "android" + uid;
        long timestamp = System.currentTimeMillis();
        // authstring is the MD5 of the timestamp joined with a fixed string, so the query changes
        // on every call, and ticket ties the image to the later SMS request.
        url = "https://app.example/sportinterNew/notify/code.do" + "?ticket=" + ticket + "&timestamp=" + timestamp + "&authstring=" + CellcomUtil.encodeMD5(timestamp+"YOUR_AUTH_SALT");
        // Appending the current time makes each load a distinct URL, so Picasso fetches a new
        // image instead of reusing its cached one.
        Picasso.with(this).load(url + "&time=" + System.currentTimeMillis()).into(imageCodeIv);

        ImageView closeIv = (ImageView) authCodeDialog.getWindow().findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authCodeDialog.dismiss();
            }
        });

        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spins the refresh icon while a fresh captcha loads and stops it after 1000 ms,
                // whether or not the image has arrived.
                view.startAnimation(animation);
                Picasso.with(LoginRegisterActivity.this).load(url + "&time=" + System.currentTimeMillis()).into(imageCodeIv);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                    }
                }, 1000);
            }
        });

        authCodeBtn = (TextView) authCodeDialog.getWindow().findViewById(R.id.auth_code_btn);
        authCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.centerShow(LoginRegisterActivity.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phone)) {
                    ToastUtils.centerShow(LoginRegisterActivity.this, "手机号码格式错误");
                    return;
                }
                String code = imageCodeEt.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.centerShow(LoginRegisterActivity.this, "请输入图形验证码");
                    return;
                }
                // The button is disabled until getAuthCode replies. Type "3" routes that method's
                // callbacks and myThirdCount to authCodeBtn rather than to authCodeTv.
                authCodeBtn.setEnabled(false);
                getAuthCode(phone, "3", code);
            }
        });

        // Confirm requires phone, image code and SMS code in that order. It then sends only the
        // phone and SMS code to thirdLoginBind and closes the dialog without waiting for the
        // reply.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastUtils.centerShow(LoginRegisterActivity.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phoneEt.getText().toString())) {
                    ToastUtils.centerShow(LoginRegisterActivity.this, "手机号码格式错误");
                    return;
                }
                if (TextUtils.isEmpty(imageCodeEt.getText().toString())) {
                    ToastUtils.centerShow(LoginRegisterActivity.this, "请输入图形验证码");
                    return;
                }
                if (TextUtils.isEmpty(authCodeEt.getText().toString())) {
                    ToastUtils.centerShow(LoginRegisterActivity.this, "请输入验证码");
                    return;
                }
                thirdLoginBind(phoneEt.getText().toString(), authCodeEt.getText().toString());
                authCodeDialog.dismiss();
            }
        });

        // The dialog is sized to the display width minus 100 pixels, leaving a margin on both
        // sides.
        WindowManager.LayoutParams layoutParams = authCodeDialog.getWindow().getAttributes();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams.width = m.getDefaultDisplay().getWidth() - 100;
        authCodeDialog.getWindow().setAttributes(layoutParams);
    }

    //第三方登录
    private void thirdLogin() {
        CellComAjaxParams params = new CellComAjaxParams();
        // Maps the stored platform to the types value: WEIXIN "1", QQ "2", SINA "4", anything else
        // "3". thirdLoginBind uses the same mapping.
        if (platform == SHARE_MEDIA.WEIXIN) {
            params.put("types", "1");
        } else if (platform == SHARE_MEDIA.QQ) {
            params.put("types", "2");
        } else if (platform == SHARE_MEDIA.SINA) {
            params.put("types", "4");
        } else {
            params.put("types", "3");
        }
        params.put("unionId", uid);
        // The push device token is read from preferences and sent with the unionId.
        params.put("deviceToken", PreferencesUtils.getString(this, "deviceToken"));

        // A stored thirdLogin URL is used when present. Otherwise the saved queryStadiumAll URL is
        // rewritten, so ".../androidstadium/queryStadiumAll" becomes
        // ".../androidaccount/thirdLogin". The other requests in this class use the same fallback
        // pattern.
        String url  = PreferencesUtils.getString(this, "thirdLogin");
        if(TextUtils.isEmpty(url)){
            url =  PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/thirdLogin");
        }
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.centerShow(self, "登录超时,请稍后再试");
                        return;
                    }
                    // The reply is a JSON array of flag, description and user info. Any parse or
                    // index error is caught below and only printed, with the progress dialog
                    // already dismissed.
                    JSONArray jsonArray = new JSONArray(result.getResult());
                    flag = jsonArray.getString(0);
                    discription = jsonArray.getString(1);
                    userinfo = jsonArray.get(2).toString();
                    // "100" completes sign-in through loginSuccess and "101" opens the bind-phone
                    // dialog. "-103" opens the account-closure dialog, and any other flag just
                    // toasts the description.
                    if ("100".equals(flag)) {
                        loginSuccess();
                    } else if ("101".equals(flag)) {
                        showUserInfoTip();
                    }

                    if ("-103".equals(flag)) {//用户注销机制
                        // The first button only closes the tip. The second withdraws the closure
                        // through cancleUserClose, taking the first comma-separated part of
                        // userinfo as rid and the second as the phone.
                        SelStadiumTools.showAlertDialogTip(self, discription, "如您想要放弃注销，请点击“放弃注销；如您确认注销该账号，请点击“了解”后更换其他账号进行登录", "了解", "放弃注销", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelStadiumTools.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelStadiumTools.dismiss();
                                String[]tempStr=userinfo.split(",");
                                cancleUserClose(tempStr[0],tempStr[1]);
                            }
                        });

                    } else if (!"100".equals(flag) && !"101".equals(flag)) {
                        ToastUtils.centerShow(self, discription);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                DismissProgressDialog();
                ToastUtils.centerShow(self, "登录超时,请稍后再试");
            }
        });
    }

    /**
     * Posts rid and phone as JSON. It toasts the server message when code is 0 and returnCode is
     * "success". On other results it toasts the data message, or the top-level msg when data is
     * null.
     */
    private void cancleUserClose(String rid,String mphone) {
        ShowProgressDialog();
        String url = "https://app.example/sportgateway/api/user/cancleUserClose.do";
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("rid", rid);
        params.put("mobilephone", mphone);

        HttpHelper.getInstances(self).postJson(url, params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                BaseRes baseRes = (BaseRes) result.readJson(new TypeToken<BaseRes<CommonData<String>>>() {
                }.getType());
                // Both conditions must hold for the success branch; a non-zero code or any other
                // returnCode falls to the else branch.
                if (baseRes.getCode() == 0 && "success".equals(((CommonData) baseRes.getData()).getReturnCode())) {
                    ToastUtils.show(LoginRegisterActivity.this.self, ((CommonData) baseRes.getData()).getMessage());
                } else {
                    ToastUtils.show(LoginRegisterActivity.this.self, baseRes.getData() != null ? ((CommonData) baseRes.getData()).getMessage() : baseRes.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String strMsg) {
                super.onFailure(error, strMsg);
                DismissProgressDialog();
                ToastUtils.show(LoginRegisterActivity.this.self, strMsg);
            }
        });
    }

    //登录成功
    private void loginSuccess() throws Exception{
        //1 解析登录信息
        CommonBusiness.parserLoginInfo(this, userinfo);
        //2 判断是否进行实名认证
        String isVerify = PreferencesUtils.getString(this, "isVerify");//Y N
        // The phone is read after parserLoginInfo has run, so it reflects the account just
        // returned.
        String phone = PreferencesUtils.getString(this, "mobilePhone");
        // When isVerify is "Y", the stored login is cleared with destroyInfo and
        // SafetyCheckActivity opens with the phone and photo. This screen stays open and
        // presentQuan is not called. Any other value keeps the login, refreshes the main screen
        // and checks for coupons.
        if("Y".equalsIgnoreCase(isVerify)){
            CommonBusiness.destroyInfo(this);
            Intent intent1 = new Intent(this, SafetyCheckActivity.class);
            intent1.putExtra("phone", phone);
            intent1.putExtra("userPhoto", userPhoto == null ? "" : userPhoto);
            startActivity(intent1);
        }else {
            // 3 更新我的界面
            Intent intent2 = new Intent();
            // Broadcast picked up by the main screen's receiver; the data extra asks it to refresh
            // its personal-info page with the new login.
            intent2.putExtra("data", "is_updata_PersonFragment");
            intent2.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
            sendBroadcast(intent2);
            //4 发券
            presentQuan();
        }
    }

    /**
     * Binds the authorized third-party account to a phone using the SMS code from the bind dialog.
     * It sends the same types and unionId as thirdLogin plus ramdcode and mobilephone.
     */
    private void thirdLoginBind(String phone, String ramdcode) {
        //第三方登录
        String url  = PreferencesUtils.getString(this, "thirdLoginBinding");
        if(TextUtils.isEmpty(url)){
            url =  PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/thirdLoginBinding");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        if (platform == SHARE_MEDIA.WEIXIN) {
            params.put("types", "1");
        } else if (platform == SHARE_MEDIA.QQ) {
            params.put("types", "2");
        } else if (platform == SHARE_MEDIA.SINA) {
            params.put("types", "4");
        } else {
            params.put("types", "3");
        }
        params.put("unionId", uid);
        params.put("ramdcode", ramdcode);
        params.put("mobilephone", phone);

        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.centerShow(self, "登录超时,请稍后再试");
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(result.getResult());
                    flag = jsonArray.getString(0);
                    discription = jsonArray.getString(1);
                    userinfo = jsonArray.get(2).toString();
                    if ("100".equals(flag)) {
                        // On "100" the returned user info is stored, the main screen is told to
                        // refresh, and presentQuan decides where to go next.
                        CommonBusiness.parserLoginInfo(LoginRegisterActivity.this, userinfo);
                        Intent intent = new Intent();
                        intent.putExtra("data", "is_updata_PersonFragment");
                        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        sendBroadcast(intent);
                        presentQuan();
                    } else {
                        ToastUtils.centerShow(self, discription);
                        // Any other flag shows the server's description and closes the screen.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    //获取是否有赠送的券
    public void presentQuan() {
        // Asks whether the newly signed-in user has a coupon to receive, using the same
        // preference-or-rewrite URL lookup as the other requests.
        String url = PreferencesUtils.getString(this, "presentQuan");
        if(TextUtils.isEmpty(url)){
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidactivity/presentQuan");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        // The user id comes from preferences rather than the resourceId field, so it depends on
        // parserLoginInfo having stored it first.
        String resourceId = PreferencesUtils.getString(this, "resourceId");
        params.put("userId", resourceId);
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    // An empty reply, a code other than "100", a parse exception or a network
                    // failure all end in gotoActivity. Only "100" opens SendStampActivity with the
                    // returned content and finishes.
                    if (TextUtils.isEmpty(result.getResult())) {
                        gotoActivity();
                        return;
                    }
                    CommonBusiness.closeInputMethod(LoginRegisterActivity.this);
                    JSONArray jsonArray = new JSONArray(result.getResult());
                    String code = jsonArray.getString(0);
                    String content = jsonArray.getString(1);
                    if ("100".equals(code)) {
                        Intent intent = new Intent(LoginRegisterActivity.this, SendStampActivity.class);
                        intent.putExtra("content", content);
                        startActivity(intent);
                        finish();
                    } else {
                        gotoActivity();
                    }
                } catch (Exception e) {
                    gotoActivity();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                gotoActivity();
            }
        });
    }

    //跳转到首页或上一个界面
    public void gotoActivity() {
        // A flag of "100" with a non-empty uid toasts third-party success, and "100" with no uid
        // toasts bind success. Anything else toasts plain login success. A phone login leaves flag
        // untouched, so if no earlier request set it, flag is null and "登录成功" shows.
        if ("100".equals(flag)) {
            if (!TextUtils.isEmpty(uid)) {
                ToastUtils.centerShow(this, "第三方登录成功");
            } else {
                ToastUtils.centerShow(this, "绑定成功");
            }
        } else {
            ToastUtils.centerShow(this, "登录成功");
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the activity result forwarded so it can finish authorization and call
        // muMDataListener.
        uMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param mobile 手机号
     * @param type   验证码类型
     * @param code   图形验证码
     */
    public void getAuthCode(String mobile, final String type, String code) {
        // Any exception thrown while building or sending the request is caught at the end, where
        // the progress dialog is dismissed and the calling button re-enabled.
        try {
            String url = PreferencesUtils.getString(this, "sendPhoneCode");
            if(TextUtils.isEmpty(url)){
                url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnewaccount/sendPhoneCode");
            }
            CellComAjaxParams params = new CellComAjaxParams();
            params.put("mobilePhone", mobile);
            params.put("type", type);
            // The ticket must be the one used in the captcha URL the user just read, otherwise the
            // image code is sent with a different ticket.
            params.put("ticket", ticket);
            params.put("code", code);

            HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult result) {
                    DismissProgressDialog();
                    // This reply is a bare status string rather than a JSON array, and it is
                    // compared directly.
                    if (result != null && !TextUtils.isEmpty(result.getResult())) {
                        String flag = result.getResult();
                        if ("100".equals(flag)) {
                            // Type "8" is the main-screen flow. The first countdown is created, or
                            // the existing one restarted, and the captcha dialog's submit and
                            // input are locked. The dialog closes 1500 ms later.
                            if("8".equalsIgnoreCase(type)){
                                authCodeTv.setEnabled(false);
                                if (myLoginCount != null) {
                                    myLoginCount.setType(type);
                                    myLoginCount.start();
                                } else {
                                    // 120000 ms with 1000 ms ticks gives a label counting down
                                    // from about 119秒 to 01秒 before onFinish restores the button.
                                    myLoginCount = new MyCount(120000, 1000);
                                    myLoginCount.setType(type);
                                    myLoginCount.start();
                                }
                                ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
                                ((EditText) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_et)).setEnabled(false);
                                ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SelStadiumTools.dialog.dismiss();
                                    }
                                }, 1500);
                            }else{
                                // Every other type belongs to the bind dialog, so its button and
                                // the second countdown are used instead.
                                authCodeBtn.setEnabled(false);
                                if (myThirdCount != null) {
                                    myThirdCount.setType(type);
                                    myThirdCount.start();
                                } else {
                                    myThirdCount = new MyCount(120000, 1000);
                                    myThirdCount.setType(type);
                                    myThirdCount.start();
                                }
                            }
                        } else if ("-102".equals(flag)) {
                            if("8".equalsIgnoreCase(type)){
                                authCodeTv.setEnabled(true);
                            }else{
                                authCodeBtn.setEnabled(true);
                            }
                            ToastUtils.centerShow(LoginRegisterActivity.this, "今天验证短信已达上限，请使用密码登录或联系客服处理");
                        } else if ("-103".equals(flag)) {
                            if("8".equalsIgnoreCase(type)){
                                authCodeTv.setEnabled(true);
                            }else{
                                authCodeBtn.setEnabled(true);
                            }
                            ToastUtils.centerShow(LoginRegisterActivity.this, "手机号码还没注册");
                        } else if ("-104".equals(flag)) {
                            if("8".equalsIgnoreCase(type)){
                                authCodeTv.setEnabled(true);
                            }else{
                                authCodeBtn.setEnabled(true);
                            }
                            ToastUtils.centerShow(LoginRegisterActivity.this, "手机号码已经注册");
                        } else if ("-106".equals(flag)) {
                            ToastUtils.centerShow(LoginRegisterActivity.this, "图形验证码错误");
                            if("8".equalsIgnoreCase(type)){
                                authCodeTv.setEnabled(true);
                            }else{
                                authCodeBtn.setEnabled(true);
                            }
                        } else if ("-107".equals(flag)) {
                            if("8".equalsIgnoreCase(type)){
                                authCodeTv.setEnabled(true);
                            }else{
                                authCodeBtn.setEnabled(true);
                            }
                            ToastUtils.centerShow(LoginRegisterActivity.this, "图形验证码已失效,请刷新获取新的图形验证码");
                        } else {
                            if("8".equalsIgnoreCase(type)){
                                authCodeTv.setEnabled(true);
                            }else{
                                authCodeBtn.setEnabled(true);
                            }
                        }
                    }else{
                        if("8".equalsIgnoreCase(type)){
                            authCodeTv.setEnabled(true);
                        }else{
                            authCodeBtn.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    // A network failure leaves no toast here, only the dismissed progress dialog
                    // and a re-enabled button.
                    DismissProgressDialog();
                    if("8".equalsIgnoreCase(type)){
                        authCodeTv.setEnabled(true);
                    }else{
                        authCodeBtn.setEnabled(true);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog appears when the request starts; onSuccess, onFailure
                    // and the outer catch each dismiss it.
                    ShowProgressDialog(R.string.hsc_progress);
                }
            });
        } catch (Exception e) {
            DismissProgressDialog();
            if("8".equalsIgnoreCase(type)){
                authCodeTv.setEnabled(true);
            }else{
                authCodeBtn.setEnabled(true);
            }
        }
    }

    /**
     * Logs in or registers with phone and SMS code. The Gson-parsed Comm array's first returnCode
     * selects success, new account, closed account, or an error toast.
     */
    private void loginRegister(String loginId, String ramdCode) {
        String url = PreferencesUtils.getString(this, "loginRegister");
        if(TextUtils.isEmpty(url)){
            url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/loginRegister");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("loginId", loginId);
        params.put("ramdcode", ramdCode);
        params.put("loginType", "android");
        params.put("deviceToken", PreferencesUtils.getString(this, "deviceToken"));

        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.getInsance().show("登录超时,请稍后再试");
                    } else {
                        // The reply is read with Gson into a Comm array, and only its first
                        // element is examined.
                        Comm[] sysComm = result.read(Comm[].class, CellComAjaxResult.ParseType.GSON);
                        if (sysComm == null || sysComm.length < 1) {
                            ToastUtils.getInsance().show("登录超时,请稍后再试");
                        }
                        // For success and new, info is the user JSON; for close it is the tip
                        // title used in the dialog below.
                        userinfo = sysComm[0].getInfo();
                        //success登陆成功 new本地和云注册成功 close注销机制
                        if ("success".equalsIgnoreCase(sysComm[0].getReturnCode())) {
                            //用户信息保存到首选项
                            JSONArray json = new JSONArray(userinfo);
                            // resourceId is taken from the first object of the user JSON array and
                            // kept in the field.
                            JSONObject jsonObject = json.getJSONObject(0);
                            resourceId = jsonObject.optString("resourceId");

                            CommonBusiness.parserLoginInfo(LoginRegisterActivity.this, userinfo);
                            // Registers the signed-in user with Umeng analytics under the
                            // resourceId that parserLoginInfo stored.
                            MobclickAgent.onProfileSignIn(PreferencesUtils.getString(LoginRegisterActivity.this, "resourceId"));
                            // 更新我的界面布局
                            Intent intent1 = new Intent();
                            intent1.putExtra("data", "is_updata_PersonFragment");
                            intent1.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                            sendBroadcast(intent1);
                            //获取是否有相关的权益
                            presentQuan();
                        } else if ("new".equalsIgnoreCase(sysComm[0].getReturnCode())) {
                            //用户信息保存到首选项
                            CommonBusiness.parserLoginInfo(LoginRegisterActivity.this, userinfo);
                            // A new account is stored and signed in like a success, but it then
                            // goes to SetPasswordActivity and finishes instead of calling
                            // presentQuan.
                            MobclickAgent.onProfileSignIn(PreferencesUtils.getString(LoginRegisterActivity.this, "resourceId"));
                            // 更新我的界面布局
                            Intent intent1 = new Intent();
                            intent1.putExtra("data", "is_updata_PersonFragment");
                            intent1.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                            sendBroadcast(intent1);
                            OpenActivity(SetPasswordActivity.class);
                            finish();
                        } else if ("close".equalsIgnoreCase(sysComm[0].getReturnCode())) {//用户注销机制
                            // Closure tip: "了解" only dismisses it, while "放弃注销" withdraws the
                            // closure. That call uses the Comm data as rid and the loginId typed
                            // on this screen as the phone.
                            SelStadiumTools.showAlertDialogTip(self, sysComm[0].getInfo(), "如您想要放弃注销，请点击“放弃注销；如您确认注销该账号，请点击“了解”后更换其他账号进行登录", "了解", "放弃注销", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SelStadiumTools.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SelStadiumTools.dismiss();
                                    cancleUserClose(sysComm[0].getData(), LoginRegisterActivity.this.loginId);
                                }
                            });
                        } else {
                            // Any other returnCode shows the server's info text.
                            ToastUtils.getInsance().show(sysComm[0].getInfo());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from parsing or handling the reply shows a generic failure
                    // toast; the dialog is still dismissed below.
                    ToastUtils.getInsance().show("登录失败,请稍后再试");
                }
                // Dismissed after every branch, including the caught exception, because this
                // callback does not dismiss it earlier.
                DismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    /**
     * Posts the given user id. On "-100" it shows the description and clears stored login data.
     * Otherwise it stores the current userinfo field, signs in to Umeng analytics, saves an
     * imeiCode marker, refreshes the main screen and calls presentQuan.
     */
    private void bindAccount(String resourceId) {
        final String url = "https://app.example/sportinterNew/androidaccount/bindAccount.do";
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userID", resourceId);

        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.centerShow(self, "登录超时,请稍后再试");
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(result.getResult());
                    flag = jsonArray.getString(0);
                    discription = jsonArray.getString(1);
                    if ("-100".equals(flag)) {
                        ToastUtils.centerShow(LoginRegisterActivity.this, discription);
                        //清除缓存
                        CommonBusiness.destroyInfo(LoginRegisterActivity.this);
                    } else {
                        //用户信息保存到首选项
                        CommonBusiness.parserLoginInfo(LoginRegisterActivity.this, userinfo);
                        MobclickAgent.onProfileSignIn(PreferencesUtils.getString(LoginRegisterActivity.this, "resourceId"));
                        PreferencesUtils.putString(LoginRegisterActivity.this, "imeiCode", "db");
                        // 更新我的界面布局
                        Intent intent1 = new Intent();
                        intent1.putExtra("data", "is_updata_PersonFragment");
                        intent1.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        sendBroadcast(intent1);
                        //获取是否有相关的权益
                        presentQuan();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    /**
     * Starts the phone flow. It builds the captcha URL from a phone-based ticket, stores it for
     * refreshes, and opens the SelStadiumTools dialog with a text watcher plus refresh, submit and
     * close handlers, in that order.
     */
    public void getIdentifyingCode(final String phone) {
        ticket = "android" + phone;
        long timestamp = System.currentTimeMillis();
        String url = "https://app.example/sportinterNew/notify/code.do" + "?ticket=" + ticket + "&timestamp=" + timestamp + "&authstring=" + CellcomUtil.encodeMD5(timestamp+"YOUR_AUTH_SALT");
        this.url = url;
        SelStadiumTools.showiDentifyingCode(this, url, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty entry of only whitespace toasts and returns without changing the
                // submit button. Otherwise submit is enabled only at exactly four characters:
                // "ab1c" enables it, "ab1" or "ab1cd" greys it.
                identifyCode = s.toString();
                if (identifyCode.length() > 0 && identifyCode.trim().isEmpty()) {
                    ToastUtils.centerShow(LoginRegisterActivity.this, "不能输入空格");
                    return;
                }
                if (identifyCode.length() == 4) {
                    ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(true);
                    ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag15));
                } else {
                    ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
                    ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(animation);// 开始动画
                // Reloads the captcha from the stored url with a fresh time parameter, so the
                // ticket stays the same and only the image changes.
                ImageView imageView = (ImageView) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_iv);
                Picasso.with(LoginRegisterActivity.this).load(LoginRegisterActivity.this.url + "&time=" + System.currentTimeMillis()).into(imageView);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.clearAnimation();
                    }
                }, 1000);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS request goes out only when MyUtil.isClickAllowed returns true; type "8"
                // routes the reply to authCodeTv and myLoginCount.
                if (MyUtil.isClickAllowed()) {
                    getAuthCode(phone, "8", identifyCode);//发送短信验证码
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // authCodeTv is re-enabled only if its label still contains 获取验证码. During a
                // countdown the label reads like "45秒", so the button stays disabled until MyCount
                // finishes.
                SelStadiumTools.dialog.dismiss();
                if (authCodeTv.getText().toString().contains("获取验证码")){
                    authCodeTv.setEnabled(true);
                }
            }
        });
    }

    /**
     * Countdown for the resend button. Its type follows getAuthCode's convention: "8" drives
     * authCodeTv and any other value drives authCodeBtn. The default is "8".
     */
    public class MyCount extends CountDownTimer {

        private String type = "8";

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void onFinish() {
            // On finish the targeted button becomes clickable again and its label returns to
            // 获取验证码, which the captcha dialog's close handler tests for.
            if("8".equalsIgnoreCase(this.type)){
                if (authCodeTv != null) {
                    authCodeTv.setEnabled(true);//重新获得点击
                    authCodeTv.setText("获取验证码");
                }
            }else{
                if (authCodeBtn != null) {
                    authCodeBtn.setEnabled(true);//重新获得点击
                    authCodeBtn.setText("获取验证码");
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds remaining are shown, padded below ten. For example, 45300 ms left
            // gives 45 and "45秒", and 9800 ms gives 9 and "09秒".
            if("8".equalsIgnoreCase(this.type)) {
                if (authCodeTv != null) {
                    long time = millisUntilFinished / 1000;
                    if (time <= 9) {
                        authCodeTv.setText("0" + time + "秒");
                    } else {
                        authCodeTv.setText(time + "秒");
                    }
                }
            }else{
                if (authCodeBtn != null) {
                    long time = millisUntilFinished / 1000;
                    if (time <= 9) {
                        authCodeBtn.setText("0" + time + "秒");
                    } else {
                        authCodeBtn.setText(time + "秒");
                    }
                }
            }
        }
    }

    /**
     * Lets other screens close this one: a broadcast on this class's name with data "close" (any
     * case) finishes it, and other values are ignored.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String string = intent.getStringExtra("data");
            if ("close".equalsIgnoreCase(string)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭软键盘
        CommonBusiness.closeInputMethod(this);
        // Removes the keyboard and progress dialog, unregisters the receiver registered in
        // initData, and cancels both countdowns so no tick writes to this destroyed screen's
        // views.
        DismissProgressDialog();
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
        if (myLoginCount != null) {
            myLoginCount.cancel();
            myLoginCount = null;
        }
        if (myThirdCount != null) {
            myThirdCount.cancel();
            myThirdCount = null;
        }
    }
}
