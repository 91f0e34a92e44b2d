/*
 * Runs the sign-up screen. It checks the phone, verification-code and password fields, posts the
 * new account to the server, and on success stores the login details and opens the login screen. A
 * code is obtained through a chain of steps. First checkMobilephone confirms the number is new.
 * Then getIdentifyingCode shows an image-code dialog, and getYzm submits the answer; once the
 * server accepts it, MyCount runs a 120-second countdown on the code button. A second button asks
 * for the code by phone call, and isclick with mHandler locks it for 30 seconds after each reply.
 * Each endpoint comes from a preference, or else from the stored queryStadiumAll URL with its path
 * swapped.
 */
package qtt.cellcom.com.cn.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.CellcomUtil;
import cellcom.com.cn.util.MD5;
import cellcom.com.cn.util.Tracking;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.bean.RedPacket;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.BounceScrollView;


public class RegisterActivity extends FragmentActivityBase {
    private Button subbtn;
    private LinearLayout backll;

    private RadioGroup sexrg;

    private EditText phoneet;
    private EditText pwdet;
    private EditText pwdconfirmet;
    private EditText yzmet;
    private EditText nameet;
    private EditText idcardet;

    private TextView xytv;

    /**
     * Countdown shown on the code button. It is created in initData, started only after getYzm
     * gets "100", and cancelled and nulled in onDestroy.
     */
    private MyCount myCount;
    /**
     * Set to "0" or "1" by the sex radio group. It stays null until a choice is made, and register
     * sends whatever it holds.
     */
    private String sex;
    private RadioButton boyrb;
    private RadioButton girlrb;
    private TextView yzmbtn;
    private CheckBox xieyicb;
    /**
     * Mirrors the agreement checkbox; its listener is the only writer.
     */
    private boolean xieyiCheck;
    private RelativeLayout mParent_layout;
    private ViewTreeOnGlobalLayoutListener mLayoutChangeListener;
    /**
     * Display height in pixels, read once in initData. The keyboard listener compares the visible
     * frame against this fixed value.
     */
    private int mScreenHeight;

