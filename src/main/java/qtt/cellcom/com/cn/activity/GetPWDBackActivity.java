/*
 * Drives a password-recovery screen where the user enters a phone number, obtains a verification
 * code and types a new password twice before submitting. Tapping the code button first posts the
 * number to a registration check, and only a "SUCCESS" reply opens a dialog with an image captcha.
 * A four-character captcha entry is then posted to request the code, and a "100" reply starts a
 * 60-second countdown on the button. A second path asks the server to deliver the code by phone
 * call; the isclick flag throttles it and a delayed handler message resets the flag 30 seconds
 * after the reply. Submission validates every field locally, posts the MD5 of the password, and on
 * "100" stores the credentials in preferences and closes; meanwhile a global-layout listener lifts
 * the form while a soft keyboard covers more than a third of the screen.
 */
package qtt.cellcom.com.cn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.CellcomUtil;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.BounceScrollView;
import qtt.cellcom.com.cn.widget.Header;

/**
 * ShowProgressDialog and DismissProgressDialog are not declared here, so they come from
 * FragmentActivityBase; every request below pairs them across onStart and the result callbacks.
 */
public class GetPWDBackActivity extends FragmentActivityBase {

    /**
     * countet holds the phone number and yamet the typed code, bound to R.id.yzmet; pwdet and
     * pwdconfirmet must match before submission.
     */
    private EditText countet, pwdet, pwdconfirmet, yamet;
    /**
     * The text of yzmbtn doubles as state: during a countdown it reads like "45秒", and several
     * places re-enable the button only while its text still contains "获取验证码".
     */
    private TextView yzmbtn,mPhonetv,canceltv;
    private RelativeLayout mParent_layout;
    /**
     * Created in initData, started only after a "100" reply in getYzm, and cancelled and nulled in
     * onDestroy.
     */
    private MyCount myCount;
    private Button subbtn;
    private Header header;
    private LinearLayout backll;
    /**
     * Holds the last keyboard state seen, so the layout is moved only when that state flips, not
     * on every layout pass.
     */
    private boolean mIsSoftKeyboardShowing;//软键盘是否显示
    private BounceScrollView mBounceScrollView;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * Baseline for keyboard detection, read once in initData from the display metrics.
     */
    private int mScreenHeight;
    /**
     * Gate for the call-code request: onStart of callUp sets it false, and only a mHandler message
     * sets it back to true.
     */
    private boolean isclick = true;
    /**
     * Both are set by getIdentifyingCode; url is reused to refresh the captcha image and ticket is
     * sent by getYzm, so getYzm depends on getIdentifyingCode having run first.
     */
    private String url, ticket;
    private Animation animation;
    /**
     * Runs the delayed tasks: stopping the refresh spin after 1 s and closing the captcha dialog
     * 1.5 s after a "100" reply; onDestroy clears it.
     */
    private Handler handler;
    /**
     * Latest text of the captcha field, replaced on every edit; it stays empty until the user
     * types.
     */
    private String identifyCode = "";
    /**
     * Any message re-opens the call-code path; the messages carry no data, and callUp keeps at
     * most one pending.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs 30000 ms after a callUp reply or failure, so a new phone-call request is
            // allowed from then on.
            isclick = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initListener, because both dereference the view
        // fields that it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getpwdback_activity_two);

        initView();
        initData();
        initListener();
    }

    private void initData() {
        handler = new Handler();
        // Pivot is the view's own centre (0.5 of its width and height), so the refresh icon spins
        // in place.
        animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);//设置动画持续时间
        // A repeat count of -1 equals Animation.INFINITE, so the spin continues until
        // clearAnimation is called in the refresh handler.
        animation.setRepeatCount(-1);//设置重复次数
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setFillAfter(false);
        // 60000 ms in total with a tick every 1000 ms, so onTick shows whole seconds counting down
        // from about 59.
        myCount = new MyCount(60000, 1000);
        header.setTitle(getResources().getString(R.string.getpwdback_title));// 设置标题
        header.setLeftImageVewRes(R.drawable.head_left_return,
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        finish();
                    }
                });

        //获取屏幕高度，用于判断软键盘显示隐藏
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        //注意屏幕高度是不包含底部虚拟按键栏(或导航栏)的高度，在有些全面屏幕手机上这个高度要注意考虑进去
        mScreenHeight = outMetrics.heightPixels;
        // Starts as hidden so that the first pass which detects a tall keyboard triggers the
        // upward shift.
        mIsSoftKeyboardShowing = false;
        //软键盘显示隐藏监听
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener fires on every layout pass of the decor view, but it reacts only
                // while one of the four input fields has focus.
                if (countet.hasFocus() || yamet.hasFocus() || pwdet.hasFocus() ||
                        pwdconfirmet.hasFocus()) {//判断是否在输入框输入状态
                    Rect r = new Rect();
                    // The visible frame shrinks when the keyboard opens; for example, with a 1920
                    // px screen and a visible frame of 1000 px the difference is 920, which is
                    // above 640 (one third), so the keyboard counts as showing.
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    //计算出可见屏幕的高度
                    int displayHight = r.bottom - r.top;
                    //获得屏幕高度与可见高度的差
                    int hight = mScreenHeight - displayHight;
                    //选一个合理的数值用于判断键盘收起显示，我这里选取的是 1/3屏幕高度
                    boolean isSoftKeyboardShowing = false;
                    if (hight > mScreenHeight / 3) {
                        isSoftKeyboardShowing = true;
                    }

                    if (mIsSoftKeyboardShowing && !isSoftKeyboardShowing) {//缩小到隐藏
                        mIsSoftKeyboardShowing = isSoftKeyboardShowing;
                        // Restores the form to its normal position once the keyboard closes.
                        mParent_layout.setY(0);

                    } else if (!mIsSoftKeyboardShowing && isSoftKeyboardShowing) {//放大到显示
                        mIsSoftKeyboardShowing = isSoftKeyboardShowing;
                        // Integer division: on a 1920 px screen this moves the form up by 480 px.
                        mParent_layout.setY(-mScreenHeight / 4);
                    }

                } else {//未在输入框输入状态
                    // Without a focused field the form is always reset, even if the keyboard state
                    // was never seen as shown.
                    mIsSoftKeyboardShowing = false;
                    mParent_layout.setY(0);
                }
            }
        };
        // Registered on the decor view; onDestroy removes it through the same reference.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                mLayoutChangeListener);


    }

    private void initListener() {

        canceltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a help dialog with two actions; the first closes it and opens the dialer,
                // and the second only closes it.
                SelStadiumTools.showTipDeprecatedDislog(GetPWDBackActivity.this, "如旧号码已停用\n请致电客服咨询解决办法",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // SelStadiumTools.dialog is a static field shared by that helper's
                                // dialogs, so it is null-checked before dismissing.
                                if (SelStadiumTools.dialog != null) {
                                    SelStadiumTools.dialog.dismiss();
                                }
                                // ACTION_DIAL only fills in the number in the dialer; the user
                                // still places the call.
                                Intent call = new Intent(Intent.ACTION_DIAL);
                                call.setData(Uri.parse("tel:" + "010-55550100"));
                                // Without an app that handles the intent, startActivity would
                                // throw ActivityNotFoundException, so the intent is skipped
                                // instead.
                                if (call.resolveActivity(getPackageManager()) != null) {
                                    startActivity(call);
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

            }
        });

        mPhonetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once at tap time and made final, so the dialog callback calls callUp with
                // this value even if the field changes later.
                final String phone = countet.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(GetPWDBackActivity.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phone)) {
                    ToastUtils.show(GetPWDBackActivity.this, "手机号码格式错误");
                    return;
                }
                // While a call request is pending or within 30 s after its reply, the tap only
                // shows a "too frequent" toast; otherwise callUp runs only after the user confirms
                // the notice.
                if (isclick) {
                    SelStadiumTools.showTipDislog(GetPWDBackActivity.this, "温馨提示", "验证码将以电话形式通知到您，来电号码以020或0760开头，请注意接听", "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                            }
                            callUp(phone);
                        }
                    });
                } else {
                    ToastUtils.show(GetPWDBackActivity.this, "点击过于频繁");
                }
            }
        });
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Closes the soft keyboard when the scroll view reports its callback.
        mBounceScrollView.setCallBack(new BounceScrollView.Callback() {
            @Override
            public void callback() {
                CommonBusiness.closeInputMethod(GetPWDBackActivity.this);
            }
        });

        yzmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String phone = countet.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(GetPWDBackActivity.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phone)) {
                    ToastUtils.show(GetPWDBackActivity.this, "手机号码格式错误");
                    return;
                }
                // Disabled immediately so repeated taps cannot send parallel checks; each failure
                // branch in checkMobilephone and getYzm re-enables it.
                yzmbtn.setBackgroundResource(R.drawable.button_radius_white_select);
                yzmbtn.setEnabled(false);
                // Starts the chain checkMobilephone, then getIdentifyingCode, then getYzm.
                checkMobilephone(phone);
            }
        });
        subbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in a fixed order (phone empty, phone format, code, password empty,
                // password rule, confirmation empty, match), and the first failure shows a centred
                // toast and stops.
                final String phone = countet.getText().toString();
                final String pwd = pwdet.getText().toString();
                final String pwdconfirm = pwdconfirmet.getText().toString();
                final String yzm = yamet.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.centerShow(GetPWDBackActivity.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phone)) {
                    ToastUtils.centerShow(GetPWDBackActivity.this, "手机号码格式错误");
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    ToastUtils.centerShow(GetPWDBackActivity.this, "请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.centerShow(GetPWDBackActivity.this, "请输入新密码");
                    return;
                }
                // Rejects any password that MyUtil.isLetterDigit2 refuses; the toast describes the
                // rule to the user.
                if (!MyUtil.isLetterDigit2(pwd)) {
                    ToastUtils.centerShow(GetPWDBackActivity.this, "密码必须是字母和数字的组合且在8-16位之间");
                    return;
                }

                if (TextUtils.isEmpty(pwdconfirm)) {
                    ToastUtils.centerShow(GetPWDBackActivity.this, "请再次输入密码");
                    return;
                }

                // String.equals is an exact, case-sensitive comparison.
                if (!pwd.equals(pwdconfirm)) {
                    ToastUtils.centerShow(GetPWDBackActivity.this, "两次输入密码不一致");
                    return;
                }
                // The typed code is passed as both the second and the fourth argument, so
                // checkCode and ramdcode carry the same value.
                modifyPwd(phone, yzm, pwd, yzm);
            }
        });
    }


    /**
     * Binds the layout views by id; this must run after setContentView or findViewById returns
     * null.
     */
    private void initView() {
        header = (Header) findViewById(R.id.header);
        backll = (LinearLayout) findViewById(R.id.backll);
        mParent_layout = (RelativeLayout) findViewById(R.id.main_parent_layout);
        countet = (EditText) findViewById(R.id.countet);
        pwdet = (EditText) findViewById(R.id.pwdet);
        pwdconfirmet = (EditText) findViewById(R.id.pwdconfirmet);
        yamet = (EditText) findViewById(R.id.yzmet);
        subbtn = (Button) findViewById(R.id.subbtn);
        yzmbtn = (TextView) findViewById(R.id.yzmbtn);
        mBounceScrollView = (BounceScrollView) findViewById(R.id.scrollview);
        mPhonetv = (TextView) findViewById(R.id.phonetv);
        canceltv= (TextView) findViewById(R.id.cancel_tv);
    }

