/*
 * Runs a login screen that accepts a phone number and password, or a WEIXIN or QQ account through
 * the social SDK, and sends every successful sign-in through one follow-up step before it closes.
 * A password login goes from onClick through the form checks to login(). On success, login()
 * stores the parsed session, then either opens SafetyCheckActivity or broadcasts a refresh to
 * QttMainActivity and calls presentQuan(). A third-party login goes through callThirdPlatform(),
 * the muMDataListener callback and thirdLogin(); a "101" reply opens a dialog where getAuthCode()
 * and thirdLoginBind() link a phone number. The fields uid, platform, flag, discription, userinfo,
 * ticket and url pass state between these asynchronous callbacks, so each step reads values that
 * an earlier callback wrote.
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
import android.view.Gravity;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.Map;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.set.LoginUnwrapActivity;
import qtt.cellcom.com.cn.activity.more.SafetyCheckActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.popupwindow.BottomPhotoPop;

/**
 * 密码登录界面，未保存手机号时跳转到注册界面。
 * 忘记密码时跳转到重置密码界面，解除绑定时跳转到解绑界面。
 */

public class LoginActivity2 extends FragmentActivityBase implements View.OnClickListener {
    /**
     * Static, so every instance of this activity shares the value the latest authorization
     * callback wrote. thirdLogin and thirdLoginBind read it to pick the "types" code, and a null
     * value falls through to "3".
     */
    private static SHARE_MEDIA platform;

    private TextView registerTv, questionTv;
    private EditText phoneEt, passwordEt;
    private Button loginBtn;
    /**
     * Copied from the two input fields when the login button is pressed. login's success callback
     * and isBindAccount read these copies later, so edits made while a request is in flight do not
     * change what they use.
     */
    private String loginId;
    private String password;
    private ImageView wxIv, qqIv;
    /**
     * Refers to this same activity; cancleUserClose and the deregistration dialogs use it as their
     * Context.
     */
    private LoginActivity2 context;
    /**
     * uid and userPhoto come from the authorization callback. ticket and url are built by
     * showUserInfoTip for the picture code. discription and userinfo hold elements 1 and 2 of the
     * last array reply that was parsed.
     */
    private String uid, userinfo, ticket, url, discription, userPhoto;
    /**
     * Status code of the most recent array reply, written by thirdLogin, thirdLoginBind,
     * isBindAccount and bindAccount. login() never writes it, and gotoActivity reads it to pick
     * its toast.
     */
    private String flag;
    private LinearLayout parentLl, backLl;
    /**
     * Button inside the binding dialog, set only by showUserInfoTip. MyCount checks it for null,
     * and getAuthCode's callbacks switch it on and off.
     */
    private TextView authCodeBtn;
    private AlertDialog authCodeDialog;
    /**
     * handler and animation serve the refresh icon: the spin repeats without end until a delayed
     * task posted on this handler clears it.
     */
    private Handler handler;
    private Animation animation;
    /**
     * A new popup is created on each tap of the question text; onClickListener dismisses whichever
     * instance is current.
     */
    private BottomPhotoPop bottomPhotoPop;
    private TextView registerProtocolTv, privacyPolicyTv;
    private CheckBox agreeCb;
    /**
     * The same string is passed to both the page start event in onResume and the page end event in
     * onPause.
     */
    private String pageName = "LoginActivity";

    /**
     * Countdown for the SMS code button. It starts only after the server accepts a send request
     * and is cancelled in onDestroy.
     */
    private MyCount myCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        context = this;

