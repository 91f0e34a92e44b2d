/*
 * Signs a user in with an SMS code sent to the phone number passed in the intent. Tapping the code
 * button first asks the server whether the number is registered (checkMobilephone), then shows an
 * image-captcha dialog (getIdentifyingCode), whose submit sends the SMS request (getCode); on
 * success a 120-second MyCount countdown keeps the button locked. Tapping the check button sends
 * the phone and typed code to login, which stores the login info, broadcasts the sign-in and calls
 * presentQuan, which opens SendStampActivity or finishes the page after a delay.
 * getIdentifyingCode sets ticket and url, which getCode and the image refresh reuse, so it must
 * run before getCode. The dialog is the static SelStadiumTools.dialog, shared by every callback
 * and cleared in onDestroy.
 */
package qtt.cellcom.com.cn.activity.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.CellcomUtil;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.SendStampActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * mCode_btn is disabled while a code request or the countdown is running, and every failure path
 * re-enables it. Its idle label "获取验证码" doubles as the test for "no countdown running" in the
 * cancel, close and resume handlers.
 */
public class SafetyCheckActivity extends FragmentActivityBase implements View.OnClickListener {
    private Header mHeader;
    private TextView mPhone_tv;
    private EditText mCode_et;
    private TextView mCode_btn;
    private Button mCheck_btn;
    private TextView cancel_tv;
    /**
     * Phone number from the "phone" extra; it is used unchanged as the number in checkMobilephone,
     * getCode and login.
     */
    private String mObilePhone;
    /**
     * Built in initData but only started when getCode gets "100"; set to null in onDestroy, which
     * is why getCode checks it.
     */
    private MyCount myCount;
    private String userPhoto;
    private Animation animation;
    private Handler handler;
    private FinalBitmap mFinalBitmap;
    /**
     * "android" plus the phone number; the captcha URL and the later SMS request both carry it.
     */
    private String ticket;
    /**
     * Latest text typed into the captcha field, kept current by the dialog's text watcher and read
     * by the submit listener.
     */
    private String identifyCode = "";
    /**
     * Captcha image address built in getIdentifyingCode; the refresh listener reloads it with an
     * extra time parameter.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_check);
        // initView must run before initData, because initData writes to mHeader and mPhone_tv.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mPhone_tv = (TextView) findViewById(R.id.phone_tv);
        mCode_et = (EditText) findViewById(R.id.code_et);
        mCode_btn = (TextView) findViewById(R.id.code_btn);
        mCheck_btn = (Button) findViewById(R.id.check_btn);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
    }

    private void initData() {
        // Main-thread handler used to stop the refresh spin after one second and to close the
        // captcha dialog one second after a successful send.
        handler = new Handler();
        //旋转动画的使用
        animation = new RotateAnimation(0f, 359f, //动画在X轴旋转的度数（开始度数,结束度数）
                Animation.RELATIVE_TO_SELF, 0.5f, //动画旋转的中心点位置，基于自身的50%位置，中心点在自身的中心横轴位置
                Animation.RELATIVE_TO_SELF, 0.5f //动画旋转的中心点位置，基于自身的50%位置，中心点在自身的中心纵轴位置
        );
        animation.setDuration(500);//设置动画旋转持续时间
        animation.setRepeatCount(-1);//设置动画旋转重复的次数，-1表示旋转无数次
        LinearInterpolator lir = new LinearInterpolator();//设置动画的插补器属性,使得匀速旋转
        animation.setInterpolator(lir);
        animation.setFillAfter(false);//设置动画是否停止在最后的位置，false代表开始，true代表结束

        mFinalBitmap = FinalBitmap.create(this);
        mHeader.setTitle("安全校验");
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // No null check is made on these extras; a missing "phone" is shown as empty text and sent
        // as-is.
        mObilePhone = getIntent().getStringExtra("phone");
        userPhoto = getIntent().getStringExtra("userPhoto");
        mPhone_tv.setText(mObilePhone);
        // 120000 ms total with 1000 ms ticks, so the button label counts down from about 120
        // seconds; constructing the timer does not start it.
        myCount = new MyCount(120000, 1000);
    }

    private void initListener() {
        mCode_btn.setOnClickListener(this);
        mCheck_btn.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows a tip with two buttons: the first dismisses the shared dialog and opens the
            // dialer with a fixed number, the second only dismisses it.
            case R.id.cancel_tv:
                SelStadiumTools.showTipDeprecatedDislog(this, "如旧号码已停用\n请致电客服咨询解决办法", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SelStadiumTools.dialog != null) {
                            SelStadiumTools.dialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "000-00000000");
                        intent.setData(data);
                        // The dial intent starts only if some activity can handle it, so a device
                        // without a dialer does nothing instead of throwing
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SelStadiumTools.dialog != null) {
                            SelStadiumTools.dialog.dismiss();
                        }
                    }
                });

                break;
            case R.id.code_btn:
                // Disabled before the request so repeated taps cannot start parallel checks;
                // checkMobilephone and getCode re-enable it on each failure path.
                mCode_btn.setEnabled(false);
                checkMobilephone(mObilePhone);
                break;
            case R.id.check_btn:
                // The text is not trimmed despite the variable name, so surrounding spaces reach
                // the numeric check as typed.
                String trim = mCode_et.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.show(SafetyCheckActivity.this, "请填写验证码！");
                    return;
                }
                //判断验证码是否是数字
                if (!MyUtil.isIntNumeric(trim)) {
                    ToastUtils.show(SafetyCheckActivity.this, "验证码不正确");
                    return;
                    //如果是数字
                } else {
                    // Only input accepted by MyUtil.isIntNumeric reaches login, where it is sent
                    // as the SMS code.
                    login(mObilePhone, trim);
                }
                break;
        }
    }

    //暂且假定获取验证码图片
    public void getIdentifyingCode(String tokenUrl) {
        // ticket ties the captcha image to the later SMS request: getCode sends the same value.
        ticket = "android" + tokenUrl;
        //换成自己的安全token安全串
        long timestamp = System.currentTimeMillis();
        // authstring is the MD5 of the millisecond timestamp concatenated with a fixed string; the
        // same timestamp is put into the URL next to it.
        String authstring = CellcomUtil.encodeMD5(timestamp + "" + "YOUR_AUTH_SALT");
        url = "https://app.example/sportinterNew/notify/code.do?ticket=" + ticket + "&timestamp=" + timestamp + "&authstring=" + authstring;
        // Four callbacks are passed in order: a watcher that gates the submit button, a listener
        // that reloads the image, one that submits the code, and one that closes the dialog.
        SelStadiumTools.showiDentifyingCode(SafetyCheckActivity.this, url, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored on every edit so the submit listener always sends the current text.
                identifyCode = s.toString();
                // Whitespace-only input shows a warning and returns early, leaving the submit
                // button in whatever state it had.
                if (identifyCode.length() > 0 && identifyCode.trim().isEmpty()) {
                    ToastUtils.centerShow(SafetyCheckActivity.this, "不能输入空格");
                    return;
                }
                // Submit is enabled only at exactly four characters: "ab1" keeps it gray and
                // disabled, "ab12" enables it, and "ab123" disables it again.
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
                // The animation repeats forever, so the tapped view keeps spinning until the
                // delayed runnable clears it 1000 ms later.
                v.startAnimation(animation);
                ImageView iv = (ImageView) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_iv);
                // Appending the current time makes each request URL distinct, so Picasso fetches a
                // new image instead of reusing the one it already loaded.
                Picasso.with(SafetyCheckActivity.this).load(url + "&time=" + System.currentTimeMillis()).into(iv);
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
                // Submission goes through only when MyUtil.isClickAllowed allows it; the request
                // type is always "5" here.
                if (MyUtil.isClickAllowed()) {
                    getCode(mObilePhone, 5 + "", identifyCode);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭对话框
                SelStadiumTools.dialog.dismiss();
                // Re-enables the code button only when no countdown is running; during a countdown
                // the label shows seconds and the button stays disabled.
                if (mCode_btn.getText().toString().contains("获取验证码")) {
                    mCode_btn.setEnabled(true);
                }
            }
        });

    }

    public void getCode(final String mobilephone, String type, final String code) {
        try {
            // The endpoint comes from a stored preference; when that is empty, it is derived by
            // swapping the path inside the stored queryStadiumAll URL. login, presentQuan and
            // checkMobilephone use the same pattern.
            String method = PreferencesUtils.getString(SafetyCheckActivity.this, "sendPhoneCode");
            if (TextUtils.isEmpty(method)) {
                method = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnewaccount/sendPhoneCode");
            }

            CellComAjaxParams params = new CellComAjaxParams();
            params.put("mobilePhone", mobilephone);
            params.put("type", type);
            params.put("ticket", ticket);
            params.put("code", code);
            HttpHelper.getInstances(SafetyCheckActivity.this).send(method, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult result) {
                    DismissProgressDialog();
                    // A null or empty reply re-enables the button so the user can try again.
                    if (result == null || TextUtils.isEmpty(result.getResult())) {
                        mCode_btn.setEnabled(true);
                        return;
                    }
                    String resultCode = result.getResult();
                    // "100" means the SMS was sent: the code button stays disabled, the captcha
                    // submit button and field are locked, and the countdown starts.
                    if ("100".equals(resultCode)) {
                        mCode_btn.setEnabled(false);
                        ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
                        ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
                        EditText identify_et = ((EditText) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_et));
                        identify_et.setEnabled(false);
                        // myCount is null after onDestroy, so a reply that arrives late does not
                        // start a timer.
                        if (myCount != null) {
                            myCount.start();
                        }
                        ToastUtils.centerShow(SafetyCheckActivity.this, "图形验证码正确");
                    } else if ("-102".equals(resultCode)) {
                        mCode_btn.setEnabled(true);
                        ToastUtils.centerShow(SafetyCheckActivity.this, "今天验证短信已达上限，请使用密码登录或联系客服处理");
                    } else if ("-103".equals(resultCode)) {
                        mCode_btn.setEnabled(true);
                        ToastUtils.centerShow(SafetyCheckActivity.this, "手机号码还没注册");
                    } else if ("-104".equals(resultCode)) {
                        mCode_btn.setEnabled(true);
                        ToastUtils.centerShow(SafetyCheckActivity.this, "手机号码已经注册");
                    } else if ("-106".equals(resultCode)) {
                        ToastUtils.centerShow(SafetyCheckActivity.this, "图形验证码错误");
                        mCode_btn.setEnabled(true);
                    } else if ("-107".equals(resultCode)) {
                        mCode_btn.setEnabled(true);
                        ToastUtils.centerShow(SafetyCheckActivity.this, "图形验证码已失效,请刷新获取新的图形验证码");

                    } else {
                        // Any unlisted code, including unknown ones, just re-enables the button
                        // without a message.
                        mCode_btn.setEnabled(true);
                    }
                    // On success, the dialog closes one second later, after the confirmation toast
                    // has appeared.
                    if ("100".equals(resultCode)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Dialog对话框
                                if (SelStadiumTools.dialog != null) {
                                    SelStadiumTools.dialog.dismiss();
                                }
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    DismissProgressDialog();
                    // A network failure re-enables the button; the captcha dialog stays open so
                    // the user can retry.
                    mCode_btn.setEnabled(true);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog shown here is dismissed in both onSuccess and onFailure.
                    ShowProgressDialog(R.string.hsc_progress);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request end here; the button is
            // re-enabled so the flow can start again.
            e.printStackTrace();
            mCode_btn.setEnabled(true);
        }
    }

    // 使用短信验证码登录
    private void login(String username, String password) {

        String method = PreferencesUtils.getString(SafetyCheckActivity.this, "userAllByMess");
        if (TextUtils.isEmpty(method)) {
            method = PreferencesUtils.getString(this, "queryStadiumAll").replace(
                    "androidstadium/queryStadiumAll", "androidaccount/userAllByMess");
        }


        CellComAjaxParams params = new CellComAjaxParams();
        params.put("loginId", username);
        // The SMS code is sent under the parameter name "ramdcode", and the phone number as
        // loginId.
        params.put("ramdcode", password);
        params.put("deviceToken", PreferencesUtils.getString(SafetyCheckActivity.this, "deviceToken"));
        HttpHelper.getInstances(SafetyCheckActivity.this).send(method, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult st) {
                DismissProgressDialog();
                try {
                    // An empty reply or "-1" is reported as a timeout, "-100" and "-101" as
                    // verification errors, and any other string is treated as the user-info
                    // payload.
                    if (!TextUtils.isEmpty(st.getResult()) && !"-1".equals(st.getResult())) {
                        if ("-100".equals(st.getResult())) {
                            ToastUtils.centerShow(SafetyCheckActivity.this, "验证失败");
                            return;
                        } else if ("-101".equals(st.getResult())) {
                            ToastUtils.centerShow(SafetyCheckActivity.this, "验证码错误");
                            return;
                        }
                        ToastUtils.centerShow(SafetyCheckActivity.this, "验证成功");

                        String userInfo = st.getResult().toString();

                        // After this call, MobclickAgent.onProfileSignIn and presentQuan both read
                        // "resourceId" from preferences.
                        CommonBusiness.parserLoginInfo(SafetyCheckActivity.this, userInfo);
                        // The if has no braces, so it governs only the putString; onProfileSignIn
                        // runs on every successful login whatever its indentation suggests.
                        if(!TextUtils.isEmpty(userPhoto))
                            PreferencesUtils.putString(SafetyCheckActivity.this, "userPhoto", userPhoto);
                            MobclickAgent.onProfileSignIn(PreferencesUtils.getString(SafetyCheckActivity.this,
                                    "resourceId"));
                        /*
                         * 发送登录广播
						 */
                        Intent mIntent = new Intent();
                        // The first broadcast uses the main activity's action with
                        // "is_updata_PersonFragment"; the second uses LoginActivity2's class name
                        // as the action with "close".
                        mIntent.putExtra("data", "is_updata_PersonFragment");
                        mIntent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                        sendBroadcast(mIntent);
                        Intent mIntent2 = new Intent();
                        mIntent2.putExtra("data", "close");
                        mIntent2.setAction(LoginActivity2.class.getName());
                        sendBroadcast(mIntent2);
                        // presentQuan runs last and is the step that finishes this activity,
                        // either at once or after a delay.
                        presentQuan();


                    } else {
                        // 登录超时
                        ToastUtils.centerShow(SafetyCheckActivity.this, "登录超时,请稍后再试");
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed; the progress dialog was already dismissed
                    // at the top of onSuccess.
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

    //请求赠券接口,成功则跳转到赠券页面,否则延迟关闭当前页面
    public void presentQuan() {


        String method = PreferencesUtils.getString(SafetyCheckActivity.this, "presentQuan");
        if (TextUtils.isEmpty(method)) {
            method = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidactivity/presentQuan");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        // The user id sent is the "resourceId" preference, read after login has stored the login
        // info.
        params.put("userId", PreferencesUtils.getString(SafetyCheckActivity.this, "resourceId"));
        HttpHelper.getInstances(SafetyCheckActivity.this).send(method, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult st) {
                try {
                    // An empty reply skips the coupon page and closes this page after the delay.
                    if (TextUtils.isEmpty(st.getResult())) {
                        lateRelease();
                    } else {
                        CommonBusiness.closeInputMethod(SafetyCheckActivity.this);
                        // The reply is read as a JSON array [code, content]: for example ["100",
                        // "..."] opens SendStampActivity with the content and finishes at once.
                        // Any other code, or a parse error caught below, falls back to
                        // lateRelease.
                        JSONArray result = new JSONArray(st.getResult());
                        String resultCode = result.getString(0);
                        String content = result.getString(1);
                        if ("100".equals(resultCode)) {
                            Intent intent = new Intent(SafetyCheckActivity.this, SendStampActivity.class);
                            intent.putExtra("content", content);
                            startActivity(intent);
                            finish();
                        } else {
                            lateRelease();
                        }
                    }

                } catch (Exception e) {
                    lateRelease();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                lateRelease();
            }

        });
    }

    //延迟2秒释放资源
    public void lateRelease() {
        // A new main-thread handler runs finish 2000 ms later, leaving the earlier success toast
        // on screen until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * Drives the code button label during the cooldown after a successful SMS request and restores
     * it when the cooldown ends.
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the idle label that the cancel, close and resume handlers compare against,
            // and re-enables the button.
            mCode_btn.setEnabled(true);
            mCode_btn.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 9500 ms gives 9, shown as "09秒", and 119000 ms
            // gives "119秒".
            int i = (int) (millisUntilFinished / 1000);
            if (i <= 9) {
                mCode_btn.setText("0" + i + "秒");
            } else {
                mCode_btn.setText(i + "秒");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from writing to mCode_btn after the activity is gone; the
        // field is then cleared.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }
        // The dialog is static and shared, so it is dismissed, its cancel listener removed, and
        // the reference cleared to stop it holding this activity.
        if (SelStadiumTools.dialog != null) {
            if (SelStadiumTools.dialog.isShowing()) {
                SelStadiumTools.dialog.dismiss();
            }
            SelStadiumTools.dialog.setOnCancelListener(null);
            SelStadiumTools.dialog = null;
        }
        DismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If no countdown is running on return, the button becomes usable again; mCode_btn is
        // null-checked before use.
        if (mCode_btn != null && mCode_btn.getText().toString().contains("获取验证码")) {
            mCode_btn.setEnabled(true);
        }
        // A cancel listener is registered on the shared SelStadiumTools instance each time the
        // activity resumes.
        SelStadiumTools.getInstance(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // When the dialog is cancelled, the button is re-enabled unless a countdown is
                // running, and the keyboard is closed.
                if (mCode_btn.getText().toString().contains("获取验证码")) {
                    mCode_btn.setEnabled(true);
                }
                CommonBusiness.closeInputMethod(SafetyCheckActivity.this);
            }
        });
    }

    public void checkMobilephone(final String mobilephone) {
        try {


            String method = PreferencesUtils.getString(SafetyCheckActivity.this, "checkMobilephone");
            if (TextUtils.isEmpty(method)) {
                method = PreferencesUtils.getString(this, "queryStadiumAll").replace(
                        "androidstadium/queryStadiumAll",
                        "androidaccount/checkMobilephone");
            }
            CellComAjaxParams params = new CellComAjaxParams();
            params.put("mobilephone", mobilephone);
            // A fixed keys value is sent with the number; no progress dialog is shown for this
            // request.
            params.put("keys", "YOUR_CHECK_KEYS");
            HttpHelper.getInstances(SafetyCheckActivity.this).send(method, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                @Override
                public void onSuccess(CellComAjaxResult st) {
                    // Only an exact "SUCCESS" after trimming opens the captcha dialog; any other
                    // reply re-enables the button and shows the unregistered-number toast.
                    if ("SUCCESS".equals(st.getResult().toString().trim())) {
                        getIdentifyingCode(mobilephone);
                    } else {
                        mCode_btn.setEnabled(true);
                        ToastUtils.centerShow(SafetyCheckActivity.this, "该账号还未注册");
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    mCode_btn.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mCode_btn.setEnabled(true);
        }
    }

}