    public void getIdentifyingCode(final String phone) {
        // For example, phone 13800000000 gives the ticket "android13800000000".
        ticket = "android" + phone;
        // The same millisecond timestamp goes into the query and into the MD5 input, so the two
        // values always match within one URL.
        long timestamp = System.currentTimeMillis();
        url = "https://app.example/sportinterNew/notify/code.do?ticket=" + ticket + "&timestamp=" + timestamp
                + "&authstring=" + CellcomUtil.encodeMD5(timestamp + "YOUR_AUTH_SALT");

        // Opens the captcha dialog from the URL, a watcher for the captcha field and three click
        // listeners, which by their bodies refresh the image, submit the code and close the
        // dialog.
        SelStadiumTools.showiDentifyingCode(GetPWDBackActivity.this, url, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                identifyCode = s.toString();
                // Input made only of spaces shows a toast and returns, leaving the submit button
                // as it was.
                if (identifyCode.length() > 0 && identifyCode.trim().isEmpty()) {
                    ToastUtils.centerShow(GetPWDBackActivity.this, "不能输入空格");
                    return;
                }
                // Only an entry of exactly four characters enables submit: "ab1" stays grey,
                // "ab1c" is enabled, and "ab1cd" is grey again.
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
                // Spins the tapped view while a new image loads; the extra time parameter makes
                // each request URL different, so Picasso does not reuse a cached image.
                v.startAnimation(animation);
                ImageView imageView = (ImageView) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_iv);
                Picasso.with(GetPWDBackActivity.this).load(url + "&time=" + System.currentTimeMillis()).into(imageView);
                // Stops the spin after 1000 ms, which is two turns of the 500 ms animation.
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
                // Sends the phone number and the current identifyCode only when
                // MyUtil.isClickAllowed returns true.
                if (MyUtil.isClickAllowed()) {
                    getYzm(phone, identifyCode);
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelStadiumTools.dialog.dismiss();
                // While the countdown runs the button text is like "45秒", so the button stays
                // disabled after the dialog closes.
                if (yzmbtn.getText().toString().contains("获取验证码")) {
                    yzmbtn.setEnabled(true);
                }
            }
        });

    }

    public void getYzm(String phone, String ramdCode) {
        // An endpoint stored under its own preference key wins; otherwise it is derived from the
        // stored queryStadiumAll URL.
        String url = PreferencesUtils.getString(this, "sendPhoneCode");
        // For example, ".../androidstadium/queryStadiumAll" becomes
        // ".../androidnewaccount/sendPhoneCode".
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this,
                    "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnewaccount/sendPhoneCode");
        }
        // type "1" goes with this request; ticket must already be set by getIdentifyingCode.
        CellComAjaxParams map = new CellComAjaxParams();
        map.put("mobilePhone", phone);
        map.put("type", "1");
        map.put("ticket", ticket);
        map.put("code", ramdCode);
        HttpHelper.getInstances(this).send(url, map,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                        yzmbtn.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult t) {
                        DismissProgressDialog();
                        // An empty result and the listed error codes show a toast and re-enable
                        // the button; any other unknown code re-enables it without a toast, and a
                        // transport failure does the same in onFailure.
                        if (TextUtils.isEmpty(t.getResult())) {
                            ToastUtils.centerShow(GetPWDBackActivity.this, "验证码获取失败");
                            yzmbtn.setEnabled(true);
                        } else if ("100".equals(t.getResult())) {
                            // On success the button stays disabled, and only the countdown's
                            // onFinish re-enables it after 60 s.
                            yzmbtn.setEnabled(false);
                            ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
                            ((EditText) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_et)).setEnabled(false);
                            ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
                            // The dialog's submit button and captcha field are locked first, so
                            // the same captcha cannot be sent again while the dialog stays open.
                            myCount.start();
                            ToastUtils.centerShow(GetPWDBackActivity.this, "图形验证码正确");

                        } else if ("-102".equals(t.getResult())) {
                            // Each error branch here leaves the captcha dialog open so the user
                            // can retry or refresh the image.
                            ToastUtils.centerShow(GetPWDBackActivity.this, "今天验证短信已达上限，请使用密码登录或联系客服处理");
                            yzmbtn.setEnabled(true);
                        } else if ("-103".equals(t.getResult())) {
                            ToastUtils.centerShow(GetPWDBackActivity.this, "手机号码还没注册");
                            yzmbtn.setEnabled(true);
                        } else if ("-104".equals(t.getResult())) {
                            ToastUtils.centerShow(GetPWDBackActivity.this, "手机号码已经注册");
                            yzmbtn.setEnabled(true);
                        }else if ("-106".equals(t.getResult())) {
                            ToastUtils.centerShow(GetPWDBackActivity.this, "图形验证码错误");
                            yzmbtn.setEnabled(true);
                        }else if ("-107".equals(t.getResult())) {
                            yzmbtn.setEnabled(true);
                            ToastUtils.centerShow(GetPWDBackActivity.this, "图形验证码已失效,请刷新获取新的图形验证码");
                        } else {
                            // Unrecognised result codes only re-enable the button.
                            yzmbtn.setEnabled(true);
                        }
                        // The dialog closes 1500 ms later, leaving the locked dialog and the
                        // success toast on screen briefly.
                        if ("100".equals(t.getResult())) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SelStadiumTools.dialog.dismiss();
                                }
                            },1500);

                        }
                    }
                });
    }

    /**
     * Endpoint resolution follows the same stored-key or derived-URL pattern as getYzm, with
     * "androidaccount/updatePassword" as the derived path.
     */
    public void modifyPwd(final String phone, String yzm, final String pwd, String ramdCode) {
        String url = PreferencesUtils.getString(this, "updatePassword");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(this,
                    "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/updatePassword");
        }
        CellComAjaxParams map = new CellComAjaxParams();
        map.put("phone", phone);
        // Only the MD5 hash produced by ContextUtil.encodeMD5 is sent, never the plain password;
        // type "2" goes with this request.
        map.put("password", ContextUtil.encodeMD5(pwd));
        map.put("checkCode", yzm);
        map.put("ramdcode", ramdCode);
        map.put("type", "2");
        HttpHelper.getInstances(this).send(url, map,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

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

                    @Override
                    public void onSuccess(CellComAjaxResult t) {
                        // Any exception in handling the reply is printed and swallowed, so the
                        // screen stays open without a toast.
                        try {
                            DismissProgressDialog();
                            if (TextUtils.isEmpty(t.getResult())) {
                                ToastUtils.show(GetPWDBackActivity.this, "抱歉，找回密码失败！");

                            } else if ("100".equals(t.getResult())) {
                                // On "100" the phone number is stored, and the same hash is
                                // written under both "password2" and "password".
                                PreferencesUtils.putString(GetPWDBackActivity.this, "phone", phone);
                                PreferencesUtils.putString(GetPWDBackActivity.this, "password2", ContextUtil.encodeMD5(pwd));
                                PreferencesUtils.putString(GetPWDBackActivity.this, "password", ContextUtil.encodeMD5(pwd));
                                // Removing "enablepassword" drops that stored flag after every
                                // successful reset.
                                PreferencesUtils.remove(GetPWDBackActivity.this, "enablepassword");
                                ToastUtils.show(GetPWDBackActivity.this, "恭喜，找回密码成功！");
                                // Closes only on success; an empty result or any other result
                                // keeps the form open with a failure toast.
                                finish();
                            } else {
                                ToastUtils.show(GetPWDBackActivity.this, "抱歉，找回密码失败！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the button when returning to the screen unless a countdown is shown; the null
        // check covers calls before the views are bound.
        if (yzmbtn != null) {
            if (yzmbtn.getText().toString().contains("获取验证码")) {
                yzmbtn.setEnabled(true);
            }
        }
        // Registered on each resume, so cancelling that helper's dialog also re-enables the button
        // when no countdown runs, and hides the keyboard.
        SelStadiumTools.getInstance(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (yzmbtn.getText().toString().contains("获取验证码")) {
                    yzmbtn.setEnabled(true);
                }
                CommonBusiness.hideInput(GetPWDBackActivity.this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonBusiness.closeInputMethod(this);
        // Uses the same listener reference that initData registered.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        // Cancelling the timer stops onTick and onFinish from touching yzmbtn after destruction.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }
        // Clearing both handlers drops pending work such as the 30 s isclick reset, the 1 s
        // animation stop and the 1.5 s dialog dismiss.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The static dialog field is dismissed, has its cancel listener removed and is nulled, so
        // it no longer holds the dialog built for this screen.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back press sets RESULT_CANCELED with an intent naming LoginActivity2 and finishes.
            setResult(RESULT_CANCELED, new Intent(this, LoginActivity2.class));

            finish();
        }
        // Returns false for every key, the back key included, so the event is never reported as
        // consumed here.
        return false;


    }

    /**
     * 点击电话验证码获取输入验证码 验证
     *
     * @param phone
     */
    private void callUp(String phone) {

        // The endpoint is derived as in the other requests, here from
        // "androidactivity/phoneCodesAccountByType"; type "3" goes with this request.
        String url = PreferencesUtils.getString(this, "phoneCodesAccountByType");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(GetPWDBackActivity.this,
                    "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidactivity/phoneCodesAccountByType");
        }
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("mobilephone", phone);
        ajaxParams.put("type","3");
        HttpHelper.getInstances(GetPWDBackActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                // An empty result shows "验证失败" and a "-105" result shows that the feature is
                // unavailable; other results show nothing.
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.show(GetPWDBackActivity.this, "验证失败");
                    } else if (Integer.parseInt(result.getResult()) <= 0 && "-105".equals(result.getResult())) {
                        ToastUtils.show(GetPWDBackActivity.this, "此功能暂不可用");
                    }
                    // Every outcome removes any pending reset and then schedules a single one, so
                    // the call path reopens 30 s after this reply.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(0, 30000);
                } catch (Exception e) {
                    // A non-numeric result makes Integer.parseInt throw, and this branch still
                    // schedules the 30 s reset so isclick does not stay false.
                    e.printStackTrace();
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(0, 30000);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A failed request also schedules the reset, 30 s after the failure.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, 30000);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Set when the request starts, so further taps are refused even before any reply
                // arrives.
                isclick = false;

            }

        });
    }

    public void checkMobilephone(final String mobilephone) {
        try {
            // The endpoint is derived as elsewhere, here from "androidaccount/checkMobilephone".
            String url = PreferencesUtils.getString(this, "checkMobilephone");
            if (TextUtils.isEmpty(url)) {
                url = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidaccount/checkMobilephone");
            }
            CellComAjaxParams ajaxParams = new CellComAjaxParams();
            ajaxParams.put("mobilephone", mobilephone);
            ajaxParams.put("keys", "YOUR_API_KEY");
            HttpHelper.getInstances(GetPWDBackActivity.this).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult result) {
                    // The reply is trimmed, so "SUCCESS" with surrounding whitespace still opens
                    // the captcha dialog.
                    if ("SUCCESS".equals(result.getResult().toString().trim())) {
                        getIdentifyingCode(mobilephone);

                    } else {
                        // Any other reply is treated as an unregistered number, and the code
                        // button becomes tappable again.
                        yzmbtn.setEnabled(true);
                        ToastUtils.centerShow(GetPWDBackActivity.this, "该账号还未注册");
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    // A transport failure re-enables the button without showing a toast.
                    yzmbtn.setEnabled(true);

                }

            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request also re-enable the button.
            e.printStackTrace();
            yzmbtn.setEnabled(true);
        }
    }

    /**
     * Inner (non-static) class, so it reaches the activity's yzmbtn and resources directly.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            // Puts back the enabled state, the original label from getpwdback_yzm and the
            // background that was set when the request began.
            yzmbtn.setEnabled(true);
            yzmbtn.setText(GetPWDBackActivity.this.getResources().getString(R.string.getpwdback_yzm));
            yzmbtn.setBackgroundResource(R.drawable.button_radius_white_select);
        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors to whole seconds: 59400 ms gives 59 and "59秒".
            int second = (int) (millisUntilFinished / 1000);
            // Values below 10 get a leading zero, so 8700 ms shows "08秒" and the label width stays
            // at two digits.
            if (second <= 9) {
                yzmbtn.setText("0" + second + "秒");
            } else {
                yzmbtn.setText(second + "秒");
            }
        }
    }
}