    /**
     * Whether the root layout is currently lifted for the keyboard. The listener uses it to act
     * only when that state changes, not on every layout pass.
     */
    private boolean mIsSoftKeyboardShowing;
    private BounceScrollView mScrollview;
    /**
     * Id of the radio button last checked in sexrg.
     */
    private int sexrb;
    private TextView mPhonetv;
    private final int RegisterCode = 1000;
    /**
     * Red-packet amount. The red() callback sets it from the first packet in a reply; it starts
     * empty, so the amount toast only appears once a reply carries one.
     */
    private String money = "";
    /**
     * Gate for the phone-call code button. It turns false when callUp starts a request and true
     * again when mHandler runs 30 seconds after the reply.
     */
    private boolean isclick = true;
    /**
     * Spin played on the image-code refresh button; built in initData and shared by every refresh
     * tap.
     */
    private Animation animation;
    /**
     * Runs the delayed spin stop and the delayed dialog dismiss. onDestroy clears its queue.
     */
    private Handler handler;
    /**
     * "android" followed by the phone number, set in getIdentifyingCode. The image URL carries it,
     * and getYzm sends the same value with the typed code.
     */
    private String ticket;
    /**
     * Image-code address built in getIdentifyingCode. The refresh button reloads it with an extra
     * time parameter.
     */
    private String url;
    /**
     * Latest text of the image-code field, rewritten on every edit and sent by getYzm.
     */
    private String identifyCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_two);
        // initView must run first: initData dereferences mScrollview, and initListener attaches to
        // the views that initView looks up.
        initView();
        initData();
        initListener();
    }

    private void initListener() {

        // Phone-call code request. The number is checked, a tip dialog explains that the code
        // arrives as a voice call, and confirming that dialog runs callUp.
        mPhonetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneet.getText().toString();
                // An empty number, then a badly formatted one, each stop here with a toast and no
                // server call.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(RegisterActivity.this, "请输入手机号码");
                    return;
                }
                if (RegExpValidator.IsHandset(phone) == false) {
                    ToastUtils.show(RegisterActivity.this, "手机号码格式错误");
                    return;
                }
                // While isclick is false, a too-frequent toast shows and no dialog opens. The
                // 30-second lock is set and cleared only through callUp and mHandler.
                if (isclick) {
                    SelStadiumTools.showTipDislog(RegisterActivity.this, "温馨提示", "验证码将以电话形式通知到您，来电号码以020或0760开头，请注意接听", "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tip dialog sits in the static SelStadiumTools.dialog, which the
                            // image-code dialog also uses. It is dismissed and the reference
                            // cleared before callUp runs.
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                            callUp(phone);
                        }
                    });
                } else {
                    ToastUtils.show(RegisterActivity.this, "点击过于频繁");
                }
            }
        });

        backll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        xieyicb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        xieyiCheck = isChecked;

                    }
                });
        // The boy button maps to "0" and the girl button to "1". Any other id only updates sexrb
        // and leaves sex as it was.
        sexrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sexrb = checkedId;
                if (checkedId == boyrb.getId()) {
                    sex = "0";
                }
                if (checkedId == girlrb.getId()) {
                    sex = "1";
                }

            }
        });
        // Opens WebViewActivity with "register_rule" as its URL extra.
        xytv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("URL", "register_rule");
                intent.setClass(RegisterActivity.this, WebViewActivity.class);
                startActivity(intent);
            }
        });

        // Code button: checks the number, locks the button, then starts the checkMobilephone,
        // image-code dialog and getYzm chain.
        yzmbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = phoneet.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(RegisterActivity.this, "请输入手机号码");
                    return;
                }
                if (RegExpValidator.IsHandset(phone) == false) {
                    ToastUtils.show(RegisterActivity.this, "手机号码格式错误");
                    return;
                }

                // The button stays disabled while the chain runs. Rejections and failures in
                // checkMobilephone and getYzm re-enable it; after acceptance only MyCount.onFinish
                // does.
                yzmbtn.setBackgroundResource(R.drawable.button_radius_white_select);
                yzmbtn.setEnabled(false);

                checkMobilephone(phone);
            }
        });
        subbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = phoneet.getText().toString();
                String pwd = pwdet.getText().toString();
                String pwdConfirm = pwdconfirmet.getText().toString();
                String yzm = yzmet.getText().toString();
                String name = nameet.getText().toString();
                String idcard = idcardet.getText().toString();
                // The checks run in this order, and each stops at the first failure with a centred
                // toast: phone empty, phone format, code empty, password empty, password rule,
                // confirmation empty, confirmation mismatch.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.centerShow(RegisterActivity.this, "请输入手机号码");
                    return;
                }
                if (RegExpValidator.IsHandset(phone) == false) {
                    ToastUtils.centerShow(RegisterActivity.this, "手机号码格式错误");
                    return;
                }

                if (TextUtils.isEmpty(yzm)) {
                    ToastUtils.centerShow(RegisterActivity.this, "请输入验证码");
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.centerShow(RegisterActivity.this, "请输入新密码");
                    return;
                }
                // MyUtil.isLetterDigit2 decides the password rule. The toast describes it as a mix
                // of letters and digits, 8 to 16 long.
                if (!MyUtil.isLetterDigit2(pwd)) {
                    ToastUtils.centerShow(RegisterActivity.this, "密码必须是字母和数字的组合且在8-16位之间");
                    return;
                }
                if (TextUtils.isEmpty(pwdConfirm)) {
                    ToastUtils.centerShow(RegisterActivity.this, "请再次输入密码");
                    return;
                }

                if (!pwd.equals(pwdConfirm)) {
                    ToastUtils.centerShow(RegisterActivity.this, "两次输入密码不一致");
                    return;
                }

                {
                    // register receives an 8-character value from RegExpValidator.gen as the name.
                    // The id card text and the sex field are passed as they are.
                    String randomName = RegExpValidator.gen(8);
                    register(phone, pwd, yzm, randomName, idcard, sex);
                }
            }
        });
    }

    private void initData() {
        handler = new Handler();
        // One full turn around the view's centre every 500 ms, at constant speed, repeated without
        // end. The refresh click clears it after 1000 ms, so it shows about two turns.
        animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setFillAfter(false);

        // The screen height in pixels is taken from the default display's metrics.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mIsSoftKeyboardShowing = false;
        // The same instance is removed in onDestroy, so the reference must be kept in the field.
        mLayoutChangeListener = new ViewTreeOnGlobalLayoutListener();
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // 120000 ms in total with a tick every 1000 ms, giving the two-minute countdown on the
        // code button.
        myCount = new MyCount(120000, 1000);
        // When BounceScrollView fires its callback, the soft keyboard is closed.
        mScrollview.setCallBack(new BounceScrollView.Callback() {
            @Override
            public void callback() {
                CommonBusiness.closeInputMethod(RegisterActivity.this);
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonBusiness.closeInputMethod(this);
        // Removing the layout listener stops it from moving mParent_layout after the activity is
        // gone.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        // Cancelling the countdown stops later onTick and onFinish calls from writing to yzmbtn.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }
        // Clearing both handlers drops a pending isclick reset, a delayed dialog dismiss and a
        // pending spin stop.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The dialog reference is static. It is dismissed if still showing, its cancel listener is
        // detached, and the field is set to null.
        if (SelStadiumTools.dialog != null) {
            if (SelStadiumTools.dialog.isShowing()) {
                SelStadiumTools.dialog.dismiss();
            }
            SelStadiumTools.dialog.setOnCancelListener(null);
            SelStadiumTools.dialog = null;
        }
        DismissProgressDialog();
    }

    public void register(final String countettxt, final String pwdettxt, String ramdcode, final String nametxt, final String idcardtxt, final String sextxt) {
        // The URL comes from the createAnAccount preference if set. Otherwise the queryStadiumAll
        // URL is used with androidstadium/queryStadiumAll replaced by
        // androidaccount/createAnAccount; the same fallback pattern appears in every request
        // method.
        String url = PreferencesUtils.getString(RegisterActivity.this,
                "createAnAccount");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils
                    .getString(RegisterActivity.this, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll",
                            "androidaccount/createAnAccount");
        }
        CellComAjaxParams csap = new CellComAjaxParams();
        csap.put("mobilePhone", countettxt);
        csap.put("ramdcode", ramdcode);
        // Only the result of ContextUtil.encodeMD5 goes out as the password, never the typed text.
        csap.put("password", ContextUtil.encodeMD5(pwdettxt));
        // One timestamp string feeds both checkCode and the timeStamp field. For phone P and time
        // T, checkCode is the MD5 of P followed by T, and T itself is sent beside it.
        String timeStamp = +System.currentTimeMillis() + "";
        csap.put("checkCode", MD5.getMD5(countettxt + timeStamp));
        csap.put("applyName", nametxt);
        csap.put("idcard", idcardtxt);
        csap.put("sex", sextxt);
        csap.put("method", "1");
        csap.put("timeStamp", timeStamp);
        HttpHelper
                .getInstances(this)
                .send(url, csap, CellComAjaxHttp.HttpWayMode.POST,
                        new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                // The progress dialog opens when the request starts. Each success
                                // and failure path below closes it.
                                ShowProgressDialog(R.string.hsc_progress);
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                super.onFailure(t, strMsg);
                                DismissProgressDialog();
                            }

                            @Override
                            public void onSuccess(CellComAjaxResult result) {
                                // An empty body counts as failure and shows the failure toast.
                                if (TextUtils.isEmpty(result.getResult())) {
                                    DismissProgressDialog();
                                    ToastUtils.show(RegisterActivity.this,
                                            "抱歉，注册失败！");
                                } else {
                                    try {
                                        // The body is read as a JSON array: item 0 is a status
                                        // code and item 1 a message. Code "100" means the account
                                        // was created; any other code shows the server's message.
                                        JSONArray array = new JSONArray(
                                                result.getResult());
                                        String code = array.getString(0);
                                        String message = array.getString(1);
                                        // The progress dialog is closed before branching, so both
                                        // outcomes leave the screen interactive.
                                        DismissProgressDialog();
                                        if ("100".equals(code)) {
                                            // The phone and the password hash are each stored
                                            // under two keys (mobilePhone and mobilePhone2,
                                            // password and password2). enablepassword is removed,
                                            // and the id card, name and sex passed in are stored
                                            // as well.
                                            PreferencesUtils.putString(
                                                    RegisterActivity.this,
                                                    "mobilePhone",
                                                    countettxt);
                                            PreferencesUtils.putString(
                                                    RegisterActivity.this,
                                                    "mobilePhone2",
                                                    countettxt);
                                            PreferencesUtils.putString(
                                                    RegisterActivity.this,
                                                    "password2", ContextUtil.encodeMD5(pwdettxt));

                                            PreferencesUtils.putString(
                                                    RegisterActivity.this,
                                                    "password",
                                                    ContextUtil.encodeMD5(pwdettxt));

                                            PreferencesUtils.remove(
                                                    RegisterActivity.this,
                                                    "enablepassword");
                                            PreferencesUtils.putString(
                                                    RegisterActivity.this,
                                                    "idcard", idcardtxt);
                                            PreferencesUtils.putString(
                                                    RegisterActivity.this,
                                                    "applyName", nametxt);
                                            PreferencesUtils.putString(
                                                    RegisterActivity.this,
                                                    "sex", sextxt);
                                            // red starts the red-packet query and returns the
                                            // money field. The returned string decides which
                                            // success toast appears: the one with an amount, or
                                            // the one asking to log in.
                                            String redmoney = red(countettxt);
                                            if (!TextUtils
                                                    .isEmpty(redmoney)) {
                                                ToastUtils
                                                        .show(RegisterActivity.this,
                                                                "恭喜，注册成功！获得"
                                                                        + redmoney
                                                                        + "元红包");
                                            } else {
                                                ToastUtils.show1(RegisterActivity.this, "恭喜您，注册成功! 快去登录吧");
                                            }
                                            // Login opens and this screen finishes, so Back from
                                            // login does not return to the form.
                                            RegisterActivity.this
                                                    .OpenActivity(LoginActivity2.class);
                                            RegisterActivity.this.finish();
                                        } else {
                                            ToastUtils.show(
                                                    RegisterActivity.this,
                                                    message);
                                        }
                                    } catch (JSONException e) {
                                        // A body that is not a valid array, or too short for
                                        // getString(0) and getString(1), ends here with the
                                        // failure toast.
                                        e.printStackTrace();
                                        DismissProgressDialog();
                                        ToastUtils.show(RegisterActivity.this,
                                                "抱歉，注册失败！");
                                    } catch (Exception e) {
                                        // Any other exception only closes the progress dialog,
                                        // with no message.
                                        e.printStackTrace();
                                        DismissProgressDialog();
                                    }

                                }
                            }
                        });

    }

    protected String red(String phone) {

        CellComAjaxParams csap = new CellComAjaxParams();
        String url = PreferencesUtils.getString(RegisterActivity.this,
                "queryRedpacket");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils
                    .getString(RegisterActivity.this, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll",
                            "androidaccount/queryRedpacket");
        }
        // This endpoint takes the key in lower case, "mobilephone", unlike register's
        // "mobilePhone".
        csap.put("mobilephone", phone);

        HttpHelper
                .getInstances(RegisterActivity.this)
                .send(url, csap, CellComAjaxHttp.HttpWayMode.POST ,
                        new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                super.onFailure(t, strMsg);

                            }

                            @Override
                            public void onSuccess(CellComAjaxResult result) {
                                // Each item of the outer array carries a "data" string that is
                                // itself a JSON array of packets. Each packet is read field by
                                // field into a RedPacket.
                                if (!TextUtils.isEmpty(result.getResult())) {
                                    String resultJson = result.getResult();
                                    try {
                                        JSONArray jsonArray = new JSONArray(
                                                resultJson);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String resArrStr = jsonArray
                                                    .getJSONObject(i)
                                                    .getString("data");
                                            // A fresh list is built for each outer item. An empty
                                            // data string leaves it empty, so the loop below skips
                                            // it.
                                            ArrayList<RedPacket> beans = new ArrayList<RedPacket>();
                                            if (!TextUtils.isEmpty(resArrStr)) {
                                                JSONArray jsonArray2 = new JSONArray(
                                                        resArrStr);
                                                for (int j = 0; j < jsonArray2.length(); j++) {
                                                    RedPacket bean = new RedPacket();
                                                    bean.setUserid(jsonArray2
                                                            .getJSONObject(j)
                                                            .getString(
                                                                    "userid"));
                                                    bean.setCreate_date(jsonArray2
                                                            .getJSONObject(j)
                                                            .getString(
                                                                    "create_date"));
                                                    bean.setMoney(jsonArray2
                                                            .getJSONObject(j)
                                                            .getString("money"));
                                                    bean.setStatus(jsonArray2
                                                            .getJSONObject(j)
                                                            .getString(
                                                                    "status"));
                                                    bean.setTime(jsonArray2
                                                            .getJSONObject(j)
                                                            .getString("time"));
                                                    bean.setType(jsonArray2
                                                            .getJSONObject(j)
                                                            .getString("type"));
                                                    bean.setUsetype(jsonArray2
                                                            .getJSONObject(j)
                                                            .getString(
                                                                    "usetype"));
                                                    beans.add(bean);
                                                }

                                            }
                                            // For a non-empty list, money becomes the first
                                            // packet's amount and is stored under the redpacket
                                            // preference. The loop writes that same value once per
                                            // packet.
                                            for (int j = 0; j < beans.size(); j++) {
                                                money = beans.get(0).getMoney();
                                                PreferencesUtils
                                                        .putString(
                                                                RegisterActivity.this,
                                                                "redpacket",
                                                                money);
                                            }
                                        }
                                        // A non-empty money shows the amount toast. Any parsing
                                        // exception above is swallowed by the empty catch with no
                                        // message.
                                        if (!TextUtils.isEmpty(money)) {
                                            ToastUtils.show(RegisterActivity.this,
                                                    "恭喜，注册成功！获得" + money + "元红包");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });

        return money;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down sets RESULT_CANCELED, with an intent naming LoginActivity2, and
        // finishes. Every key, Back included, gets false back.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_CANCELED, new Intent(this, LoginActivity2.class));
            this.finish();
            return false;

        }
        return false;
    }

    /**
     * Only looks up views. Listeners and state are attached later in initData and initListener.
     */
    private void initView() {
        mParent_layout = (RelativeLayout) findViewById(R.id.main_parent_layout);
        backll = (LinearLayout) findViewById(R.id.backll);
        phoneet = (EditText) findViewById(R.id.countet);
        pwdet = (EditText) findViewById(R.id.pwdet);
        pwdconfirmet = (EditText) findViewById(R.id.pwdconfirmet);
        yzmet = (EditText) findViewById(R.id.yzmet);
        nameet = (EditText) findViewById(R.id.nameet);
        idcardet = (EditText) findViewById(R.id.idcardet);
        xytv = (TextView) findViewById(R.id.xytv);
        sexrg = (RadioGroup) findViewById(R.id.sexrg);
        boyrb = (RadioButton) findViewById(R.id.boyrb);
        girlrb = (RadioButton) findViewById(R.id.girlrb);
        subbtn = (Button) findViewById(R.id.subbtn);
        yzmbtn = (TextView) findViewById(R.id.yzmbtn);
        xieyicb = (CheckBox) findViewById(R.id.xieyicb);
        mScrollview = (BounceScrollView) findViewById(R.id.scrollview);
        mPhonetv = (TextView) findViewById(R.id.phonetv);
    }


    public void getIdentifyingCode(final String phone) {
        // The ticket ties the image code to this phone. getYzm sends the same value back with the
        // typed answer.
        ticket = "android" + phone;
        long timestamp = System.currentTimeMillis();
        // authstring is an MD5 of the timestamp followed by a fixed suffix, so each URL carries
        // its own time together with the matching hash.
        url = "https://app.example/sportinterNew/notify/code.do?ticket=" + ticket + "&timestamp=" + timestamp + "&authstring=" + CellcomUtil.encodeMD5(timestamp + "AUTH_SALT_PLACEHOLDER");
        SelStadiumTools.showiDentifyingCode(this, url, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // identifyCode is updated on every edit. Input made only of whitespace shows a
                // toast and returns, leaving the submit button as it was.
                identifyCode = editable.toString();
                if (identifyCode.length() > 0 && identifyCode.trim().isEmpty()) {
                    ToastUtils.centerShow(RegisterActivity.this, "不能输入空格");
                    return;
                }
                // Exactly four characters enable submit with the lable_tag15 background. Any other
                // length, for example 3 or 5, disables it with the grey background.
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
            public void onClick(final View view) {
                // Refresh: the tapped view starts spinning while a new image loads into
                // image_code_iv.
                view.startAnimation(animation);
                ImageView image = (ImageView) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_iv);

                // Appending the current millis makes each load a different URL, so Picasso fetches
                // a new image instead of returning its cached copy.
                Picasso.with(RegisterActivity.this).load(url + "&time=" + System.currentTimeMillis()).into(image);
                // The activity handler clears the spin after one second; onDestroy empties that
                // handler's queue.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();

                    }
                }, 1000);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyUtil.isClickAllowed decides whether this tap goes through. A blocked tap does
                // nothing and sends no request.
                if (MyUtil.isClickAllowed()) {
                    getYzm(phone, identifyCode);

                }


            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel: closes the dialog and re-enables yzmbtn only while its label still
                // contains the get-code text. During the countdown, MyCount replaces the label
                // with seconds.
                SelStadiumTools.dialog.dismiss();
                if (yzmbtn.getText().toString().contains("获取验证码")) {
                    yzmbtn.setEnabled(true);
                }
            }
        });


    }


    public void getYzm(String phoneNum, String identifyCode) {
        // addstring is built by mdInfoByDesc3 from the phone, type "0", and the OS reported by
        // Tracking.
        String addstring = CellcomUtil.mdInfoByDesc3(phoneNum, "0", Tracking
                .getEventInfo(RegisterActivity.this).getOs());
        String url = PreferencesUtils.getString(RegisterActivity.this, "sendPhoneCode");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils
                    .getString(RegisterActivity.this, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll",
                            "androidnewaccount/sendPhoneCode");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("mobilePhone",
                phoneNum);
        params.put("type", "0");
        params.put("addstring", addstring);
        // ticket and code pair this request with the image shown from getIdentifyingCode.
        params.put("ticket", ticket);
        params.put("code",
                identifyCode);
        HttpHelper
                .getInstances(RegisterActivity.this)
                .send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                        new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                ShowProgressDialog(R.string.hsc_progress);
                            }

                            @Override
                            public void onFailure(Throwable t,
                                                  String strMsg) {
                                super.onFailure(t, strMsg);
                                DismissProgressDialog();
                                yzmbtn.setEnabled(true);

                            }

                            @Override
                            public void onSuccess(
                                    CellComAjaxResult result) {
                                // The progress dialog is closed before any branch, including the
                                // empty-body one.
                                DismissProgressDialog();
                                if (!TextUtils.isEmpty(result.getResult())) {
                                    if (!TextUtils.isEmpty(result
                                            .getResult())) {
                                        // The body is a bare status code. "100" accepts. -102
                                        // (daily limit reached), -103 (number not registered),
                                        // -104 (already registered), -106 (wrong image code) and
                                        // -107 (image code expired) each toast and re-enable
                                        // yzmbtn. Any other value re-enables it silently.
                                        if ("100".equals(result.getResult()
                                                .trim())) {
                                            // On acceptance, the code button, the dialog's submit
                                            // button and its input field are disabled. myCount
                                            // then starts the 120-second countdown, and a toast
                                            // confirms the image code.
                                            yzmbtn.setEnabled(false);
                                            ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setEnabled(false);
                                            ((EditText) SelStadiumTools.dialog.getWindow().findViewById(R.id.image_code_et)).setEnabled(false);
                                            ((TextView) SelStadiumTools.dialog.getWindow().findViewById(R.id.submit_btn)).setBackground(getResources().getDrawable(R.drawable.lable_tag_gray));
                                            myCount.start();
                                            ToastUtils.centerShow(RegisterActivity.this, "图形验证码正确");
                                        } else if ("-102".equals(result.getResult()
                                                .trim())) {
                                            ToastUtils
                                                    .centerShow(
                                                            RegisterActivity.this,
                                                            "今天验证短信已达上限，请使用密码登录或联系客服处理");
                                            yzmbtn.setEnabled(true);
                                        } else if ("-103".equals(result.getResult()
                                                .trim())) {
                                            ToastUtils
                                                    .centerShow(
                                                            RegisterActivity.this,
                                                            "手机号码还没注册");
                                            yzmbtn.setEnabled(true);
                                        } else if ("-104".equals(result.getResult()
                                                .trim())) {
                                            ToastUtils
                                                    .centerShow(
                                                            RegisterActivity.this,
                                                            "手机号码已经注册");
                                            yzmbtn.setEnabled(true);
                                        } else if ("-106".equals(result.getResult()
                                                .trim())) {
                                            ToastUtils
                                                    .centerShow(
                                                            RegisterActivity.this,
                                                            "图形验证码错误");
                                            yzmbtn.setEnabled(true);
                                        } else if ("-107".equals(result.getResult()
                                                .trim())) {
                                            yzmbtn.setEnabled(true);
                                            ToastUtils
                                                    .centerShow(
                                                            RegisterActivity.this,
                                                            "图形验证码已失效,请刷新获取新的图形验证码");
                                        } else {
                                            yzmbtn.setEnabled(true);

                                        }
                                        // On "100" the dialog is dismissed 1500 ms later through
                                        // the activity handler, after the confirmation toast has
                                        // shown.
                                        if ("100".equals(result.getResult()
                                                .trim())) {
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SelStadiumTools.dialog.dismiss();
                                                }
                                            }, 1500);

                                        }

                                    }

                                } else {
                                    // An empty body shows a failed-to-get-code toast and
                                    // re-enables yzmbtn.
                                    ToastUtils.centerShow(RegisterActivity.this,
                                            "验证码获取失败");
                                    yzmbtn.setEnabled(true);


                                }
                            }
                        });

    }


    private void callUp(String phone) {
        String url = PreferencesUtils.getString(RegisterActivity.this, "phoneCodesAccountByType");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils
                    .getString(RegisterActivity.this, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll",
                            "androidactivity/phoneCodesAccountByType");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("mobilephone",
                phone);
        // Type "5" is sent with the phone number to the phoneCodesAccountByType endpoint.
        params.put("type", "5");
        HttpHelper
                .getInstances(RegisterActivity.this)
                .send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                        new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                            @Override
                            public void onStart() {
                                super.onStart();

                                // isclick drops as soon as the request starts, so taps made while
                                // it is in flight get the too-frequent toast.
                                isclick = false;

                            }

                            @Override
                            public void onFailure(Throwable t,
                                                  String strMsg) {
                                super.onFailure(t, strMsg);
                                // Failure, success and parse errors all end the same way. Any
                                // pending reset is removed and a new one is queued 30 seconds out,
                                // so the button unlocks 30 seconds after the latest reply.
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.sendEmptyMessageDelayed(0, 30 * 1000);
                            }

                            @Override
                            public void onSuccess(
                                    CellComAjaxResult result) {
                                try {

                                    if (TextUtils.isEmpty(result
                                            .getResult())) {
                                        ToastUtils.show(RegisterActivity.this,
                                                "验证失败");
                                    } else {
                                        // A non-numeric body makes parseInt throw, and the catch
                                        // still schedules the reset. Only "-105" gets a message
                                        // (feature unavailable); other numbers pass silently.
                                        int num = Integer.parseInt(result
                                                .getResult());
                                        if (num <= 0 && "-105".equals(result
                                                .getResult())) {
                                            ToastUtils
                                                    .show(RegisterActivity.this,
                                                            "此功能暂不可用");
                                        }
                                    }
                                    mHandler.removeCallbacksAndMessages(null);
                                    mHandler.sendEmptyMessageDelayed(0, 30 * 1000);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                    mHandler.removeCallbacksAndMessages(null);
                                    mHandler.sendEmptyMessageDelayed(0, 30 * 1000);
                                }

                            }
                        });

    }


    // Re-enables the call button some time after a call request
    private Handler mHandler = new Handler() {
        // Any message, whatever its what value, reopens the phone-call button. callUp only ever
        // sends what 0, after a 30-second delay.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isclick = true;
        }
    };

    // Lifts the layout while the soft keyboard covers a focused input field
    private class ViewTreeOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {

            // Runs only while the phone, code, password or confirmation field has focus. Focus
            // elsewhere, for example on the name or id-card field, falls to the else branch and
            // puts the layout back.
            if (phoneet.hasFocus() || yzmet.hasFocus() || pwdet.hasFocus() || pwdconfirmet.hasFocus()) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = mScreenHeight;
                // The height not covered by the visible frame is taken as the keyboard. For a 1920
                // px screen with a visible frame from 0 to 1100, that gives 820, which is above
                // 1920/3 = 640, so the keyboard counts as showing.
                int keyBoardHeight = screenHeight - (r.bottom - r.top);
                boolean isSoftShowing = keyBoardHeight > screenHeight / 3;
                // Acts only on changes. When the keyboard appears the root layout is lifted by a
                // quarter of the screen (480 px at 1920); when it hides, the layout goes back to
                // 0.
                if (mIsSoftKeyboardShowing && !isSoftShowing) {
                    mIsSoftKeyboardShowing = isSoftShowing;
                    mParent_layout.setY(0);
                } else if (!mIsSoftKeyboardShowing && isSoftShowing) {
                    mIsSoftKeyboardShowing = isSoftShowing;
                    mParent_layout.setY(-(mScreenHeight / 4));
                }
            } else {
                // With none of the four fields focused, the flag and position are reset on every
                // layout pass.
                mIsSoftKeyboardShowing = false;
                mParent_layout.setY(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen re-enables yzmbtn only if its label still contains the
        // get-code text, which leaves a running countdown untouched.
        if (yzmbtn != null && yzmbtn.getText().toString().contains("获取验证码")) {
            yzmbtn.setEnabled(true);
        }
        // The cancel listener on the SelStadiumTools instance applies the same re-enable rule and
        // hides the soft keyboard when a dialog is cancelled.
        SelStadiumTools.getInstance(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (yzmbtn.getText().toString().contains("获取验证码")) {
                    yzmbtn.setEnabled(true);
                }
                CommonBusiness.hideInput(RegisterActivity.this);
            }
        });
    }

    public void checkMobilephone(final String phoneNum) {
        try {
            String url = PreferencesUtils
                    .getString(RegisterActivity.this, "checkMobilephone");
            if (TextUtils.isEmpty(url)) {
                url = PreferencesUtils
                        .getString(RegisterActivity.this, "queryStadiumAll")
                        .replace("androidstadium/queryStadiumAll",
                                "androidaccount/checkMobilephone");
            }
            CellComAjaxParams params = new CellComAjaxParams();
            params.put("mobilephone",
                    phoneNum);
            // The request carries the phone number plus a fixed value under "keys".
            params.put("keys", "API_KEY_PLACEHOLDER");
            HttpHelper
                    .getInstances(RegisterActivity.this)
                    .send(url, params,
                            CellComAjaxHttp.HttpWayMode.POST,
                            new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                                @Override
                                public void onSuccess(
                                        CellComAjaxResult result) {
                                    // A trimmed body of "SUCCESS" means the number already has an
                                    // account: a toast shows and the button is re-enabled. Any
                                    // other body goes on to the image-code dialog.
                                    if ("SUCCESS".equals(result.getResult().toString()
                                            .trim())) {
                                        yzmbtn.setEnabled(true);
                                        ToastUtils.centerShow(
                                                RegisterActivity.this, "该账号已经注册过了");

                                    } else {
                                        getIdentifyingCode(phoneNum);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, String strMsg) {
                                    super.onFailure(t, strMsg);
                                    // A network failure only re-enables the button, with no
                                    // message.
                                    yzmbtn.setEnabled(true);

                                }
                            });
        } catch (Exception e) {
            // An exception while building or sending the request also re-enables the button, so it
            // is not left locked.
            e.printStackTrace();
            yzmbtn.setEnabled(true);
        }
    }

    /**
     * Countdown on yzmbtn: shows the remaining seconds while the button stays disabled, then
     * restores the label, background and enabled state when it ends.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish, the label is reset from register_forgetpwdregyzmbtn and the white
            // background is restored, so the code button can be used again.
            yzmbtn.setEnabled(true);
            yzmbtn.setText(getResources().getString(
                    R.string.register_forgetpwdregyzmbtn));
            yzmbtn.setBackgroundResource(R.drawable.button_radius_white_select);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, padded to two digits below 10. For example, 65000 ms shows "65秒"
            // and 9000 ms shows "09秒".
            int a = (int) (millisUntilFinished / 1000);
            if ((a <= 9)) {
                yzmbtn.setText("0" + a + "秒");
            } else {
                yzmbtn.setText(a + "秒");
            }
        }
    }
}