        // Order matters: initView looks up the views that initData fills and initListener attaches
        // to.
        initView();
        initData();
        initListener();
    }

    public void initView() {
        //判断手机是否注册
        String fromClass = getIntent().getStringExtra("fromClass");
        // With no "fromClass" extra the value is null, which equalsIgnoreCase treats as unequal,
        // so the stored-number check runs. finish() only schedules the close, so the view lookups
        // below and the rest of onCreate still run after a redirect.
        if (!LoginRegisterActivity.class.getName().equalsIgnoreCase(fromClass)) {
            String mobilePhone = PreferencesUtils.getString(this, "mobilePhone2");
            if (TextUtils.isEmpty(mobilePhone)) {
                OpenActivity(LoginRegisterActivity.class);
                finish();
            }
        }

        wxIv = (ImageView) findViewById(R.id.wx_iv);
        qqIv = (ImageView) findViewById(R.id.qq_iv);
        passwordEt = (EditText) findViewById(R.id.password_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        questionTv = (TextView) findViewById(R.id.question_tv);
        registerTv = (TextView) findViewById(R.id.register_tv);
        loginBtn = (Button) findViewById(R.id.login_btn);
        parentLl = (LinearLayout) findViewById(R.id.parent_ll);
        backLl = (LinearLayout) findViewById(R.id.back_ll);

        registerProtocolTv = findViewById(R.id.register_protocol_tv);
        privacyPolicyTv = findViewById(R.id.privacy_policy_tv);
        agreeCb = findViewById(R.id.agree_cb);
    }

    public void initData() {

        // 120000 ms in total with a 1000 ms interval gives a 120-second countdown that updates
        // once a second.
        myCount = new MyCount(120000, 1000);//构造CountDownTimer对象

        UMShareConfig config = new UMShareConfig();
        // The config is applied to the shared API object that callThirdPlatform and
        // onActivityResult both use.
        config.isNeedAuthOnGetUserInfo(true);
        uMShareAPI = UMShareAPI.get(this);
        uMShareAPI.setShareConfig(config);
        handler = new Handler();
        // One turn from 0 to 359 degrees about the view's centre (pivots at 0.5 of its own width
        // and height), 500 ms per turn, repeating without end at constant speed. fillAfter false
        // leaves no leftover rotation once the spin is cleared.
        animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(false);
        // Registers for broadcasts whose action is this class's name; ReceiveBroadCast closes the
        // screen when their "data" extra is "close". onDestroy unregisters it.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginActivity2.class.getName());
        registerReceiver(receiveBroadCast, filter);

        // initView tests the same "mobilePhone2" key. When it is present the phone field is
        // filled, the caret goes to the end and the field takes focus.
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone2");
        if (!TextUtils.isEmpty(mobilePhone)) {
            phoneEt.setText(mobilePhone);
            phoneEt.setSelection(mobilePhone.length());
            phoneEt.requestFocus();
        }

        // A stored "enablepassword" value goes into the field unchanged; login's success branch
        // removes that key.
        String password = PreferencesUtils.getString(this, "enablepassword");
        if (!TextUtils.isEmpty(password)) {
            passwordEt.setText(password);
        }
        // This explicit enabling is needed because initListener runs after initData, so the text
        // watchers are not yet attached when the fields are filled here.
        if (!TextUtils.isEmpty(mobilePhone) && !TextUtils.isEmpty(password)) {
            loginBtn.setEnabled(true);
            loginBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_blue));
        }
    }

    /**
     * Sends every click to onClick. Adds two text watchers that keep the login button enabled and
     * blue only while both fields hold text, and grey and disabled otherwise.
     */
    public void initListener() {
        questionTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        backLl.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        parentLl.setOnClickListener(this);
        wxIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);

        registerProtocolTv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: typing "1" into the phone field while the password is empty leaves the
                // button grey. Typing a password character then enables it through the other
                // watcher.
                if (charSequence.length() > 0 && !TextUtils.isEmpty(passwordEt.getText().toString())) {
                    loginBtn.setEnabled(true);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_blue));
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirror of the phone watcher. Each watcher checks its own new text and reads the
                // other field directly, so clearing either field disables the button.
                if (charSequence.length() > 0 && !TextUtils.isEmpty(phoneEt.getText().toString())) {
                    loginBtn.setEnabled(true);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_blue));
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.button_radius_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.question_tv:
                // The popup offers two labelled options; onClickListener maps the two option ids
                // to the unwrap and reset-password screens.
                bottomPhotoPop = new BottomPhotoPop(this, onClickListener, "忘记密码", "解除绑定");
                bottomPhotoPop.showAtLocation(parentLl, Gravity.CENTER, 0, 0);
                break;
            case R.id.register_tv:
                // Opens registration and finishes this screen, so this activity is removed from
                // the back stack.
                Intent intent = new Intent();
                intent.setClass(LoginActivity2.this, LoginRegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.back_ll:
                CommonBusiness.closeInputMethod(LoginActivity2.this);
                finish();
                break;
            case R.id.login_btn:
                // Checks run in this order: agreement box, empty phone, phone format, empty
                // password. The first failure shows a toast and stops the click.
                loginId = phoneEt.getText().toString();
                password = passwordEt.getText().toString();
                if (!agreeCb.isChecked()) {
                    ToastUtils.centerShow(this, "您需要勾选同意群体通用户协议和用户隐私政策");
                    return;
                }
                if (TextUtils.isEmpty(loginId)) {
                    ToastUtils.getInsance().show("请输入手机号");
                    return;
                }
                // The format decision belongs to RegExpValidator.IsHandset; a false result stops
                // with the format toast.
                if (!RegExpValidator.IsHandset(loginId)) {
                    ToastUtils.getInsance().show("手机号码格式错误");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.getInsance().show("请输入密码");
                    return;
                }
                // Calls login() directly with the raw text; login hashes the password before
                // sending it.
                login(loginId, password);
                break;
            case R.id.parent_ll:
                CommonBusiness.closeInputMethod(LoginActivity2.this);
                break;
            case R.id.wx_iv:
                // The WEIXIN and QQ buttons need the same agreement check as the password login
                // before any authorization starts.
                if (!agreeCb.isChecked()) {
                    ToastUtils.centerShow(this, "您需要勾选同意群体通用户协议和用户隐私政策");
                    return;
                }
                callThirdPlatform(LoginActivity2.this, SHARE_MEDIA.WEIXIN, "您还没安装微信客户端");
                break;
            case R.id.qq_iv:
                if (!agreeCb.isChecked()) {
                    ToastUtils.centerShow(this, "您需要勾选同意群体通用户协议和用户隐私政策");
                    return;
                }
                callThirdPlatform(LoginActivity2.this, SHARE_MEDIA.QQ, "您还没安装QQ客户端");
                break;
            case R.id.register_protocol_tv:
                // Passes the key "register_rule" in the "URL" extra, not a full address; the
                // privacy case below passes "privacy_policy" the same way.
                intent = new Intent();
                intent.putExtra("URL", "register_rule");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.privacy_policy_tv:
                intent = new Intent();
                intent.putExtra("URL", "privacy_policy");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles the popup's two options. Any click, including an id not listed, reaches the dismiss
     * call afterwards.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tv_gaode_map:
                    intent.setClass(LoginActivity2.this, LoginUnwrapActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_daidu_map:
                    intent.setClass(LoginActivity2.this, ResetPasswordActivity.class);
                    startActivity(intent);
                    break;
            }
            bottomPhotoPop.dismiss();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause, and both use pageName.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    public void callThirdPlatform(Activity activity, SHARE_MEDIA thirdPlatform, String exceptionMsg) {
        // When the client app is installed, this shows progress, deletes any stored authorization
        // for the platform with no listener, then asks for user info, whose result arrives in
        // muMDataListener. When it is not installed, it shows the given message and dismisses any
        // progress dialog.
        if (uMShareAPI.isInstall(activity, thirdPlatform)) {
            ShowProgressDialog(R.string.hsc_progress);
            uMShareAPI.deleteOauth(activity, thirdPlatform, null);
            uMShareAPI.getPlatformInfo(activity, thirdPlatform, muMDataListener);
        } else {
            DismissProgressDialog();
            ToastUtils.show(activity, exceptionMsg);
        }
    }

    /**
     * Builds the phone-binding dialog that thirdLogin opens on a "101" reply. The dialog holds a
     * picture code tied to a ticket, a button that requests an SMS code, and a confirm button that
     * calls thirdLoginBind.
     */
    private void showUserInfoTip() {
        authCodeDialog = new AlertDialog.Builder(this).create();
        authCodeDialog.show();
        authCodeDialog.setCancelable(false);
        authCodeDialog.getWindow().setContentView(R.layout.bind_userinfo_layout);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditTexts bring up the soft keyboard.
        authCodeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // These lookups search the dialog's window, so this phoneEt is the dialog's own phone
        // field, not the activity field of the same name.
        EditText phoneEt = (EditText) authCodeDialog.getWindow().findViewById(R.id.phone_et);
        Button confirmBtn = (Button) authCodeDialog.getWindow().findViewById(R.id.confirm_btn);
        EditText authCodeEt = (EditText) authCodeDialog.getWindow().findViewById(R.id.auth_code_et);
        EditText codeEt = (EditText) authCodeDialog.getWindow().findViewById(R.id.image_code_et);
        ImageView imageCodeIv = authCodeDialog.getWindow().findViewById(R.id.image_code_iv);
        ImageView refreshIv = authCodeDialog.getWindow().findViewById(R.id.refresh_iv);
        ImageView closeIv = authCodeDialog.getWindow().findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authCodeDialog.dismiss();
            }
        });
        // The ticket is "android" followed by uid. getAuthCode later sends this same ticket
        // together with the picture code the user typed.
        ticket = "android" + uid;
        long timestamp = System.currentTimeMillis();
        // authstring is the MD5 of the timestamp followed by a fixed suffix, so each generated URL
        // carries its own timestamp and a hash that matches it.
        url = "https://app.sportservice.example/sportinterNew/notify/code.do?ticket=" + ticket + "&timestamp="
                + timestamp + "&authstring=" + CellcomUtil.encodeMD5(timestamp + "YOUR_AUTH_SALT");
        // Appending the current milliseconds as "time" makes every load a distinct URL, so Picasso
        // fetches a new picture instead of reusing one cached under the same URL.
        Picasso.with(this).load(url + "&time=" + System.currentTimeMillis()).into(imageCodeIv);
        refreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The spin is cleared after 1000 ms, which is two 500 ms turns, whether or not the
                // new image has finished loading.
                v.startAnimation(animation);
                Picasso.with(LoginActivity2.this).load(url + "&time=" + System.currentTimeMillis()).into(imageCodeIv);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.clearAnimation();
                    }
                }, 1000);
            }
        });
        authCodeBtn = (TextView) authCodeDialog.getWindow().findViewById(R.id.auth_code_btn);
        authCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the phone number and picture code, then disables the button before
                // sending so repeated taps do not send again. Every getAuthCode outcome except
                // "100" re-enables it, and for "100" MyCount.onFinish does so.
                String phone = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(LoginActivity2.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phone)) {
                    ToastUtils.show(LoginActivity2.this, "手机号码格式错误");
                    return;
                }
                if (TextUtils.isEmpty(codeEt.getText().toString())) {
                    ToastUtils.show(LoginActivity2.this, "请输入图形验证码");
                    return;
                }
                authCodeBtn.setEnabled(false);
                getAuthCode(phone, "3", codeEt.getText().toString());
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks phone, format, picture code and SMS code in that order. The dialog closes
                // right after thirdLoginBind is called, before its reply arrives.
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastUtils.show(LoginActivity2.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phoneEt.getText().toString())) {
                    ToastUtils.show(LoginActivity2.this, "手机号码格式错误");
                    return;
                }
                if (TextUtils.isEmpty(codeEt.getText().toString())) {
                    ToastUtils.show(LoginActivity2.this, "请输入图形验证码");
                    return;
                }
                if (TextUtils.isEmpty(authCodeEt.getText().toString())) {
                    ToastUtils.show(LoginActivity2.this, "请输入验证码");
                    return;
                }
                thirdLoginBind(phoneEt.getText().toString(), authCodeEt.getText().toString());
                authCodeDialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = authCodeDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The dialog width is the display width minus 100 pixels; a 1080-pixel-wide display gives
        // 980.
        params.width = wm.getDefaultDisplay().getWidth() - 100;
        authCodeDialog.getWindow().setAttributes(params);
    }

    /**
     * 三方登录
     */
    private void thirdLogin() {
        // Maps the static platform to the "types" code: WEIXIN gives "1", QQ "2", SINA "4", and
        // anything else, including null, gives "3". thirdLoginBind uses the same mapping.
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
        // uid is written by muMDataListener.onComplete, which calls this method right after
        // setting it.
        params.put("unionId", uid);
        params.put("deviceToken", PreferencesUtils.getString(this, "deviceToken"));

        // Uses the stored endpoint if there is one. Otherwise it derives the endpoint from the
        // "queryStadiumAll" endpoint by swapping path segments; for example, a value ending in
        // androidstadium/queryStadiumAll.do becomes one ending in androidaccount/thirdLogin.do.
        String url = PreferencesUtils.getString(this, "thirdLogin");
        if (TextUtils.isEmpty(url)) {
            String queryStadiumAll = PreferencesUtils.getString(this, "queryStadiumAll");
            url = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidaccount/thirdLogin");
        }
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        DismissProgressDialog();
                        try {
                            // The reply is a JSON array: element 0 is the status flag, element 1 a
                            // message, element 2 the user data. All three go into fields that
                            // later steps read.
                            if (TextUtils.isEmpty(ajaxResult.getResult())) {
                                ToastUtils.show(LoginActivity2.this, "登录超时,请稍后再试");
                            } else {
                                String result = ajaxResult.getResult();
                                JSONArray ja = new JSONArray(result);
                                flag = ja.getString(0);
                                discription = ja.getString(1);
                                userinfo = ja.get(2).toString();
                                // On "100" the session is parsed and stored. If the stored
                                // "isVerify" is Y, CommonBusiness.destroyInfo runs and
                                // SafetyCheckActivity opens with the phone and avatar (an empty
                                // string when there is no avatar). Otherwise the main screen is
                                // told to refresh and presentQuan continues.
                                if ("100".equals(flag)) {
                                    CommonBusiness.parserLoginInfo(LoginActivity2.this, userinfo);
                                    String isVerify = PreferencesUtils.getString(LoginActivity2.this, "isVerify");
                                    String mobilePhone = PreferencesUtils.getString(LoginActivity2.this, "mobilePhone");
                                    if ("Y".equalsIgnoreCase(isVerify)) {
                                        CommonBusiness.destroyInfo(LoginActivity2.this);
                                        Intent intent1 = new Intent(LoginActivity2.this, SafetyCheckActivity.class);
                                        intent1.putExtra("phone", mobilePhone);
                                        intent1.putExtra("userPhoto", userPhoto != null ? userPhoto : "");
                                        startActivity(intent1);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("data", "is_updata_PersonFragment");
                                        intent.setAction(QttMainActivity.class.getName());
                                        sendBroadcast(intent);
                                        presentQuan();
                                    }
                                } else if ("101".equals(flag)) {
                                    // On "101" the binding dialog opens; the progress dialog was
                                    // already dismissed at the top of onSuccess.
                                    showUserInfoTip();
                                }

                                // "-103" is tested after the first chain, so each code other than
                                // 100, 101 and -103 reaches the toast in the last branch. The
                                // second button splits userinfo on commas and passes the first two
                                // parts to cancleUserClose; for example, "abc,123" gives rid "abc"
                                // and phone "123".
                                if ("-103".equals(flag)) {
                                    // 弹窗提示用户已注销，可选择放弃注销
                                    SelStadiumTools.showAlertDialogTip(context, discription, "如您想要放弃注销，请点击“放弃注销；如您确认注销该账号，请点击“了解”后更换其他账号进行登录",
                                            "了解", "放弃注销", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    SelStadiumTools.dismiss();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    SelStadiumTools.dismiss();
                                                    String[] strings = userinfo.split(",");
                                                    cancleUserClose(strings[0], strings[1]);
                                                }
                                            });
                                } else if (!"100".equals(flag) && !"101".equals(flag)) {
                                    ToastUtils.show(LoginActivity2.this, discription);
                                }
                            }
                        } catch (Exception e) {
                            // A parse error is only printed; the progress dialog has already been
                            // dismissed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        DismissProgressDialog();
                        ToastUtils.show(LoginActivity2.this, "登录超时,请稍后再试");
                    }
                });
    }

    /**
     * 绑定手机号码和第三方账号
     */
    private void thirdLoginBind(String phone, String code) {
        // Derives the thirdLoginBinding endpoint the same way as thirdLogin, then sends the
        // platform code, uid, phone and SMS code. On "100" it finishes like a first login, without
        // the verification branch; any other flag shows the message and closes this screen.
        String url = PreferencesUtils.getString(this, "thirdLoginBinding");
        if (TextUtils.isEmpty(url)) {
            String queryStadiumAll = PreferencesUtils.getString(this, "queryStadiumAll");
            url = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidaccount/thirdLoginBinding");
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
        // Server field names are sent exactly as spelled here, including "ramdcode".
        params.put("ramdcode", code);
        params.put("mobilephone", phone);
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(CellComAjaxResult ajaxResult) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(ajaxResult.getResult())) {
                        ToastUtils.show(LoginActivity2.this, "登录超时,请稍后再试");
                    } else {
                        JSONArray ja = new JSONArray(ajaxResult.getResult());
                        flag = ja.getString(0);
                        discription = ja.getString(1);
                        userinfo = ja.get(2).toString();
                        if ("100".equals(flag)) {
                            CommonBusiness.parserLoginInfo(LoginActivity2.this, userinfo);
                            Intent intent = new Intent();
                            intent.putExtra("data", "is_updata_PersonFragment");
                            intent.setAction(QttMainActivity.class.getName());
                            sendBroadcast(intent);
                            presentQuan();
                        } else {
                            ToastUtils.show(LoginActivity2.this, discription);
                            LoginActivity2.this.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failure only dismisses the progress dialog; no toast appears and the screen
                // stays open.
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }

        });
    }

    /**
     * 登录赠券
     */
    public void presentQuan() {
        // Runs after each successful login path that skips the verification screen. It always ends
        // by closing this screen: through SendStampActivity on "100", or through gotoActivity on
        // an empty, other, unparsable or failed reply.
        String url = PreferencesUtils.getString(this, "presentQuan");
        if (TextUtils.isEmpty(url)) {
            String queryStadiumAll = PreferencesUtils.getString(this, "queryStadiumAll");
            url = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidactivity/presentQuan");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        // Reads "resourceId" after the login step has stored the session.
        params.put("userId", PreferencesUtils.getString(this, "resourceId"));
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            if (TextUtils.isEmpty(result.getResult())) {
                                gotoActivity();
                            } else {
                                CommonBusiness.closeInputMethod(LoginActivity2.this);

                                JSONArray ja = new JSONArray(result.getResult());
                                // This local flag is separate from the field; gotoActivity still
                                // reads the field written by the login step.
                                String flag = ja.getString(0);
                                String disc = ja.getString(1);
                                if ("100".equals(flag)) {
                                    Intent intent = new Intent(LoginActivity2.this, SendStampActivity.class);
                                    intent.putExtra("content", disc);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    gotoActivity();
                                }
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

    /**
     * 提示登录成功并关闭页面
     */
    public void gotoActivity() {
        // The toast depends on the field flag. "100" with a non-empty uid gives the third-party
        // toast, "100" with an empty uid gives no toast, and anything else, including null, gives
        // the general toast. Example: a password login with no earlier request leaves flag null,
        // so the general toast shows before the screen closes.
        if ("100".equals(flag)) {
            if (!TextUtils.isEmpty(uid)) {
                ToastUtils.show(this, "第三方登录成功");
            }
        } else {
            ToastUtils.show(this, "登录成功");
        }
        finish();
    }

    /**
     * Assigned in initData. onActivityResult passes every result on to it, which lets the
     * authorization started in callThirdPlatform report back through muMDataListener.
     */
    private UMShareAPI uMShareAPI;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 友盟第三方登录
     */
    UMAuthListener muMDataListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // uid and the avatar URL are stored before thirdLogin reads uid, and platform records
            // which service answered; thirdLogin and thirdLoginBind both rely on these values.
            uid = map.get("uid");
            userPhoto = map.get("iconurl");
            platform = share_media;
            thirdLogin();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Error and cancel both dismiss the progress dialog and show the same failure toast;
            // nothing is sent to the server.
            DismissProgressDialog();
            Toast.makeText(LoginActivity2.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            DismissProgressDialog();
            Toast.makeText(LoginActivity2.this, "授权失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 获取验证码
     */
    public void getAuthCode(String phone, String type, String code) {
        try {
            // Derives the sendPhoneCode endpoint as the other methods do, then sends phone, type,
            // the ticket from showUserInfoTip and the typed picture code.
            String url = PreferencesUtils.getString(this, "sendPhoneCode");
            if (TextUtils.isEmpty(url)) {
                String queryStadiumAll = PreferencesUtils.getString(this, "queryStadiumAll");
                url = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidnewaccount/sendPhoneCode");
            }
            CellComAjaxParams params = new CellComAjaxParams();
            params.put("mobilePhone", phone);
            params.put("type", type);
            params.put("ticket", ticket);
            params.put("code", code);
            HttpHelper.getInstances(LoginActivity2.this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                    new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                        @Override
                        public void onSuccess(CellComAjaxResult ajaxResult) {
                            DismissProgressDialog();
                            // This reply is a bare status string, not an array. Only "100" keeps
                            // the button disabled and starts the countdown. -102, -103, -104, -106
                            // and -107 show their messages and re-enable it, and any other or
                            // empty reply re-enables it silently.
                            if (ajaxResult != null && !TextUtils.isEmpty(ajaxResult.getResult())) {
                                String result = ajaxResult.getResult();
                                if ("100".equals(result)) {
                                    authCodeBtn.setEnabled(false);
                                    myCount.start();// 开始计时
                                } else if ("-102".equals(result)) {
                                    authCodeBtn.setEnabled(true);
                                    ToastUtils.centerShow(LoginActivity2.this, "今天验证短信已达上限，请使用密码登录或联系客服处理");
                                } else if ("-103".equals(result)) {
                                    authCodeBtn.setEnabled(true);
                                    ToastUtils.centerShow(LoginActivity2.this, "手机号码还没注册");
                                } else if ("-104".equals(result)) {
                                    authCodeBtn.setEnabled(true);
                                    ToastUtils.centerShow(LoginActivity2.this, "手机号码已经注册");
                                } else if ("-106".equals(result)) {
                                    ToastUtils.centerShow(LoginActivity2.this, "图形验证码错误");
                                    authCodeBtn.setEnabled(true);
                                } else if ("-107".equals(result)) {
                                    authCodeBtn.setEnabled(true);
                                    ToastUtils.centerShow(LoginActivity2.this, "图形验证码已失效,请刷新获取新的图形验证码");
                                } else {
                                    authCodeBtn.setEnabled(true);
                                }
                            } else {
                                authCodeBtn.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            super.onFailure(t, strMsg);
                            DismissProgressDialog();
                            authCodeBtn.setEnabled(true);
                        }
                    });
        } catch (Exception e) {
            // Catches errors raised while building or sending the request, such as a failed
            // endpoint lookup, and restores the button.
            e.printStackTrace();
            DismissProgressDialog();
            authCodeBtn.setEnabled(true);
        }
    }

    /**
     * Asks the server whether the phone is bound to this device. "-100" shows a notice and "-102"
     * offers to open LoginUnwrapActivity with the phone. Any other flag calls login() with the
     * loginId and password fields.
     */
    private void isBindAccount(final String phone) {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("mobilephone", phone);
        HttpHelper.getInstances(LoginActivity2.this).send("https://app.sportservice.example/sportinterNew/androidaccount/isBindAccount.do",
                params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        DismissProgressDialog();
                        try {
                            if (TextUtils.isEmpty(ajaxResult.getResult())) {
                                ToastUtils.show(LoginActivity2.this, "登录超时,请稍后再试");
                            } else {
                                JSONArray ja = new JSONArray(ajaxResult.getResult());
                                flag = ja.getString(0);
                                discription = ja.getString(1);
                                if ("-100".equals(flag)) {
                                    SelStadiumTools.showTipDislog(LoginActivity2.this,
                                            "", discription, "知道了", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Clears the shared static dialog reference after
                                                    // dismissing it, so later checks in SelStadiumTools
                                                    // find no old dialog.
                                                    if (null != SelStadiumTools.dialog) {
                                                        SelStadiumTools.dialog.dismiss();
                                                        SelStadiumTools.dialog = null;
                                                    }
                                                }
                                            });
                                } else if ("-102".equals(flag)) {
                                    SelStadiumTools.showAlertDialogTip(LoginActivity2.this, "温馨提示", "当前账号与手机设备绑定不一致，是否需要解绑",
                                            "取消", "解绑", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (null != SelStadiumTools.dialog) {
                                                        SelStadiumTools.dialog.dismiss();
                                                        SelStadiumTools.dialog = null;
                                                    }
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (null != SelStadiumTools.dialog) {
                                                        SelStadiumTools.dialog.dismiss();
                                                        SelStadiumTools.dialog = null;
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.putExtra("phone", phone);
                                                    intent.setClass(LoginActivity2.this, LoginUnwrapActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                } else {
                                    login(loginId, password);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Progress appears as soon as the request starts; onSuccess and onFailure
                        // both dismiss it.
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }
                });
    }

    private void login(String userName, String password) {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("loginId", userName);
        params.put("loginType", "android");
        // Only the MD5 of the password is sent, along with the fixed loginType "android" and the
        // stored device token.
        params.put("password", ContextUtil.encodeMD5(password));
        params.put("deviceToken", PreferencesUtils.getString(this, "deviceToken"));
        HttpHelper.getInstances(LoginActivity2.this).send("https://app.sportservice.example/sportinterNew/androidaccount/userAllNew.do",
                params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        DismissProgressDialog();
                        try {
                            // The reply is a JSON array whose first element is an object with
                            // returnCode, info and, for some codes, data. The three returnCode
                            // tests are separate ifs, and only close, fail and success act; any
                            // other code does nothing.
                            JsonArray listJsonArray = ajaxResult.readJson(JsonArray.class);
                            JsonObject asJsonObject = listJsonArray.get(0).getAsJsonObject();
                            String returnCode = asJsonObject.get("returnCode").getAsString();
                            String info = asJsonObject.get("info").getAsString();
                            if ("close".equals(returnCode)) {
                                // On "close", data holds the rid that cancleUserClose needs; it is
                                // sent with the loginId field when the user taps the second dialog
                                // button.
                                String data = asJsonObject.get("data").getAsString();
                                SelStadiumTools.showAlertDialogTip(context, info, "如您想要放弃注销，请点击“放弃注销；如您确认注销该账号，请点击“了解”后更换其他账号进行登录",
                                        "了解", "放弃注销", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SelStadiumTools.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SelStadiumTools.dismiss();
                                                cancleUserClose(data, loginId);
                                            }
                                        });
                            }
                            if ("fail".equals(returnCode)) {
                                ToastUtils.getInsance().show(info);
                            }
                            if ("success".equals(returnCode)) {
                                // On "success" the session is stored and "enablepassword" is
                                // dropped. The MD5 password is saved under both "password2" and
                                // "password", and the analytics profile signs in with resourceId
                                // before the verification branch.
                                String data = asJsonObject.get("data").getAsString();
                                CommonBusiness.parserLoginInfo(LoginActivity2.this, data);
                                PreferencesUtils.remove(LoginActivity2.this, "enablepassword");
                                PreferencesUtils.putString(LoginActivity2.this, "password2", ContextUtil.encodeMD5(password));
                                PreferencesUtils.putString(LoginActivity2.this, "password", ContextUtil.encodeMD5(password));
                                MobclickAgent.onProfileSignIn(PreferencesUtils.getString(LoginActivity2.this, "resourceId"));
                                String isVerify = PreferencesUtils.getString(LoginActivity2.this, "isVerify");
                                if ("Y".equalsIgnoreCase(isVerify)) {
                                    CommonBusiness.destroyInfo(LoginActivity2.this);
                                    Intent intent = new Intent(LoginActivity2.this, SafetyCheckActivity.class);
                                    intent.putExtra("phone", loginId);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("data", "is_updata_PersonFragment");
                                    intent.setAction(QttMainActivity.class.getName());
                                    sendBroadcast(intent);
                                    presentQuan();
                                }
                            }
                        } catch (Exception e) {
                            // A missing key, a wrong element type or a non-array reply lands here
                            // and shows a generic failure toast.
                            e.printStackTrace();
                            ToastUtils.show(LoginActivity2.this, "登录失败,请稍后再试");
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
     * Binds the stored resourceId. "-100" shows the message and calls CommonBusiness.destroyInfo;
     * any other flag continues like a successful login, including the verification branch.
     */
    private void bindAccount() {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userID", PreferencesUtils.getString(this, "resourceId"));
        HttpHelper.getInstances(LoginActivity2.this).send("https://app.sportservice.example/sportinterNew/androidaccount/bindAccount.do",
                params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        DismissProgressDialog();
                        try {
                            if (TextUtils.isEmpty(ajaxResult.getResult())) {
                                ToastUtils.show(LoginActivity2.this, "登录超时,请稍后再试");
                            } else {
                                String result = ajaxResult.getResult();
                                JSONArray ja = new JSONArray(result);
                                flag = ja.getString(0);
                                discription = ja.getString(1);
                                if ("-100".equals(flag)) {
                                    ToastUtils.show(LoginActivity2.this, discription);
                                    CommonBusiness.destroyInfo(LoginActivity2.this);
                                } else {
                                    String isVerify = PreferencesUtils.getString(LoginActivity2.this, "isVerify");
                                    if ("Y".equalsIgnoreCase(isVerify)) {
                                        CommonBusiness.destroyInfo(LoginActivity2.this);
                                        Intent intent = new Intent(LoginActivity2.this, SafetyCheckActivity.class);
                                        intent.putExtra("phone", loginId);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("data", "is_updata_PersonFragment");
                                        intent.setAction(QttMainActivity.class.getName());
                                        sendBroadcast(intent);
                                        presentQuan();
                                    }
                                }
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


    // 解除注销
    private void cancleUserClose(String rid, String mobilePhone) {
        // Posts rid and phone as JSON and reads a BaseRes that wraps CommonData. The toast text
        // comes from data's message when data is present, and otherwise from the outer msg.
        ShowProgressDialog();
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("rid", rid);
        params.put("mobilephone", mobilePhone);
        HttpHelper.getInstances(context).postJson("https://app.sportservice.example/sportgateway/api/user/cancleUserClose.do", params,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult ajaxResult) {
                        DismissProgressDialog();
                        Type bannerType = new TypeToken<BaseRes<CommonData<String>>>() {
                        }.getType();
                        BaseRes<CommonData<String>> res = (BaseRes<CommonData<String>>) ajaxResult.readJson(bannerType);
                        // Success requires both code 0 and returnCode "success". Both branches
                        // only show a toast and do not log the user in.
                        if (res.getCode() == 0 && "success".equals(res.getData().getReturnCode())) {
                            ToastUtils.show(context, res.getData().getMessage());
                        } else {
                            ToastUtils.show(context, res.getData() != null ? res.getData().getMessage() : res.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                        // Shows the message string the failure callback supplies.
                        ToastUtils.show(context, strMsg);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initData and cancels the countdown, so no ticks
        // reach the dialog's button after the screen is gone.
        super.onDestroy();
        CommonBusiness.closeInputMethod(this);
        DismissProgressDialog();
        if (null != receiveBroadCast) {
            unregisterReceiver(receiveBroadCast);
        }
        if (null != myCount) {
            myCount.cancel();
            myCount = null;
        }
    }

    private ReceiveBroadCast receiveBroadCast;

    /**
     * Closes this screen when a broadcast with this class's name as its action carries data
     * "close"; any other value is ignored.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            if ("close".equalsIgnoreCase(data)) {
                finish();
            }
        }
    }

    /* 定义一个倒计时的内部类 */
    public class MyCount extends CountDownTimer {
        /**
         * Counts down the SMS wait and drives authCodeBtn's label. Each tick shows the seconds
         * left, and onFinish restores the button.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label so the user can request another code.
            if (authCodeBtn != null) {
                authCodeBtn.setEnabled(true);
                authCodeBtn.setText("获取验证码");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (authCodeBtn != null) {
                // Whole seconds left, rounded down, with a leading zero below ten. Example: 9400
                // ms gives 9, shown as "09秒", and 65000 ms gives "65秒".
                int time = (int) (millisUntilFinished / 1000);
                if (time <= 9) {
                    authCodeBtn.setText("0" + time + "秒");
                } else {
                    authCodeBtn.setText(time + "秒");
                }
            }
        }
    }
}
