/*
 * Runs a screen that unbinds a phone number from an account in two stages. Tapping the code button
 * checks the number and then chains three POST requests: userBindAccount, then checkMobilephone,
 * then an image-captcha dialog that feeds sendPhoneCode. Each callback starts the next step or
 * re-enables the button, and only the first request fills mUserID. The unbind button needs that ID
 * and a typed code, asks for confirmation, then posts unBundlingUser and broadcasts and finishes
 * on code 100. A separate voice call-back path posts phoneCodesAccountByType and is held off for
 * 30 seconds after each request through isclick and mHandler.
 */
package qtt.cellcom.com.cn.activity.grzx.set;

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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.CellcomUtil;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.BounceScrollView;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Implements View.OnClickListener so one switch in onClick serves the code, unbind and call-back
 * views; the header, cancel text and every dialog button use their own anonymous listeners.
 */
public class LoginUnwrapActivity extends FragmentActivityBase implements View.OnClickListener {
    private EditText mPhone_et,mCode_et;
    private TextView mCode_btn;
    private TextView mPhonetv;//拨打号码
    private TextView cancel_tv;//注销
    private String mPhone;
    private Button mUnwrap_btn;//解绑按钮
    private Header header;
    /**
     * Created in initData and started only when sendPhoneCode answers 100; onDestroy cancels it
     * and drops the reference.
     */
    private MyCount myCount;
    /**
     * mUserID is set only when userBindAccount answers code 100, and it then stays for the
     * activity's life; unwrap_btn refuses to continue while it is empty. mCode receives a positive
     * result of the call-back request.
     */
    private String mCode,mUserID;
    private FinalBitmap mFinalBitmap;
    /**
     * Gate for the voice call-back: true at start, set false when a callUp request starts, and set
     * true again by mHandler 30 seconds after that request ends.
     */
    private boolean isclick = true;
    private LinearLayout mParent_layout,mCode_ll;
    /**
     * Kept in a field so onDestroy can remove exactly the instance that initData registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * Last keyboard state the layout listener acted on, so the parent layout moves only when the
     * state changes, not on every layout pass.
     */
    private boolean mIsSoftKeyboardShowing;
    private int mScreenHeight;//记录整个界面（包括软键盘）的高度
    private BounceScrollView mBounceScrollView;//弹簧竖向滚动view
    /**
     * Written by the TextWatcher in getIdentifyingCode and read by the dialog's submit listener
     * when it calls getCode.
     */
    private String identifyCode = "";//验证码
    /**
     * url is the captcha image address built in getIdentifyingCode and reused by the refresh
     * button; ticket is sent again in getCode, so getIdentifyingCode must run before getCode.
     */
    private String url, ticket;
    private Animation animation;//获取验证图形码动画
    /**
     * Main-thread handler for delayed UI steps: clearing the refresh animation after 1 s and
     * dismissing the captcha dialog 1.5 s after a successful check.
     */
    private Handler handler;
    /**
     * Any message reopens the call-back gate; callUp clears pending messages before queuing a new
     * one, so only the latest 30-second delay counts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isclick = true;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_set_loginunwrap_activity);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        header = (Header) findViewById(R.id.header);
        mPhone_et = (EditText) findViewById(R.id.phone_et);
        mCode_et = (EditText) findViewById(R.id.code_et);
        mCode_btn = (TextView) findViewById(R.id.code_btn);
        mPhonetv = (TextView) findViewById(R.id.phonetv);
        mUnwrap_btn = (Button) findViewById(R.id.unwrap_btn);
        mParent_layout = (LinearLayout) findViewById(R.id.main_parent_layout);
        mCode_ll = (LinearLayout) findViewById(R.id.code_ll);
        mBounceScrollView = (BounceScrollView) findViewById(R.id.scrollview);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);// 注销
    }
    private void initData() {
        handler = new Handler();
        animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);// 从0度转到359度，以控件自身中心为旋转中心
        animation.setDuration(500);//设置动画时间
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);//不停顿
        animation.setFillAfter(false);
        mFinalBitmap = FinalBitmap.create(this);
        header.setTitle("解绑");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A phone number passed in the launching intent pre-fills the input; a missing or empty
        // extra leaves it blank.
        String phone = getIntent().getStringExtra("phone");
        if(!TextUtils.isEmpty(phone)){
            mPhone_et.setText(phone);
        }
        // 120000 ms ticking every 1000 ms; MyCount.onTick turns each tick into the button label.
        myCount = new MyCount(2 * 60 * 1000, 1000);
        //-----------------------滑动
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        mIsSoftKeyboardShowing = false;
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {//监听键盘弹出和关闭事件
                // With neither input focused, the keyboard is treated as closed and the layout is
                // put back, whatever the visible frame reports.
                if (!mCode_et.hasFocus() && !mPhone_et.hasFocus()) {
                    mIsSoftKeyboardShowing = false;
                    mParent_layout.setY(0);
                    return;
                }
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as shown when it hides more than a third of the screen.
                // Example: screen 1920 px with a visible frame 1100 px tall gives 1920 - 1100 =
                // 820, which is more than 640, so it is shown.
                boolean isKeyboardShowing = (mScreenHeight - (rect.bottom - rect.top)) > mScreenHeight / 3;
                if (mIsSoftKeyboardShowing && !isKeyboardShowing) {
                    //从弹出到关闭，布局复位
                    mIsSoftKeyboardShowing = isKeyboardShowing;
                    mParent_layout.setY(0);
                } else if (!mIsSoftKeyboardShowing && isKeyboardShowing) {
                    //从关闭到弹出，布局上移
                    mIsSoftKeyboardShowing = isKeyboardShowing;
                    // Moves the layout up by a sixth of the screen, e.g. -320 px on a 1920 px
                    // screen; this branch and the reset above run only on a change of state.
                    mParent_layout.setY(-mScreenHeight / 6);
                }
            }
        };

        // Registered on the decor view so it sees the window shrink when the keyboard opens.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(mLayoutChangeListener);
    }
    private void initListener() {
        mUnwrap_btn.setOnClickListener(this);
        mPhonetv.setOnClickListener(this);
        mCode_btn.setOnClickListener(this);
        // Scrolling the bounce view closes the soft keyboard through this callback.
        mBounceScrollView.setCallBack(new BounceScrollView.Callback() {
            @Override
            public void callback() {
                CommonBusiness.closeInputMethod(LoginUnwrapActivity.this);
            }
        });
        // Help path for a number no longer in service: a tip dialog whose first button opens the
        // dialer and whose second only closes it.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelStadiumTools.showTipDeprecatedDislog(LoginUnwrapActivity.this, "如旧号码已停用\n请致电客服咨询解决办法",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (SelStadiumTools.dialog != null)
                                    SelStadiumTools.dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:000-00000000"));
                                // The dial intent starts only when some activity can handle it,
                                // which avoids ActivityNotFoundException on devices with no
                                // dialer.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (SelStadiumTools.dialog != null)
                                    SelStadiumTools.dialog.dismiss();
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Tears down everything that could call back into this activity: the layout listener, the
        // countdown, pending gate messages and the shared static dialog.
        CommonBusiness.closeInputMethod(this);
        getWindow().getDecorView()
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(
                        mLayoutChangeListener);
        if(myCount != null){
            myCount.cancel();
            myCount = null;
        }
        if(mHandler != null){
            // Pending messages are removed before the handler is nulled, so a queued 30-second
            // reset does not run after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(SelStadiumTools.dialog != null){
            if (SelStadiumTools.dialog.isShowing()) {
                SelStadiumTools.dialog.dismiss();
            }
            // SelStadiumTools.dialog is a static field shared across screens, so its cancel
            // listener is cleared and the reference dropped, letting this activity be released.
            SelStadiumTools.dialog.setOnCancelListener(null);
            SelStadiumTools.dialog = null;
        }
        // Closes any progress dialog that a request still in flight had opened.
        DismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.code_btn://获取验证码
                // Kept in the mPhone field because checkIsUser's callback and the captcha submit
                // read the field rather than the input.
                mPhone = mPhone_et.getText().toString();
                if(TextUtils.isEmpty(mPhone)){
                    ToastUtils.show(LoginUnwrapActivity.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(mPhone)) {
                    ToastUtils.show(LoginUnwrapActivity.this, "手机号码格式错误");
                    return;
                }
                // Disabled to block repeat taps while the request chain runs; the chain's failure
                // branches re-enable it, and a full success leaves it to the countdown.
                mCode_btn.setEnabled(false);
                checkIsUser(mPhone);
                break;
            case R.id.unwrap_btn:// 提交
                final String phone = mPhone_et.getText().toString();
                final String mCodeTxt = mCode_et.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.show(LoginUnwrapActivity.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phone)) {
                    ToastUtils.show(LoginUnwrapActivity.this, "手机号码格式错误");
                    return;
                }
                if(TextUtils.isEmpty(mCodeTxt)){
                    ToastUtils.show(LoginUnwrapActivity.this, "请输入验证码");
                    return;
                }
                // mUserID is filled only once the code request has passed userBindAccount, so an
                // unbind tap before that step is rejected with the wrong-code message.
                if(TextUtils.isEmpty(mUserID)){
                    ToastUtils.centerShow(LoginUnwrapActivity.this,"验证码不正确！");
                    return;
                }
                // Nothing is sent until the user confirms; the typed code goes to the server
                // unchanged as ramdcode and is checked there.
                SelStadiumTools.showAlertDialogTip(this, "温馨提示", "确定解除手机绑定？", "取消", "确定",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SelStadiumTools.dialog != null)
                            SelStadiumTools.dialog.dismiss();
                    }
                },new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SelStadiumTools.dialog != null)
                            SelStadiumTools.dialog.dismiss();
                        unwrapSet(mUserID,mCodeTxt);
                    }
                });
                break;
            case R.id.phonetv://拨打电话
                final String phoneT = mPhone_et.getText().toString();
                if(TextUtils.isEmpty(phoneT)){
                    ToastUtils.show(LoginUnwrapActivity.this, "请输入手机号码");
                    return;
                }
                if (!RegExpValidator.IsHandset(phoneT)) {
                    ToastUtils.show(LoginUnwrapActivity.this, "手机号码格式错误");
                    return;
                }
                // During a call-back request and for 30 seconds after it, isclick is false and a
                // tap only shows the too-frequent toast.
                if (isclick) {
                    SelStadiumTools.showTipDislog(LoginUnwrapActivity.this, "温馨提示", "验证码将以电话形式通知到您，来电号码以020或0760开头，请注意接听", "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (SelStadiumTools.dialog != null)
                                SelStadiumTools.dialog.dismiss();
                            callUp(phoneT); //回拨电话;
                        }
                    });
                }else
                    ToastUtils.show(LoginUnwrapActivity.this,"点击过于频繁");
                break;
        }
    }

    /**
     * 回拨电话
     * @param phone
     */
    private void callUp(String phone) {
        // Endpoint lookup used by every request here: take the stored URL if present, otherwise
        // derive it from the stored queryStadiumAll URL by swapping its path segment for this
        // endpoint's.
        String httpMessage = PreferencesUtils.getString(LoginUnwrapActivity.this,"phoneCodesAccountByType");
        if(TextUtils.isEmpty(httpMessage)){
            String tmp = PreferencesUtils.getString(LoginUnwrapActivity.this,"queryStadiumAll");
            httpMessage = tmp.replace("androidstadium/queryStadiumAll", "androidactivity/phoneCodesAccountByType");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("mobilephone", phone);
        params.put("type","1");
        HttpHelper.getInstances(LoginUnwrapActivity.this).send( httpMessage,params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            // Empty shows a failure toast, a positive number goes to mCode, -105
                            // reports the feature as unavailable, and other values do nothing; a
                            // non-numeric answer makes parseInt throw and lands in the catch.
                            if (TextUtils.isEmpty(result.getResult())){//失败
                                ToastUtils.show(LoginUnwrapActivity.this, "验证失败");
                            }else if(Integer.parseInt(result.getResult())>0){
                                mCode = result.getResult();
                            }else if("-105".equals(result.getResult())){
                                ToastUtils.show(LoginUnwrapActivity.this, "此功能暂不可用");
                            }
                            // This path, the catch and onFailure each queue the 30-second reopen,
                            // so every finished request releases the gate.
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, 30000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mHandler != null) {
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.sendEmptyMessageDelayed(0, 30000);
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Closing the gate when the request starts means a second tap during the
                        // request is refused too.
                        isclick = false;
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, 30000);
                        }
                    }
                });
    }

    /**
     * 检测该用户是否在本系统注册
     * @param phone
     */
    private void checkIsUser(final String phone) {
        final String httpMessage;
        String http = PreferencesUtils.getString(LoginUnwrapActivity.this,"userBindAccount");
        if(TextUtils.isEmpty(http)){
            String tmp = PreferencesUtils.getString(LoginUnwrapActivity.this,"queryStadiumAll");
            httpMessage = tmp.replace("androidstadium/queryStadiumAll", "androidactivity/userBindAccount");
        }else{
            httpMessage = http;
        }

        CellComAjaxParams params = new CellComAjaxParams();
        params.put("mobilephone", phone);
        HttpHelper.getInstances(LoginUnwrapActivity.this).send(httpMessage, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            // Every early exit and failure in this callback re-enables the code
                            // button so the user can retry.
                            if (result.getResult() == null || TextUtils.isEmpty(result.getResult())){//失败
                                ToastUtils.show(LoginUnwrapActivity.this, "验证失败");
                                mCode_btn.setEnabled(true);
                                return;
                            }
                            // The answer is a JSON array [code, msg]: with code 100, msg is the
                            // user ID that unwrapSet later sends; otherwise msg is a message shown
                            // to the user.
                            JSONArray jsonArray = new JSONArray(result.getResult());
                            String code = jsonArray.getString(0);
                            String msg = jsonArray.getString(1);
                            if("100".equals(code)){
                                // Locking the input ties the later unbind request to the number
                                // just looked up.
                                mPhone_et.setEnabled(false);
                                mUserID = msg;
                                // Passes the mPhone field, set when the code button was tapped, on
                                // to the next link of the chain.
                                checkMobilephone(mPhone);
                            }else{
                                mCode_btn.setEnabled(true);
                                ToastUtils.centerShow(LoginUnwrapActivity.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mCode_btn.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        ToastUtils.centerShow(LoginUnwrapActivity.this, strMsg);
                        mCode_btn.setEnabled(true);
                    }
                });
    }

    /**
     * 获取验证图形码
     * @param phone
     */
    public void getIdentifyingCode(final String phone) {
        // The ticket links this captcha image to the later sendPhoneCode request, which sends it
        // back with the typed answer.
        ticket = "android" + phone;
        // 时间戳只取一次，保证与签名一致
        long timestamp = System.currentTimeMillis();
        // The authstring is the MD5 of the same timestamp followed by a fixed string, so the
        // timestamp and signature sent together always match.
        url = "https://app.example/sportinterNew/notify/code.do?"
                    + "ticket=" + ticket + "&timestamp="
                    + timestamp + "&authstring=" + CellcomUtil.encodeMD5(timestamp + "AUTH_SALT_PLACEHOLDER");
        SelStadiumTools.showiDentifyingCode(LoginUnwrapActivity.this,url,
                new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) { // 判断空格
                        identifyCode = s.toString();
                        // Input made only of whitespace shows a toast and leaves the submit button
                        // as it was; two spaces are refused, while "ab 1" is not all whitespace
                        // and goes on to the length check.
                        if (identifyCode.length() > 0 && identifyCode.trim().isEmpty()) {
                            ToastUtils.centerShow(LoginUnwrapActivity.this, "不能输入空格");
                            return;
                        }
                        // Submit is enabled only at exactly four characters; three or five
                        // characters disable it and grey it out.
                        if (identifyCode.length() == 4) {
                            ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(true);
                            ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag15));
                        } else {
                            ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
                            ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        v.startAnimation(animation); // 给控件添加动画
                        // The image view is looked up in the shared dialog on each tap rather than
                        // kept in a field.
                        final ImageView codeiv = (ImageView) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_iv);
                        // Appending the current time gives each refresh a new URL, so Picasso
                        // fetches a new image instead of reusing one cached for the same URL;
                        // ticket and signature stay unchanged.
                        Picasso.with(LoginUnwrapActivity.this).load(url + "&time=" + System.currentTimeMillis()).into(codeiv);
                        // The refresh icon spins for one second and then stops, whether or not the
                        // image has loaded by then.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.clearAnimation();
                            }
                        }, 1000);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//图形验证确定
                        if (MyUtil.isClickAllowed()) {
                            // Runs only when MyUtil.isClickAllowed returns true. It uses mPhone and
                            // the last text stored by the watcher.
                            getCode(mPhone, identifyCode);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//图形验证取消
                        SelStadiumTools.dialog.dismiss();
                        // The code button is re-enabled only while its label still contains 获取验证码;
                        // during the countdown the label shows seconds and the button stays
                        // disabled.
                        if (mCode_btn.getText().toString().contains("获取验证码"))
                            mCode_btn.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen re-enables the code button unless a countdown is running,
        // using the same label check as the dialog handlers.
        if (mCode_btn != null) {
            if (mCode_btn.getText().toString().contains("获取验证码"))
                mCode_btn.setEnabled(true);
        }
        // Sets, on each resume, a cancel listener through SelStadiumTools.getInstance; a cancel
        // then re-enables the button under the label rule and hides the soft keyboard.
        SelStadiumTools.getInstance(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCode_btn.getText().toString().contains("获取验证码"))
                    mCode_btn.setEnabled(true);
                CommonBusiness.hideInput(LoginUnwrapActivity.this);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getCode(final String phone, String code) {
        try {
            final String httpMessage;
            // Unlike checkIsUser, the endpoint lookup sits inside the try here, so an exception
            // while building the request also re-enables the code button.
            String http = PreferencesUtils.getString(this, "sendPhoneCode");
            if (TextUtils.isEmpty(http)) {
                http = PreferencesUtils.getString(this, "queryStadiumAll");
                httpMessage = http.replace("androidstadium/queryStadiumAll", "androidnewaccount/sendPhoneCode");
            } else {
                httpMessage = http;
            }

            CellComAjaxParams params = new CellComAjaxParams();
            params.put("mobilePhone", phone);
            params.put("type", "4");
            // Reads the ticket field, so getIdentifyingCode must have run for this number before
            // the captcha submit.
            params.put("ticket", ticket);
            params.put("code", code);
            HttpHelper.getInstances(this).send(httpMessage, params,
                    CellComAjaxHttp.HttpWayMode.POST,
                    new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                        @Override
                        public void onSuccess(CellComAjaxResult result) {
                            DismissProgressDialog();
                            if (result == null || TextUtils.isEmpty(result.getResult())) {//失败
                                mCode_btn.setEnabled(true);
                                return;
                            }
                            final String code = result.getResult();
                            // Each known error code re-enables the code button with its own toast:
                            // -102 daily limit, -103 not registered, -104 already registered, -106
                            // wrong captcha, -107 expired captcha; any other code re-enables it
                            // silently.
                            if ("-102".equals(code)) {
                                mCode_btn.setEnabled(true);
                                ToastUtils.show(LoginUnwrapActivity.this, "今天验证短信已达上限，请使用密码登录或联系客服处理");// 发送次数超出限制
                            } else if ("-103".equals(code)) {
                                mCode_btn.setEnabled(true);
                                ToastUtils.show(LoginUnwrapActivity.this, "手机号码还没注册");
                            } else if ("-104".equals(code)) {
                                mCode_btn.setEnabled(true);
                                ToastUtils.show(LoginUnwrapActivity.this, "手机号码已经注册");
                            } else if ("100".equals(code)) {
                                // On 100 the code button stays disabled, the captcha input and
                                // submit are locked so the same answer cannot be sent twice, and
                                // the two-minute countdown starts.
                                mCode_btn.setEnabled(false);
                                ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
                                ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
                                ((EditText) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_et)).setEnabled(false);//验证成功加以限制
                                myCount.start();
                                ToastUtils.centerShow(LoginUnwrapActivity.this, "图形验证码正确");//验证成功加以限制
                            } else if ("-106".equals(code)) {
                                ToastUtils.centerShow(LoginUnwrapActivity.this, "图形验证码错误");//验证码图片码有误
                                mCode_btn.setEnabled(true);
                            } else if ("-107".equals(code)) {
                                mCode_btn.setEnabled(true);
                                ToastUtils.centerShow(LoginUnwrapActivity.this, "图形验证码已失效,请刷新获取新的图形验证码");//验证码图片验证码超时
                            } else {
                                mCode_btn.setEnabled(true);
                            }
                            // The dialog closes 1.5 seconds after success rather than at once; the
                            // null check covers a dialog already cleared by onDestroy.
                            if ("100".equals(code)) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (SelStadiumTools.dialog != null)
                                            SelStadiumTools.dialog.dismiss();
                                    }
                                }, 1500);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            super.onFailure(t, strMsg);
                            DismissProgressDialog();
                            mCode_btn.setEnabled(true);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The progress dialog opened here is closed in both onSuccess and
                            // onFailure.
                            ShowProgressDialog(R.string.hsc_progress);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            mCode_btn.setEnabled(true);
        }

    }

    /**
     * 获取验证码倒计时
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends the button is enabled and its label reset from the
            // register_forgetpwdregyzmbtn string.
            mCode_btn.setEnabled(true);
            mCode_btn.setText(getResources().getString(
                    R.string.register_forgetpwdregyzmbtn));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated: 119980 ms gives 119 and the label "119秒"; 8400 ms gives 8,
            // padded to "08秒" so short values keep two digits.
            int second = (int) (millisUntilFinished / 1000);
            if (second <= 9) {
                mCode_btn.setText("0" + second + "秒");
            } else {
                mCode_btn.setText(second + "秒");
            }
        }
    }

    /**
     * 解绑
     * @param ramdCode
     */
    private void unwrapSet(String userId,String ramdCode){
        // Sends the user ID found by checkIsUser together with the typed code, which the server
        // checks.
        CellComAjaxParams params = new CellComAjaxParams();
        final String httpMessage;
        String http = PreferencesUtils.getString(this, "unBundlingUser");
        if (TextUtils.isEmpty(http)) {
            String tmp = PreferencesUtils.getString(this, "queryStadiumAll");
            httpMessage = tmp.replace("androidstadium/queryStadiumAll", "androidactivity/unBundlingUser");
        } else {
            httpMessage = http;
        }
        params.put("userId", userId);
        params.put("ramdcode", ramdCode);
        HttpHelper.getInstances(this).send(httpMessage, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        DismissProgressDialog();
                        // An empty answer is reported as failure before any JSON parsing is tried.
                        if (TextUtils.isEmpty(result.getResult())) {
                            ToastUtils.show(LoginUnwrapActivity.this, "解绑失败");
                            return;
                        }
                        try {
                            // The answer is [code, msg], and msg is shown in either case. A parse
                            // error shows 解绑失败.
                            JSONArray jsonArray = new JSONArray(result.getResult());
                            String code = jsonArray.getString(0);
                            String msg = jsonArray.getString(1);
                            if("100".equals(code)){
                                ToastUtils.show(LoginUnwrapActivity.this, msg);
                                // On 100 a broadcast with action
                                // qtt.cellcom.com.cn.activity.QttMainActivity and extra
                                // data=is_updata_PersonFragment goes out before finish, so
                                // receivers for that action learn of the change.
                                Intent broadcast = new Intent();
                                broadcast.putExtra("data", "is_updata_PersonFragment");
                                broadcast.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                                LoginUnwrapActivity.this
                                        .sendBroadcast(broadcast);
                                finish();
                            }else{
                                ToastUtils.show(LoginUnwrapActivity.this, msg);
                            }
                        } catch (Exception e) {
                            ToastUtils.show(LoginUnwrapActivity.this, "解绑失败");
                        }
                    }
                });
    }

    /**
     * 检查号码是否注册
     * @param phone
     */
    public void checkMobilephone(final String phone) {
        try {
            // Second link of the code-request chain, reached only from checkIsUser on code 100.
            String http = PreferencesUtils.getString(this,
                    "checkMobilephone");
            if (TextUtils.isEmpty(http)) {// 如果为空
                String tmp = PreferencesUtils.getString(this, "queryStadiumAll");
                http = tmp.replace("androidstadium/queryStadiumAll",
                        "androidaccount/checkMobilephone");
            }
            final String httpMessage = http;
            CellComAjaxParams params = new CellComAjaxParams();
            params.put("mobilephone", phone);
            params.put("keys", "KEYS_PLACEHOLDER");
            HttpHelper.getInstances(LoginUnwrapActivity.this).send(httpMessage, params,
                    CellComAjaxHttp.HttpWayMode.POST,
                    new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                        @Override
                        public void onSuccess(CellComAjaxResult result) {

                            // Only an answer that is exactly SUCCESS after trimming opens the
                            // captcha dialog; any other text is treated as an unregistered account
                            // and re-enables the code button.
                            if ("SUCCESS".equals(result.getResult().toString()
                                    .trim())) {
                                getIdentifyingCode(phone);
                            } else {
                                mCode_btn.setEnabled(true);
                                ToastUtils.centerShow(LoginUnwrapActivity.this, "该账号还未注册");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            super.onFailure(t, strMsg);
                            // A network failure only re-enables the code button, with no toast, so
                            // the user can tap again.
                            mCode_btn.setEnabled(true);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            mCode_btn.setEnabled(true);
        }

    }
}
