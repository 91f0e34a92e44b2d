/*
 * Confirms a venue booking: it lists the seats passed in through the intent, works out the total,
 * picks a coupon or lets the user pick one, and submits the order. Submission is a chain of steps.
 * submitTvClick posts a message to the handler, which checks coupon limits. It then runs
 * isBindAccount (coupon orders only), preSubmitOrder (an optional notice dialog and a server
 * notice) and tiJiaoStadiumAll, which can loop back through an image captcha or a slider check.
 * queryOrder then opens the pay screen or the order detail. The fields total1, quanid, quanMoney,
 * mCouponType and isuse hold the current coupon state, and getCouponData, onActivityResult,
 * cancleStadium and showNotUseCoupon rewrite them. isClick blocks repeat taps while the chain is
 * running.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.commonbusiness.SportEventUtils;
import qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity;
import qtt.cellcom.com.cn.activity.grzx.set.LoginUnwrapActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity3;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderPayActivity;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.more.SafetyCheckActivity;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.model.OrderShowInfoRes;
import qtt.cellcom.com.cn.activity.stadium.newflow.view.SlideImageView;
import qtt.cellcom.com.cn.activity.stadium.newflow.view.VerifySeekBar;
import qtt.cellcom.com.cn.adapter.StadiumOrderAdapter;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.requestModel.ResponseResult;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.VerificationCodeView;
import qtt.cellcom.com.cn.widget.camera.util.BitmapUtils;
import qtt.cellcom.com.cn.widget.model.Seat;

public class StadiumNoOrderNoActivityTow extends FragmentActivityBase implements View.OnClickListener {

    private Header mHeader;
    private MyListView mOrderListview;
    /**
     * Serves both the seat list on this screen and the list inside the pre-submit notice dialog.
     * preSubmitOrder turns on its price hiding and queryOrder gives it the new order number. It is
     * only created when the incoming seat list is non-empty.
     */
    private StadiumOrderAdapter adapter;
    /**
     * Seats chosen on the previous screen, read from the selectSeat extra. Every price, the coupon
     * limit checks and the submitted storeIds come from this list, and cancleStadium removes
     * entries from it.
     */
    private ArrayList<Seat> arrayList;
    private TextView mRefundmenttv;
    private TextView mNoticetv;
    private TextView mCgtv;
    private TextView mSubmit_tv;
    private TextView mPrice_tv;
    private TextView mProject_tv;
    private TextView mTotalpricetv;
    private PopupWindow mPopupwinow;
    /**
     * Starts as the orderno extra. A successful save response replaces it with its json field
     * before queryOrder runs.
     */
    private String orderno = "";
    private TextView mIntegral_tv;
    private TextView mDiscount_coupon_tv;
    /**
     * Amount payable after the coupon. It starts as the total1 extra and is reset to totalAmount()
     * whenever the coupon changes, then the deduction is subtracted. It can therefore fall below
     * zero when a coupon is worth more than the seats, and the price label clamps such values to
     * 0.
     */
    private double total1 = 0;
    private String booking;
    private String ballSportCode;
    private RelativeLayout mDiscount_coupon_rl;
    private StadiumNoOrderNoActivityTow context;
    /**
     * Holds "yes" when a coupon is applied and "no" when none is. onActivityResult branches on the
     * value returned by the coupon screen; the other methods only record it.
     */
    private String isuse = "";
    /**
     * Id of the applied coupon, or empty for none. A non-empty value makes the handler check the
     * court limits and the device binding before submitting. The id is sent with both the notice
     * query and the order.
     */
    private String quanid = "";
    /**
     * Subtracted from the seat total in tiJiaoStadiumAll to form ordertotal, so every path that
     * drops the coupon resets it to 0.
     */
    private double quanMoney = 0; /*优惠券抵扣的钱*/
    /**
     * Compared with the coupon type ids below to choose the deduction rule and the price label
     * wording.
     */
    private String mCouponType = "";/*优惠券的type*/
    private String mSportCode = "";/*运动项目编码*/
    /**
     * Guard against repeated submits. submitTvClick sets it when it queues the first step, and it
     * is cleared by whichever step stops or hands the order over, by the response callbacks and in
     * onStop.
     */
    private boolean isClick = false;
    /**
     * Forwarded to the coupon screen and read by parserJson, where false limits the offered
     * coupons to vouchers. cancleStadium sets it to true.
     */
    private boolean isChooseCoupon = false;
    /**
     * Derived from the seats by SelStadiumTools.isHaveOriginalPrice. In parserJson a true value
     * also limits the list to vouchers, unless isUseQuan is "Y" or the sport code is 016.
     */
    private boolean isHaveOriginalPriceAndDiscount;
    /**
     * Intent flags forwarded to the coupon screen. isHaveFreeCoupon also decides in parserJson
     * whether free coupons stay in the list.
     */
    private boolean isHaveFreeCoupon = false;
    private boolean isHaveSeventyCoupon = false;
    /**
     * When "Y", parserJson keeps every coupon whose status is "1", without filtering by type.
     */
    private String isUseQuan;
    private String quanIndex;
    private String cgCode;
    private String openDate;
    private String isRefund;
    private String isrealname;
    /**
     * Read from the cgtype extra only inside getJfScore and tiJiaoStadiumAll, so it is null until
     * one of them runs, and while it is null totalAmount prices every seat by price0. The value
     * "1" selects costmoney pricing and the saveNewOrder endpoint.
     */
    private String cgtype;
    /**
     * Created the first time the invite-friends action runs, then reused.
     */
    private IWXAPI wxapi;
    /**
     * Set by initDialogFlag when the server config enables the notice for the current city. While
     * it is true, preSubmitOrder shows its confirmation dialog instead of going to the network.
     */
    private boolean dialogFlag;

    private TextView addTv;
    private TextView subTv;
    private TextView numberTv;
    /**
     * Participant count, sent as sportsNum. initData replaces these defaults with the limits for
     * the sport name, and onClick keeps number within minNumber..maxNumber.
     */
    private int number = 1;
    private int maxNumber = 2;
    private int minNumber = 1;
    private int defaultNumber = 1;

    /**
     * Request code for SelectCouponActivity; onActivityResult reads coupon data only for this
     * code.
     */
    final private static int REQUEST_CODE = 123;

    private RelativeLayout referenceRl;
    private EditText ballPhoneEt;
    private TextView ballPhoneTips;
    private SwitchMaterial mBallShow;
    private RelativeLayout ballPhone_rl;
    private RelativeLayout ball_friend_show_rl;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * what value of the message that starts the submit chain in the handler.
     */
    private static final int GOTO_DIALOG = 123;
    /**
     * Coupon type ids matched against each coupon's qtype. Each one selects its own deduction rule
     * when a coupon is applied, and some of them also filter the list in parserJson.
     */
    private static final String VOUCHERS = "999e6d8cc00a4cd68f7bf11a7d98be5b";
    private static final String FREE_COUPONS = "8861ddda0af54587bf317da1a60060dd";
    private static final String FIXED_COUPON = "daee4b1a86e04c70b61253ce9de9d060";
    /*七折优惠券*/
    private static final String SEVENTY_PERCENT_COUPONS = "5aee4b1a86e04c70b61253ce9d7e0a75";
    /**
     * Overwritten from the icbcPay field of a successful save response and forwarded to
     * OrderPayActivity.
     */
    int icbcPayEnable = 0;/*支付方式 0不可使用工行卡支付  1可以使用工行卡支付*/
    /**
     * Runs the first submit step on the main thread after submitTvClick queues GOTO_DIALOG. Each
     * early return dismisses the progress dialog and clears isClick, so the user can tap again.
     */
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GOTO_DIALOG:
                    // An empty seat list, which cancleStadium can produce by removing every seat,
                    // ends the chain without any request.
                    if (arrayList.size() == 0) {
                        DismissProgressDialog();
                        isClick = false;
                        return;
                    }
                    // Only coupon orders are checked against the Guangzhou limits and the device
                    // binding; orders without a coupon go straight to preSubmitOrder.
                    if (!TextUtils.isEmpty(quanid)) {
                        String locationcity = PreferencesUtils.getString(StadiumNoOrderNoActivityTow.this, "locationcity");
                        if (!TextUtils.isEmpty(locationcity) && locationcity.contains("广州")) {
                            // codeList holds what SelStadiumTools.distinctList derives from the
                            // seats. More than two entries rejects the order with the two-courts
                            // message before anything is sent.
                            List<String> codeList = SelStadiumTools.distinctList(arrayList);
                            if (codeList != null && codeList.size() > 2) {
                                DismissProgressDialog();
                                ToastUtils.centerShow(StadiumNoOrderNoActivityTow.this, "每张订单只能限订两片场地，两个时间段");
                                isClick = false;
                                return;
                            }
                            // Second limit, checked only when the first passes: the count
                            // SelStadiumTools.eachStadiumNumber returns for these seats and codes
                            // must not exceed 2.
                            int eachStadiumNumber = SelStadiumTools.eachStadiumNumber(arrayList, codeList);
                            if (eachStadiumNumber > 2) {
                                DismissProgressDialog();
                                ToastUtils.centerShow(StadiumNoOrderNoActivityTow.this, "使用本优惠券最多只能预订两个时段");
                                isClick = false;
                                return;
                            }

                        }

                        // The bind check goes on to preSubmitOrder by itself when the server
                        // reports nothing to resolve.
                        isBindAccount();
                    } else {
                        preSubmitOrder();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stadium_no_orderno_activity2);
        context = this;
        // initView must run first because initData writes into the views it finds, and
        // initListener attaches handlers only once both are ready.
        initView();
        initData();
        initListener();
    }

    /**
     * Looks up every view field. Nothing else in the activity assigns them, so every later step
     * depends on this running first.
     */
    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mSubmit_tv = (TextView) findViewById(R.id.submit_tv);
        mPrice_tv = (TextView) findViewById(R.id.price_tv);
        mRefundmenttv = (TextView) findViewById(R.id.refundment_tv);
        mNoticetv = (TextView) findViewById(R.id.notice_tv);
        mCgtv = (TextView) findViewById(R.id.cgtv);
        mProject_tv = (TextView) findViewById(R.id.project_tv);
        mTotalpricetv = (TextView) findViewById(R.id.totalpricetv);
        mIntegral_tv = (TextView) findViewById(R.id.integral_tv);
        mDiscount_coupon_tv = (TextView) findViewById(R.id.discount_coupon_tv);
        mDiscount_coupon_rl = (RelativeLayout) findViewById(R.id.discount_coupon_rl);
        mOrderListview = (MyListView) findViewById(R.id.listview);
        addTv = (TextView) findViewById(R.id.add_tv);
        subTv = (TextView) findViewById(R.id.sub_tv);
        numberTv = (TextView) findViewById(R.id.number_tv);
        referenceRl = (RelativeLayout) findViewById(R.id.reference_rl);
        ballPhoneEt = (EditText) findViewById(R.id.ballPhone_et);
        ballPhoneTips = (TextView) findViewById(R.id.ballPhone_tips);
        ballPhone_rl = (RelativeLayout) findViewById(R.id.ballPhone_rl);
        ball_friend_show_rl = (RelativeLayout) findViewById(R.id.ball_friend_show_rl);
        mBallShow = (SwitchMaterial) findViewById(R.id.ball_friend_show_switch);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        // The receiver listens for an action named after this class and finishes the activity when
        // a close extra arrives; onDestroy unregisters it.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StadiumNoOrderNoActivityTow.class.getName());
        registerReceiver(receiveBroadCast, intentFilter);
        // Cached once with an empty default, so the later contains checks on mLocationCity always
        // have a string to test.
        mLocationCity = PreferencesUtils.getString(this, "locationcity", "");
        mHeader.setTitle("确认订单");
        mHeader.setLeftImageVewRes(R.drawable.main_left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The sport name is shown and also chooses the participant limits below.
        String sport = getIntent().getStringExtra("sport");
        mProject_tv.setText(sport);
        mCgtv.setText(getIntent().getStringExtra("name"));
        mSportCode = getIntent().getStringExtra("sportCode");
        orderno = getIntent().getStringExtra("orderno");
        total1 = getIntent().getDoubleExtra("total1", 0);
        openDate = getIntent().getStringExtra("openDate");
        isRefund = getIntent().getStringExtra("isRefund");
        isrealname = getIntent().getStringExtra("isrealname");
        isUseQuan = getIntent().getStringExtra("isUseQuan");
        quanIndex = getIntent().getStringExtra("quanIndex");
        cgCode = getIntent().getStringExtra("cgCode");
        isHaveFreeCoupon = getIntent().getBooleanExtra("isHaveFreeCoupon", false);
        isHaveSeventyCoupon = getIntent().getBooleanExtra("isHaveSeventyCoupon", false);
        isChooseCoupon = getIntent().getBooleanExtra("isChooseCoupon", false);
        booking = getIntent().getStringExtra("booking");
        ballSportCode = getIntent().getStringExtra("ballSportCode");
        // Booking "Y" shows the reference row. Otherwise the ball-friend phone and visibility rows
        // are hidden, and they stay hidden, because the coupon paths only reveal them when booking
        // is "Y".
        if ("Y".equalsIgnoreCase(booking)) {
            referenceRl.setVisibility(View.VISIBLE);
        } else {
            ballPhone_rl.setVisibility(View.GONE);
            ball_friend_show_rl.setVisibility(View.GONE);
        }
        // Limits and the starting count come from the sport name. When the minimum equals the
        // maximum, both buttons are disabled. Otherwise the backgrounds show whether a step down
        // or up is possible from the default, e.g. min 2, default 2 and max 4 leaves minus plain
        // and plus active.
        maxNumber = SportEventUtils.getMaxNumberBySportName(sport);
        minNumber = SportEventUtils.getMinNumberBySportName(sport);
        defaultNumber = number = SportEventUtils.getDefaultNumberBySportName(sport);
        numberTv.setText(defaultNumber + "");
        if (maxNumber == minNumber) {
            subTv.setEnabled(false);
            subTv.setClickable(false);
            addTv.setEnabled(false);
            addTv.setClickable(false);
            addTv.setBackground(getResources().getDrawable(R.drawable.add_nosel));
        } else {
            if (minNumber < defaultNumber) {
                subTv.setBackground(getResources().getDrawable(R.drawable.sub_up));
            }
            if (defaultNumber == maxNumber) {
                addTv.setBackground(getResources().getDrawable(R.drawable.add_nosel));
            }
        }

        arrayList = (ArrayList<Seat>) getIntent().getSerializableExtra("selectSeat");
        isHaveOriginalPriceAndDiscount = SelStadiumTools.isHaveOriginalPrice(arrayList);
        // The adapter is only created for a non-empty list.
        if (arrayList.size() > 0) {
            adapter = new StadiumOrderAdapter(this, arrayList);
            mOrderListview.setAdapter(adapter);
        }
        // Html.fromHtml renders the amount in red. This label shows the undiscounted total1 extra
        // and is refreshed only by cancleStadium.
        mTotalpricetv.setText(Html.fromHtml("合计金额：" + "<font color=\"#ed0000\">¥ " + total1 + "</font>"));
        mNoticetv.setText(Html.fromHtml("*支付即表明同意" + "<font color=\"#01b8fc\">《悦动订场须知》</font>"));
        // The refund note depends only on the isRefund extra being "Y", compared
        // case-insensitively.
        if ("Y".equalsIgnoreCase(isRefund)) {
            mRefundmenttv.setText("*该场馆支持进场12小时前申请退款");
        } else {
            mRefundmenttv.setText("*该场馆不支持进场12小时前申请退款");
        }

        // Seats that use a card, as SelStadiumTools.isHaveUseCard reports, skip coupons entirely:
        // the screen shows ¥0, one point and 预订, matching the ordertotal of 0 that
        // tiJiaoStadiumAll sends for them. Otherwise coupons are fetched only when the total is
        // above 1, so a total of exactly 1.0 goes to showNotUseCoupon.
        if (!SelStadiumTools.isHaveUseCard(arrayList)) {
            if (total1 > 1) {
                getCouponData();/*是否有优惠券*/
            } else {
                showNotUseCoupon();
            }
        } else {
            mDiscount_coupon_rl.setVisibility(View.GONE);
            mIntegral_tv.setText("+1积分");
            mPrice_tv.setText("¥ 0");
            mSubmit_tv.setText("预订");
        }
        // Runs last, so dialogFlag stays false until the config reply arrives; a submit made
        // before then skips the notice dialog.
        initDialogFlag();
    }

    /**
     * Asks the config endpoint for key order_show_1 and uses the reply only when data holds
     * exactly one entry. That entry's value string is itself JSON, and dialogFlag is set only when
     * its city equals the code of the stored location city and refShow is "Y".
     */
    private void initDialogFlag() {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("key", "order_show_1");
        HttpHelper.getInstances(context).postJson("https://app.sportbooking.example/sportgateway/api/activity/queryAppConfig.do", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                String locationCity = PreferencesUtils.getString(context, "locationcity");
                String cityCodeByName = CommonBusiness.getCityCodeByName(context, locationCity);
                JsonObject jsonObject = result.readJson(JsonObject.class);
                if (jsonObject.has("data")) {
                    JsonArray json = jsonObject.getAsJsonArray("data");
                    if (json.size() == 1) {
                        String s = json.get(0).getAsJsonObject().get("value").getAsString();
                        Gson gson = new Gson();
                        JsonObject asJsonObject = gson.fromJson(s, JsonObject.class);
                        String city = asJsonObject.get("city").getAsString();
                        String refShow = asJsonObject.get("refShow").getAsString();
                        if (cityCodeByName.equals(city) && "Y".equals(refShow)) {
                            dialogFlag = true;
                        }

                    }
                }
            }
        });
    }

    private void initListener() {
        mSubmit_tv.setOnClickListener(this);
        mDiscount_coupon_rl.setOnClickListener(this);
        mNoticetv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        subTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Decrements only while above minNumber, and the minus button takes its disabled look
            // on reaching the minimum. Example: min 2 and number 3, a tap gives 2 and dims minus.
            // The plus button gets its active look after every tap here.
            case R.id.sub_tv:
                if (number > minNumber) {
                    number--;
                    numberTv.setText("" + number);
                    if (number == minNumber) {
                        subTv.setBackground(getResources().getDrawable(R.drawable.sub_nosel));
                    } else {
                        subTv.setBackground(getResources().getDrawable(R.drawable.sub_up));
                    }
                } else {
                    ToastUtils.getInsance().show("该项目已达最小人数");
                }
                addTv.setBackground(getResources().getDrawable(R.drawable.add_up));
                break;
            case R.id.add_tv:
                // Mirror of the minus case: increments only below maxNumber and dims plus on
                // reaching it, then gives minus its active look.
                if (number < maxNumber) {
                    number++;
                    numberTv.setText("" + number);
                    if (number == maxNumber) {
                        addTv.setBackground(getResources().getDrawable(R.drawable.add_nosel));
                    } else {
                        addTv.setBackground(getResources().getDrawable(R.drawable.add_up));
                    }
                } else {
                    ToastUtils.getInsance().show("该项目已达最大人数");
                }
                subTv.setBackground(getResources().getDrawable(R.drawable.sub_up));
                break;
            case R.id.submit_tv:
                submitTvClick();
                break;
            // Opens the coupon picker with the current coupon, the filter flags and a freshly
            // computed seat total rather than total1, so the picker sees the undiscounted amount.
            // The choice comes back in onActivityResult.
            case R.id.discount_coupon_rl:
                MobclickAgent.onEvent(StadiumNoOrderNoActivityTow.this, "couponSelect");
                Intent intent2 = new Intent(StadiumNoOrderNoActivityTow.this, SelectCouponActivity.class);
                intent2.putExtra("quanid", quanid);
                intent2.putExtra("isHaveOriginalPriceAndDiscount", isHaveOriginalPriceAndDiscount);
                intent2.putExtra("isChooseCoupon", isChooseCoupon);
                intent2.putExtra("openDate", openDate);
                intent2.putExtra("isHaveFreeCoupon", isHaveFreeCoupon);
                intent2.putExtra("isHaveSeventyCoupon", isHaveSeventyCoupon);
                intent2.putExtra("total", totalAmount());
                intent2.putExtra("mSportCode", mSportCode);
                intent2.putExtra("isrealname", isrealname);
                intent2.putExtra("isUseQuan", isUseQuan);
                intent2.putExtra("quanIndex", quanIndex);
                intent2.putExtra("cgCode", cgCode);
                Bundle bundle = new Bundle();
                bundle.putSerializable("seat", arrayList);
                intent2.putExtras(bundle);
                startActivityForResult(intent2, REQUEST_CODE);
                break;
            // The notice link passes the key instructions_rule, not a URL, to WebViewActivity.
            case R.id.notice_tv:
                Intent intent = new Intent();
                intent.putExtra("URL", "instructions_rule");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Entry point of the submit chain, also reused after an image captcha is entered. The first
     * tap shows progress, drops any queued GOTO_DIALOG and posts a new one; until isClick is
     * cleared, further taps only show a toast. The analytics event is logged on every tap,
     * including the rejected ones.
     */
    void submitTvClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Page", "下单页");
        MobclickAgent.onEvent(this, "orderList_pay", map);
        if (!isClick) {
            ShowProgressDialog(R.string.hsc_progress);
            handler.removeMessages(GOTO_DIALOG);
            Message message = Message.obtain();
            message.what = GOTO_DIALOG;
            handler.sendMessage(message);
            isClick = true;
        } else {
            ToastUtils.centerShow(this, "点击过于频繁，请耐心等待");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without extras are ignored entirely, including by the superclass.
        if (data != null && data.getExtras() != null) {
            if (requestCode == REQUEST_CODE) {
                String bigCode = data.getStringExtra("bigCode");
                String quanIndex = data.getStringExtra("quanIndex");
                isuse = data.getStringExtra("isuse");
                // total1 is reset from the seats and the coupon fields are cleared first, so a new
                // coupon replaces the old deduction instead of stacking on it. Example: seats 100
                // with an old 20 coupon gave 80; picking a 30 voucher now gives 100 − 30 = 70.
                total1 = totalAmount();
                quanMoney = 0;
                quanid = "";
                mCouponType = "";
                if (!TextUtils.isEmpty(isuse) && "yes".equals(isuse)) {
                    quanid = data.getStringExtra("quanid");
                    mCouponType = data.getStringExtra("qtype");
                    if (!TextUtils.isEmpty(quanid)) {
                        // A coupon in Guangzhou with booking "Y" reveals the ball-friend phone
                        // row. The visibility switch appears only when ballSportCode contains the
                        // sport code, and then the phone label is marked as required.
                        if (mLocationCity.contains("广州") && "Y".equals(booking)) {
                            ballPhone_rl.setVisibility(View.VISIBLE);
                            int visible = ballSportCode.contains(mSportCode) ? View.VISIBLE : View.GONE;
                            ball_friend_show_rl.setVisibility(visible);
                            if (visible == View.VISIBLE) {
                                ballPhoneTips.setText(Html.fromHtml("球友手机号<font color='#F33E3E'>(必填)</font>"));
                            }
                        }
                    }
                    // Free coupons deduct a fixed 60 for quanIndex fs01 with sport 003. Otherwise
                    // they deduct bigMoney when bigCode contains the sport code, and smallMoney if
                    // not. Example: a total of 100 under the fs01 rule leaves 40.
                    if (FREE_COUPONS.equals(mCouponType)) {
                        if ("fs01".equalsIgnoreCase(quanIndex) && "003".equalsIgnoreCase(mSportCode)) {
                            total1 = DoubleUtil.sub(total1, 60);
                            quanMoney = 60;
                        } else if (bigCode.contains(mSportCode)) {
                            total1 = DoubleUtil.sub(total1, Double.parseDouble(data.getStringExtra("bigMoney")));
                            quanMoney = Double.parseDouble(data.getStringExtra("bigMoney"));
                        } else {
                            total1 = DoubleUtil.sub(total1, Double.parseDouble(data.getStringExtra("smallMoney")));
                            quanMoney = Double.parseDouble(data.getStringExtra("smallMoney"));
                        }
                    } else if (SEVENTY_PERCENT_COUPONS.equals(mCouponType)) {
                        quanMoney = SelStadiumTools.calculateSeventyPercentMoney(arrayList);
                        total1 = DoubleUtil.sub(total1, quanMoney);
                    } else if (VOUCHERS.equals(mCouponType)) {
                        String quanMoneyStr = data.getStringExtra("quanMoney");
                        if (!TextUtils.isEmpty(quanMoneyStr)) {
                            quanMoney = Double.parseDouble(quanMoneyStr);
                        } else {
                            quanMoney = 0;
                        }
                        total1 = DoubleUtil.sub(total1, quanMoney);
                    } else {
                        String quanMoneyStr = data.getStringExtra("quanMoney");
                        if (!TextUtils.isEmpty(quanMoneyStr)) {
                            quanMoney = Double.parseDouble(quanMoneyStr);
                        } else {
                            quanMoney = 0;
                        }
                        total1 = DoubleUtil.sub(total1, quanMoney);
                    }
                    // Points shown are the integer part of total1: 58.5 shows +58, 60.0 shows +60,
                    // and anything below 1, including negative totals, shows +0.
                    mDiscount_coupon_tv.setText(data.getStringExtra("name"));
                    if (total1 >= 0) {
                        if (total1 < 1) {
                            mIntegral_tv.setText("+0积分");
                        } else {
                            if (String.valueOf(total1).contains(".")) {
                                mIntegral_tv.setText("+" + ("" + total1).substring(0, ("" + total1).indexOf(".")) + "积分");
                            } else {
                                mIntegral_tv.setText("+" + total1 + "积分");
                            }
                        }
                    } else {
                        mIntegral_tv.setText("+0积分");
                    }
                    // For free or fixed coupons, a non-positive total shows ¥0 and 预订 only for
                    // quanIndex fs01 or fs02; any other index shows ¥1, 提交订单 and +1 point.
                    // Example: 40 minus a 60 coupon gives −20, so fs02 shows ¥0. Other types show
                    // the clamped total and switch to 预订 only when it is exactly 0.
                    if (FREE_COUPONS.equals(mCouponType) ||
                            FIXED_COUPON.equals(mCouponType)) {
                        /*免费券或固定券*/
                        if (total1 > 0) {
                            mPrice_tv.setText("¥ " + (total1 > 0 ? total1 : 0));
                            mSubmit_tv.setText("提交订单");
                        } else {
                            if ("fs01".equalsIgnoreCase(quanIndex)
                                    || "fs02".equalsIgnoreCase(quanIndex)) {
                                mPrice_tv.setText("¥  0 ");
                                mSubmit_tv.setText("预订");
                            } else {
                                mPrice_tv.setText("¥  1 ");
                                mSubmit_tv.setText("提交订单");
                                mIntegral_tv.setText("+1积分");
                            }
                        }
                    } else {
                        mPrice_tv.setText("¥ " + (total1 > 0 ? total1 : 0));
                        if (total1 == 0) {
                            mSubmit_tv.setText("预订");
                        } else {
                            mSubmit_tv.setText("提交订单");
                        }
                    }
                } else if (!TextUtils.isEmpty(isuse) && "no".equals(isuse)) {
                    // Dropping the coupon hides the ball-friend rows and clears the phone, so
                    // tiJiaoStadiumAll then sends an empty ballPhone and ballShow.
                    ballPhone_rl.setVisibility(View.GONE);
                    ballPhoneEt.setText("");
                    ball_friend_show_rl.setVisibility(View.GONE);
                    quanMoney = 0;
                    // Points here come from getJfScore over price0, not from total1. The price
                    // shows total1, which was already reset to the seat total above.
                    int score = getJfScore(arrayList);
                    if (score > 0) {
                        if (score < 1) {
                            mIntegral_tv.setText("+0积分");
                        } else {
                            if (String.valueOf(score).contains(".")) {
                                mIntegral_tv.setText("+" + ("" + score).substring(0, ("" + score).indexOf(".")) + "积分");
                            } else {
                                mIntegral_tv.setText("+" + score + "积分");
                            }
                        }
                    } else {
                        mIntegral_tv.setText("+0积分");
                    }
                    mPrice_tv.setText("¥ " + total1);
                    mDiscount_coupon_tv.setText("查看优惠券");
                    if (total1 == 0) {
                        mSubmit_tv.setText("预订");
                    } else {
                        mSubmit_tv.setText("提交订单");
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Removes the seat at position and recomputes the total. It drops any coupon, because the
     * coupon was applied to the old seat list, and sets isChooseCoupon so the picker and
     * parserJson see a choice as made.
     */
    public void cancleStadium(int position) {
        arrayList.remove(position);
        adapter.notifyDataSetChanged();
        total1 = totalAmount();
        mTotalpricetv.setText(Html.fromHtml("合计金额：" + "<font color=\"#ed0000\">¥" + total1 + "</font>"));
        isuse = "no";
        quanMoney = 0;
        quanid = "";
        mCouponType = "";
        isChooseCoupon = true;
        mDiscount_coupon_tv.setText("查看优惠券");
        // Same points and price display as the coupon-free case, computed from the new seat total.
        // Example: removing a 30 seat from 110 leaves 80, +80 points and 提交订单.
        if (total1 >= 0) {
            if (total1 < 1) {
                mIntegral_tv.setText("+0积分");
            } else {
                if (String.valueOf(total1).contains(".")) {
                    mIntegral_tv.setText("+" + ("" + total1).substring(0, ("" + total1).indexOf(".")) + "积分");
                } else {
                    mIntegral_tv.setText("+" + total1 + "积分");
                }
            }
        } else {
            mIntegral_tv.setText("+0积分");
        }
        mPrice_tv.setText("¥ " + (total1 > 0 ? total1 : 0));
        if (total1 == 0) {
            mSubmit_tv.setText("预订");
        } else {
            mSubmit_tv.setText("提交订单");
        }
    }


    /* 计算每个项目的合计金额 */
    private double totalAmount() {
        // Sums price times selNum for each seat using DoubleUtil. When cgtype is "1", a seat's
        // costmoney is used if present and price0 otherwise. Example: price0 "50"×1 and "30"×2
        // give 110.0. An empty list gives 0.
        double total = 0.0d;
        if (arrayList.size() > 0) {
            for (Seat seat : arrayList) {
                int selNum = seat.getSelNum();
                if (cgtype != null && !TextUtils.isEmpty(cgtype)) {
                    if (cgtype.equals("1")) {
                        if (seat.getCostmoney() != null && !TextUtils.isEmpty(seat.getCostmoney())) {
                            total = DoubleUtil.add(
                                    DoubleUtil.mul(
                                            Double.parseDouble(seat.getCostmoney()), selNum), total);
                        } else {
                            total = DoubleUtil.add(
                                    DoubleUtil.mul(
                                            Double.parseDouble(seat.getPrice0()), selNum), total);
                        }
                    } else {
                        total = DoubleUtil.add(
                                DoubleUtil.mul(
                                        Double.parseDouble(seat.getPrice0()), selNum), total);
                    }
                } else {
                    total = DoubleUtil.add(DoubleUtil.mul(
                            Double.parseDouble(seat.getPrice0()), selNum), total);
                }
            }
        }
        return total;
    }

    /**
     * Builds a dropdown menu under the header with home, search and personal entries.
     */
    private void navigation() {
        View popupwindow = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
        RelativeLayout popup_home_ll = (RelativeLayout) popupwindow.findViewById(R.id.popup_home_ll);
        RelativeLayout popup_search_ll = (RelativeLayout) popupwindow.findViewById(R.id.popup_search_ll);
        RelativeLayout popup_personal_ll = (RelativeLayout) popupwindow.findViewById(R.id.popup_personal_ll);

        // Tells the main activity through a broadcast which tab to open, then starts MainActivity
        // a second later. The personal entry repeats this with its own tab key.
        popup_home_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwinow.dismiss();
                Intent intent = new Intent();
                intent.putExtra("data", "is_open_home");
                intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                sendBroadcast(intent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(StadiumNoOrderNoActivityTow.this, MainActivity.class);
                        startActivity(intent);
                    }
                }, 1000);

            }
        });
        // Search opens SearchRecordActivity and closes this screen.
        popup_search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwinow.dismiss();
                Intent intent = new Intent();
                intent.setClass(StadiumNoOrderNoActivityTow.this, SearchRecordActivity.class);
                startActivity(intent);
                StadiumNoOrderNoActivityTow.this.finish();
            }
        });
        popup_personal_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwinow.dismiss();
                Intent intent = new Intent();
                intent.putExtra("data", "is_open_personfragment");
                intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                sendBroadcast(intent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(StadiumNoOrderNoActivityTow.this, MainActivity.class);
                        startActivity(intent);
                    }
                }, 1000);

            }
        });
        // The PopupWindow is created once and then reused on later calls; it is focusable and
        // shown right-aligned under the header.
        if (mPopupwinow == null) {
            mPopupwinow = new PopupWindow(popupwindow, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            mPopupwinow.setBackgroundDrawable(new ColorDrawable(0));
        }
        mPopupwinow.showAsDropDown(mHeader, 0, 0, Gravity.RIGHT);
    }

    String mLocationCity;

    /**
     * Only logs; it does not resume the order, so after granting permission the user must press
     * submit again.
     */
    void readPhoneStatePermission() {
        Log.d("", "授权成功");
    }

    /**
     * When hasPermission returns false, the permission dialog is shown and the flow stops here;
     * the user has to press submit again. Otherwise the server's bind state decides what happens.
     * The reply is a JSON array of [code, message].
     */
    private void isBindAccount() {
        if (!MyUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            new MaterialAlertDialogBuilder(this).setTitle("请开启手机信息权限")
                    .setMessage("为了您更好的体验体育惠民服务，我们需要用到手机设备码信息")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StadiumNoOrderNoActivityTowPermissionsDispatcher.readPhoneStatePermissionWithPermissionCheck(context);
                        }
                    })
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            isClick = false;
            DismissProgressDialog();
            return;
        }
        CellComAjaxParams mParams = new CellComAjaxParams();
        // The bind check is keyed on the mobilePhone2 preference, and the same number is passed on
        // to the unbind screen.
        final String mobilephone = PreferencesUtils.getString(context, "mobilePhone2");
        mParams.put("mobilephone", mobilephone);
        HttpHelper.getInstances(context).send("https://app.sportbooking.example/sportinterNew/androidaccount/isBindAccount.do", mParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                // isClick is cleared before parsing, so every reply lets the user retry, including
                // one that fails to parse below.
                DismissProgressDialog();
                isClick = false;
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.show(context, "登录超时,请稍后再试");
                    } else {
                        JSONArray jsonArray = new JSONArray(result.getResult());
                        String code = jsonArray.getString(0);
                        String data = jsonArray.getString(1);
                        // The reply codes are handled here. -100 shows the server message. -102
                        // reports that the account is bound to another device and offers
                        // LoginUnwrapActivity. 100 offers to bind through bindAccount. Any other
                        // code continues to preSubmitOrder.
                        if ("-100".equals(code)) {
                            SelStadiumTools.showTipDislog(context, "", data, "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                }
                            });
                        } else if ("-102".equals(code)) {
                            SelStadiumTools.showAlertDialogTip(context, "温馨提示", "当前账号与手机设备绑定不一致，是否需要解绑", "取消", "解绑",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (SelStadiumTools.dialog != null) {
                                                SelStadiumTools.dialog.dismiss();
                                                SelStadiumTools.dialog = null;
                                            }
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (SelStadiumTools.dialog != null) {
                                                SelStadiumTools.dialog.dismiss();
                                                SelStadiumTools.dialog = null;
                                            }
                                            Intent intent = new Intent();
                                            intent.putExtra("phone", mobilephone);
                                            intent.setClass(context, LoginUnwrapActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                        } else if ("100".equals(code)) {
                            SelStadiumTools.showAlertDialogTip(context, "温馨提示", getString(R.string.bind_tips), "取消", "继续", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                    // Binding does not resume the order; once it finishes, the
                                    // user has to submit again.
                                    bindAccount();
                                }
                            });
                        } else {
                            preSubmitOrder();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
                isClick = false;
            }
        });
    }

    /**
     * Second submit step. With dialogFlag set it shows the notice dialog and returns. Otherwise it
     * asks orderShowInfo whether a server notice must come before tiJiaoStadiumAll. imgId is
     * cleared so that a new slider round counts as the first one.
     */
    private void preSubmitOrder() {
        isClick = false;
        imgId = "";
        if (dialogFlag) {
            View view = LayoutInflater.from(context).inflate(R.layout.stadium_no_order_pre_submit_dialog, null);
            TextView refundRule = view.findViewById(R.id.refund_rule);
            TextView instructions_rule = view.findViewById(R.id.instructions_rule);
            TextView lt12 = view.findViewById(R.id.text_lt_12);
            TextView textStadiumName = view.findViewById(R.id.text_stadium_name);
            textStadiumName.setText(mCgtv.getText());
            MyListView listview = view.findViewById(R.id.listview);
            // The adapter from the main list is reused here with prices hidden.
            adapter.setHidePrice(true);
            listview.setAdapter(adapter);
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (Seat seat : arrayList) {
                String startTime = seat.getStartTime();
                // Only HH:mm start times of length 5 are compared, and the first seat that falls
                // within 48 hours decides the text. Within 12 hours, the layout's default text is
                // shown. Between 12 and 48 hours, the 80% refund warning replaces it, e.g. for a
                // seat 30 hours away. Seats further off are passed over.
                if (startTime.length() != 5 || !startTime.contains(":")) {
                    continue;
                }
                double maxOrderDistance = TimeUtils.getTimePoor(simpleDateFormat.format(date), seat.getOpenDate() + " " + startTime);
                if (maxOrderDistance <= 12) {
                    lt12.setVisibility(View.VISIBLE);
                    break;
                } else if (maxOrderDistance < 48) {
                    lt12.setText("您选择的场次时段，在开场前12-48小时内。若下单成功，申请退订时，仅退回支付金额的80%，20%作为占场费结算给场馆。请谨慎下单!");
                    lt12.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // The links open the refund rule page and the booking notice in WebViewActivity.
            refundRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("URL", "https://app.sportbooking.example/weixin/rule/commonProblemRule.html?link=unsubscribe");
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
            });
            instructions_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("URL", "instructions_rule");
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
            });
            refundRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("URL", "https://app.sportbooking.example/weixin/rule/commonProblemRule.html?link=unsubscribe");
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
            });
            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                    .setCancelable(false)
                    .setView(view)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DismissProgressDialog();
                        }
                    })
                    .setPositiveButton("提交订单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DismissProgressDialog();
                            // dialogFlag is cleared only for the nested call, so preSubmitOrder
                            // takes the network path instead of showing this dialog again. It is
                            // then restored, and the next order shows the dialog again.
                            dialogFlag = false;
                            preSubmitOrder();
                            dialogFlag = true;
                        }
                    });
            builder.show();
            return;
        }
        String userId = PreferencesUtils.getString(context, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        // cgCode is read from the intent again rather than from the cgCode field; both come from
        // the same extra.
        params.put("cgCode", getIntent().getStringExtra("cgCode"));
        params.put("quanid", quanid);
        HttpHelper.getInstances(context).send("https://app.sportbooking.example/sportinterNew/androidnorder/orderShowInfo.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                OrderShowInfoRes orderShowInfoRes = result.readJson(OrderShowInfoRes.class);
                // isShow "Y" means a notice must be shown. With isContinue "Y", confirming goes on
                // to tiJiaoStadiumAll; without it, the notice only informs and the order stops.
                // Any other isShow submits at once.
                if ("Y".equals(orderShowInfoRes.getIsShow())) {
                    if ("Y".equals(orderShowInfoRes.getIsContinue())) {
                        SelStadiumTools.showAlertDialogTip(context, "提示",
                                orderShowInfoRes.getShowInfo(), "取消", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SelStadiumTools.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SelStadiumTools.dismiss();
                                        tiJiaoStadiumAll();
                                    }
                                });
                    } else {
                        SelStadiumTools.showTipDislog(context, "提示", orderShowInfoRes.getShowInfo(), "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelStadiumTools.dismiss();
                            }
                        });

                    }
                } else {
                    tiJiaoStadiumAll();
                }

            }
        });


    }

    /**
     * Text typed into the image captcha. Once set, it goes out with this order request and every
     * later one.
     */
    String checkCodesAuth = "";
    /**
     * Id of the current slider puzzle, paired with x in the order request.
     */
    String imgId = "";
    /**
     * Slider offset in server units; non-null only between a slider release and the next order
     * request.
     */
    Integer x = null;
    AlertDialog dialog = null;

    /**
     * Final step: builds the order request and posts it as JSON. The slider dialog calls it
     * directly, skipping the earlier steps. cgtype "1" selects saveNewOrder and any other value
     * saveOrder. Missing location preferences are sent as empty strings.
     */
    private void tiJiaoStadiumAll() {
        if (arrayList.size() == 0) return;
        CellComAjaxParams mParams = new CellComAjaxParams();
        String url = "";
        cgtype = getIntent().getStringExtra("cgtype");
        if ("1".equalsIgnoreCase(cgtype)) {
            url = "https://app.sportbooking.example/sportinterNew/androidsign/saveNewOrder.do";
        } else {
            url = "https://app.sportbooking.example/sportinterNew/androidsign/saveOrder.do";
        }
        String userID = PreferencesUtils.getString(this, "resourceId");
        String position = PreferencesUtils.getString(this, "position");
        String resourceid = getIntent().getStringExtra("resourceid");
        String lat = PreferencesUtils.getString(this, "lat");
        String lon = PreferencesUtils.getString(this, "lon");
        mParams.put("userID", userID);
        mParams.put("cgId", resourceid);
        mParams.put("cgCode", getIntent().getStringExtra("cgCode"));
        mParams.put("stadiumResourceId", resourceid);
        mParams.put("terminal", "5");
        mParams.put("openDate", openDate);
        mParams.put("queryType", "android");
        mParams.put("cgtpye", cgtype);
        mParams.put("quanid", quanid);
        mParams.put("subAdress", position == null ? "" : position);
        mParams.put("lat", lat == null ? "" : lat);
        mParams.put("lon", lon == null ? "" : lon);
        mParams.put("sportsNum", number + "");
        mParams.put("ballPhone", ballPhoneEt.getText().toString());
        mParams.put("checkCodesAuth", checkCodesAuth);
        // The slider point is sent once with its image id and then cleared, so a later request
        // without a new slider round sends neither.
        if (x != null) {
            mParams.put("captchaId", imgId);
            mParams.put("captchaPoint", x + "");
            x = null;
        }
        // ballShow is "Y" or "N" only when the visibility switch row is showing, and empty
        // otherwise.
        if (ball_friend_show_rl.getVisibility() == View.VISIBLE) {
            mParams.put("ballShow", mBallShow.isChecked() ? "Y" : "N");
        } else {
            mParams.put("ballShow", "");
        }
        // For coupon orders in Guangzhou, an empty ball-friend phone does not stop the request
        // here; the -5 reply handler focuses the field when the server asks for it.
        if (!TextUtils.isEmpty(quanid)) {
            if (mLocationCity.contains("广州")) {
                if (TextUtils.isEmpty(ballPhoneEt.getText().toString())) {
                    isClick = false;
                } else {
                    // A non-empty phone must be 11 characters and start with 1. A 10-digit entry,
                    // for instance, opens the format dialog, which clears and refocuses the field
                    // and ends the request.
                    if (ballPhoneEt.getText().toString().length() != 11 || !ballPhoneEt.getText().toString().startsWith("1")) {
                        DismissProgressDialog();
                        isClick = false;
                        SelStadiumTools.showTipDislog(this, "", "同行球友手机号格式有误", "好的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ballPhoneEt.setText("");
                                ballPhoneEt.requestFocus();
                                if (SelStadiumTools.dialog != null) {
                                    SelStadiumTools.dialog.dismiss();
                                    SelStadiumTools.dialog = null;
                                }
                            }
                        });
                        return;
                    }
                }
            }
        }
        String storeIds = "";
        if (arrayList.size() > 0) {
            double total = 0.0d;
            // Each seat adds its resource id to storeIds and a num<resourceid> parameter with its
            // selected count; the total is recomputed with the same pricing rules as totalAmount.
            for (Seat seat : arrayList) {
                storeIds += seat.getResourceid() + ",";
                String pnumber = "num" + seat.getResourceid();
                int selNum = seat.getSelNum();
                if (cgtype != null && !TextUtils.isEmpty(cgtype)) {
                    if (cgtype.equals("1")) {
                        if (seat.getCostmoney() != null && !TextUtils.isEmpty(seat.getCostmoney())) {
                            total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getCostmoney()), selNum), total);
                        } else {
                            total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selNum), total);
                        }
                    } else {
                        total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selNum), total);
                    }
                } else {
                    total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(seat.getPrice0()), selNum), total);
                }
                mParams.put(pnumber, String.valueOf(selNum));
            }
            // Drops the trailing comma: ids A and B build "A,B," and are sent as "A,B".
            mParams.put("storeIds", storeIds.substring(0, storeIds.length() - 1));
            if (!SelStadiumTools.isHaveUseCard(arrayList)) {
                // Plain double subtraction: seats of 100 with a 60 coupon send "40.0". Orders with
                // card seats always send "0".
                mParams.put("ordertotal", String.valueOf(total - quanMoney));
            } else {
                mParams.put("ordertotal", "0");
            }
        }
        mParams.put("loginType", "0");
        HttpHelper.getInstances(this).postJson(url, mParams, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @SuppressLint("NewApi")
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                if (!TextUtils.isEmpty(result.getResult())) {
                    try {
                        final org.json.JSONArray jsonArray = new org.json.JSONArray(result.getResult());
                        JSONObject object = jsonArray.getJSONObject(0);
                        final ResponseResult responseResult = new ResponseResult(object.toString());
                        // A negative flag is an error. -3 means the court was taken and -4 is a
                        // timeout; the others below show the server's description with a follow-up
                        // action.
                        if (responseResult.getFlag() < 0) {
                            isClick = false;
                            DismissProgressDialog();
                            if (-3 == responseResult.getFlag()) {
                                ToastUtils.show(StadiumNoOrderNoActivityTow.this, "场地已预订,请重新选择!");
                            } else if (-4 == responseResult.getFlag()) {
                                ToastUtils.show(StadiumNoOrderNoActivityTow.this, "提交超时,请稍后再试!");
                            } else if (-5 == responseResult.getFlag()) {
                                SelStadiumTools.showTipDislog(StadiumNoOrderNoActivityTow.this, "", responseResult.getDiscription(), "好的", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        // Two specific server descriptions steer the follow-up:
                                        // one clears and refocuses the ball-friend phone, the
                                        // other only refocuses it.
                                        if ("同行球友请勿填写本人手机号".equals(responseResult.getDiscription())) {
                                            ballPhoneEt.setText("");
                                            ballPhoneEt.requestFocus();
                                        } else if ("请输入同行球友手机号码".equals(responseResult.getDiscription())) {
                                            ballPhoneEt.requestFocus();
                                        }
                                    }
                                });
                            } else if (-6 == responseResult.getFlag()) {
                                // -6 points to an unpaid order: the button opens the order list on
                                // its index 1 tab and closes this screen.
                                SelStadiumTools.showTipDislog(context, "温馨提示", responseResult.getDiscription(), "去支付", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        // 未付款 待支付
                                        Intent intent = new Intent();
                                        intent.setClass(context, WdddActivity2.class);
                                        intent.putExtra("currIndex", 1);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else if (-7 == responseResult.getFlag()) {
                                // -7 offers either dropping the coupon or going to identity
                                // authentication.
                                SelStadiumTools.showAlertDialogTip(context, "温馨提示", responseResult.getDiscription(), "不使用优惠券", "去认证", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        showNotUseCoupon();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        OpenActivity(AuthenticatedActivity.class);
                                    }
                                });
                            } else if (-9 == responseResult.getFlag()) {
                                // -9, -8 and -10 each only offer to drop the coupon through
                                // showNotUseCoupon, so the next submit goes without one.
                                SelStadiumTools.showTipDislog(StadiumNoOrderNoActivityTow.this, "", responseResult.getDiscription(), "不使用优惠券", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        showNotUseCoupon();
                                    }
                                });
                            } else if (-8 == responseResult.getFlag()) {
                                SelStadiumTools.showTipDislog(context, "", responseResult.getDiscription(), "不使用优惠券", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        showNotUseCoupon();
                                    }
                                });
                            } else if (-10 == responseResult.getFlag()) {
                                SelStadiumTools.showTipDislog(context, "", responseResult.getDiscription(), "不使用优惠券", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        showNotUseCoupon();
                                    }
                                });
                            } else if (-11 == responseResult.getFlag()) {
                                // -11 offers to invite friends.
                                SelStadiumTools.showAlertDialogTip(context, "", responseResult.getDiscription(), "取消", "邀请好友", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                        /*邀请好友*/
                                        ShowProgressDialog();
                                        // Shares a WeChat mini-program card to a chat. The card
                                        // holds a fallback web page, the mini program path and a
                                        // JPEG thumbnail at quality 80 made from pic_shareorder.
                                        // The bitmap copy is recycled once its bytes are taken.
                                        if (wxapi == null) {
                                            wxapi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
                                        }
                                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                        miniProgramObj.webpageUrl = "https://www.sportbooking.example/"; // 兼容低版本的网页链接
                                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                                        miniProgramObj.userName = "MINI_PROGRAM_ID_PLACEHOLDER";     // 小程序原始id
                                        miniProgramObj.path = "pages/home/index";            //小程序页面路径
                                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                        msg.title = "你的好友邀请一起打球，快来看看吧";                    // 小程序消息title
                                        msg.description = "你的好友邀请一起打球，快来看看吧";               // 小程序消息desc
                                        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.pic_shareorder);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        Bitmap bitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                                        msg.thumbData = baos.toByteArray();
                                        bitmap.recycle();
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = "share_miniProgram";
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
                                        wxapi.sendReq(req);
                                        DismissProgressDialog();
                                    }
                                });
                            } else if (-12 == responseResult.getFlag()) {
                                SelStadiumTools.showTipDislog(context, "温馨提示", responseResult.getDiscription(), "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (SelStadiumTools.dialog != null) {
                                            SelStadiumTools.dialog.dismiss();
                                            SelStadiumTools.dialog = null;
                                        }
                                    }
                                });
                            }
                            else if (-14 == responseResult.getFlag()) {
                                // -14 asks for an image captcha in a dialog that cannot be
                                // cancelled; this local dialog shadows the dialog field used by
                                // the slider.
                                View view = LayoutInflater.from(context).inflate(R.layout.stadium_no_orderno_activity2_auth_code_dialog, null);
                                final AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                                        .setTitle("请输入图形验证码")
                                        .setCancelable(false)
                                        .setView(view).show();
                                ImageView captcha = view.findViewById(R.id.captcha);
                                // The image URL carries the reply's json value as checkCodesAuth
                                // plus the current time, and Picasso's caching is off, so each
                                // prompt loads a new image.
                                Picasso.with(context).load("https://app.sportbooking.example/sportgateway/api/authCode.do" + "?checkCodesAuth=" + responseResult.getJson() + "&t=" + System.currentTimeMillis())
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .into(captcha);
                                VerificationCodeView verificationCodeView = view.findViewById(R.id.verification_code);
                                verificationCodeView.setVerificationCodeFinishListener(new VerificationCodeView.VerificationCodeFinishListener() {
                                    @Override
                                    public void onFinish(String code) {
                                        // The typed code is stored, and submitTvClick restarts the
                                        // whole chain from the handler rather than only repeating
                                        // this request.
                                        checkCodesAuth = code;
                                        dialog.dismiss();
                                        submitTvClick();
                                    }
                                });
                            } else {
                                ToastUtils.centerShow(StadiumNoOrderNoActivityTow.this, responseResult.getDiscription());
                            }
                        } else {
                            // Flag 20240904 asks for slider verification. imgId is non-empty only
                            // after a slider round in this submission, so the server's message is
                            // shown for a failed retry but not before the first puzzle.
                            if (responseResult.getFlag() == 20240904) {
                                if (!TextUtils.isEmpty(imgId)) {
                                    ToastUtils.show(StadiumNoOrderNoActivityTow.this, responseResult.getDiscription());
                                }
                                gotoSliderVerify();
                                return;
                            }
                            // The same reply is parsed again for the order code in json and the
                            // optional icbcPay flag.
                            org.json.JSONArray jsonArray1 = new org.json.JSONArray(result.getResult());
                            JSONObject jsonObject = jsonArray1.getJSONObject(0);
                            jsonObject.getInt("flag");
                            orderno = jsonObject.getString("json");
                            if (jsonObject.has("icbcPay")) {
                                icbcPayEnable = jsonObject.getInt("icbcPay");
                            }/*'是否支持工行随心付支付 1 可以   0 不可以',*/
                            String discription = jsonObject.getString("discription");
                            // A successful flag with an empty order code ends the chain with the
                            // server's description.
                            if (!TextUtils.isEmpty(orderno)) {
                                queryOrder(orderno);
                            } else {
                                ToastUtils.show(StadiumNoOrderNoActivityTow.this, discription);
                                DismissProgressDialog();
                                isClick = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                isClick = false;
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    /**
     * Fetches a slider puzzle and shows it in the dialog field. Releasing the slider stores the
     * offset in x, dismisses the dialog and calls tiJiaoStadiumAll again.
     */
    private void gotoSliderVerify() {
        View view = LayoutInflater.from(context).inflate(R.layout.verify_order_pre_submit_dialog, null);
        VerifySeekBar mSb_dy = (VerifySeekBar) view.findViewById(R.id.sb_dy);
        SlideImageView slideImageView = (SlideImageView) view.findViewById(R.id.slide_image_view);
        // Progress runs from 0 to 10000 and is scaled by 0.0001 to a fraction for setMove, so
        // progress 2500 moves the piece a quarter of the way.
        mSb_dy.setMax(10000);
        mSb_dy.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_progress));
        mSb_dy.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_selector));
        mSb_dy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                double am = progress * 0.0001;
                slideImageView.setMove(am);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("qtt", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("qtt", "onStopTrackingTouch");
                // The view's move offset is halved before sending, mirroring the doubling of the
                // server's y below.
                x = slideImageView.getMoveX() / 2;
                dialog.dismiss();
                tiJiaoStadiumAll();/*再次调用下单*/
            }
        });
        HttpHelper.getInstances(context).send("https://app.sportbooking.example/sportinterNew/captcha/sliderVerify.do", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.show(context, "登录超时,请稍后再试");
                    } else {
                        JSONObject jsonArray = new JSONObject(result.getResult());
                        String imageId = jsonArray.getString("imageId");
                        // imageId is kept in imgId so the order request can pair it with the
                        // slider point.
                        imgId = imageId;
                        String bgImg = jsonArray.getString("bgImg");
                        String blockImg = jsonArray.getString("blockImg");
                        Integer y = jsonArray.getInt("y");
                        // The images arrive as base64 JPEG data URLs; the prefix is stripped
                        // before decoding, and the piece is placed at x 2 and at twice the
                        // server's y.
                        slideImageView.setImageBitmap(BitmapUtils.base64ToBitmap(bgImg.replace("data:image/jpeg;base64,", "")));
                        slideImageView.setVerifyBitmap(BitmapUtils.base64ToBitmap(blockImg.replace("data:image/jpeg;base64,", "")));
                        slideImageView.setX(2);
                        slideImageView.setY(y * 2);
                        // The dialog field is assigned only once a puzzle has arrived;
                        // onStopTrackingTouch dismisses it.
                        dialog = new MaterialAlertDialogBuilder(context)
                                .setCancelable(false)
                                .setView(view).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    /**
     * Binds the account by user id. A -100 reply shows the message and clears the stored login
     * through CommonBusiness.destroyInfo. On success with isVerify "Y", the login is also cleared
     * and SafetyCheckActivity opens with the phone. Otherwise the main activity is told to refresh
     * its personal tab.
     */
    private void bindAccount() {
        CellComAjaxParams mParams = new CellComAjaxParams();
        String userID = PreferencesUtils.getString(context, "resourceId");
        mParams.put("userID", userID);
        HttpHelper.getInstances(context).send("https://app.sportbooking.example/sportinterNew/androidaccount/bindAccount.do", mParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.show(context, "登录超时,请稍后再试");
                    } else {
                        JSONArray jsonArray = new JSONArray(result.getResult());
                        String code = jsonArray.getString(0);
                        String data = jsonArray.getString(1);
                        if ("-100".equals(code)) {
                            ToastUtils.show(context, data);
                            CommonBusiness.destroyInfo(context);
                        } else {
                            ToastUtils.show(context, "绑定成功");
                            if ("Y".equalsIgnoreCase(PreferencesUtils.getString(context, "isVerify"))) {
                                CommonBusiness.destroyInfo(context);
                                Intent intent = new Intent(context, SafetyCheckActivity.class);
                                intent.putExtra("phone", PreferencesUtils.getString(context, "mobilePhone2"));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("data", "is_updata_PersonFragment");
                                intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                                sendBroadcast(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DismissProgressDialog();
            }
        });
    }

    /**
     * Points before any coupon: sums price0 × selNum and truncates to int at each addition,
     * because += on an int casts the result. Example: "35.5"×1 then "20"×2 gives 35, then 75.
     * Seats without price0 are skipped. It also reads cgtype from the intent, which changes what
     * totalAmount uses afterwards.
     */
    public int getJfScore(ArrayList<Seat> arrayList) {
        cgtype = getIntent().getStringExtra("cgtype");
        int s = 0;
        if (arrayList != null && arrayList.size() > 0) {/*算积分的钱*/
            for (Seat seat : arrayList) {
                int selNum = seat.getSelNum();
                if (seat.getPrice0() != null && !TextUtils.isEmpty(seat.getPrice0())) {
                    s += Double.parseDouble(seat.getPrice0()) * selNum;/*合计金额*/
                }
            }
        }
        return s;
    }

    /**
     * Fetches the user's coupons for this venue and sport and applies one automatically. It is
     * only called from initData, when no seat uses a card and the total is above 1.
     */
    private void getCouponData() {
        String userid = PreferencesUtils.getString(this, "resourceId");/*用户id*/
        String mobilephone = PreferencesUtils.getString(this, "mobilePhone");/*手机号码*/
        CellComAjaxParams mParams = new CellComAjaxParams();
        mParams.put("userid", userid);
        mParams.put("cgCode", cgCode);
        mParams.put("mobilephone", mobilephone);
        mParams.put("sportCode", mSportCode);
        HttpHelper.getInstances(this).send("https://app.sportbooking.example/sportinterNew/androidnorder/selectNewQuan.do", mParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                if (!TextUtils.isEmpty(result.getResult())) {
                    try {
                        final org.json.JSONArray jsonArray = new org.json.JSONArray(result.getResult());
                        int count = jsonArray.length();
                        // Each element of the reply carries its own data array of coupons. It is
                        // filtered by parserJson, and a usable coupon found there is applied to
                        // total1 and the labels.
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                /*总数据*/
                                List<HyjBean.YhjData> list = new ArrayList<>();
                                if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
                                    org.json.JSONArray jsonArray1 = new org.json.JSONArray(jsonObject.getString("data"));
                                    parserJson(list, jsonArray1);
                                }
                                if (list.size() > 0) {
                                    // SelStadiumTools.chooseCouponRules picks one coupon for
                                    // total1 and the open date, and isCanUser then checks it
                                    // against the seats; a null result means no coupon applies.
                                    HyjBean.YhjData yhj = SelStadiumTools.chooseCouponRules(list, total1, openDate);
                                    HyjBean.YhjData yhjData = SelStadiumTools.isCanUser(yhj, arrayList);
                                    if (yhjData == null) {
                                        int score = getJfScore(arrayList);
                                        if (score > 0) {
                                            if (score < 1) {
                                                mIntegral_tv.setText("+0积分");
                                            } else {
                                                if (String.valueOf(score).contains(".")) {
                                                    mIntegral_tv.setText("+" + ("" + score).substring(0, ("" + score).indexOf(".")) + "积分");
                                                } else {
                                                    mIntegral_tv.setText("+" + score + "积分");
                                                }
                                            }
                                        } else {
                                            mIntegral_tv.setText("+0积分");
                                        }
                                        // Without a usable coupon, the price shows the original
                                        // total1 extra and points come from the seats.
                                        double m = getIntent().getDoubleExtra("total1", 0);
                                        mPrice_tv.setText("¥ " + m);
                                        isuse = "no";
                                        if (getIntent().getDoubleExtra("total1", 0) == 0) {
                                            mSubmit_tv.setText("预订");
                                        } else {
                                            mSubmit_tv.setText("提交订单");
                                        }
                                    } else {
                                        // Applying a coupon follows the same steps as
                                        // onActivityResult, using the coupon's own fields instead
                                        // of result extras. Unknown types deduct nothing.
                                        quanid = yhjData.getResourceid();
                                        if (!TextUtils.isEmpty(quanid)) {/*优惠券id是否为空*/
                                            if (mLocationCity.contains("广州") && "Y".equals(booking)) {
                                                ballPhone_rl.setVisibility(View.VISIBLE);
                                                int visible = ballSportCode.contains(mSportCode) ? View.VISIBLE : View.GONE;
                                                ball_friend_show_rl.setVisibility(visible);
                                                if (visible == View.VISIBLE) {
                                                    ballPhoneTips.setText(Html.fromHtml("球友手机号<font color='#F33E3E'>(必填)</font>"));
                                                }
                                            }
                                        }
                                        mCouponType = yhjData.getQtype();
                                        if (FREE_COUPONS.equals(mCouponType)) {
                                            if ("fs01".equalsIgnoreCase(yhjData.getQuanIndex()) && "003".equalsIgnoreCase(mSportCode)) {
                                                total1 = DoubleUtil.sub(total1, 60);
                                                quanMoney = 60;
                                            } else if (yhjData.getBigCode().contains(mSportCode)) {
                                                total1 = DoubleUtil.sub(total1, Double.parseDouble(yhjData.getBigMoney()));
                                                quanMoney = Double.parseDouble(yhjData.getBigMoney());
                                            } else {
                                                total1 = DoubleUtil.sub(total1, Double.parseDouble(yhjData.getSmallMoney()));
                                                quanMoney = Double.parseDouble(yhjData.getSmallMoney());
                                            }
                                        } else if (SEVENTY_PERCENT_COUPONS.equals(mCouponType)) {
                                            quanMoney = SelStadiumTools.calculateSeventyPercentMoney(arrayList);
                                            total1 = DoubleUtil.sub(total1, quanMoney);
                                        } else if (VOUCHERS.equals(mCouponType)) {
                                            String money = yhjData.getMoney();
                                            if (!TextUtils.isEmpty(money)) {
                                                quanMoney = Double.parseDouble(money);
                                            } else {
                                                quanMoney = 0;
                                            }
                                            total1 = DoubleUtil.sub(total1, quanMoney);
                                        } else if (FIXED_COUPON.equals(mCouponType)) {
                                            String money = yhjData.getMoney();
                                            if (!TextUtils.isEmpty(money)) {
                                                quanMoney = Double.parseDouble(money);
                                            } else {
                                                quanMoney = 0;
                                            }
                                            total1 = DoubleUtil.sub(total1, quanMoney);
                                        } else {
                                            quanMoney = 0;
                                        }
                                        mDiscount_coupon_tv.setText(yhjData.getName());
                                        if (total1 >= 0) {
                                            if (total1 < 1) {
                                                mIntegral_tv.setText("+0积分");
                                            } else {
                                                if (String.valueOf(total1).contains(".")) {
                                                    mIntegral_tv.setText("+" + ("" + total1).substring(0, ("" + total1).indexOf(".")) + "积分");
                                                } else {
                                                    mIntegral_tv.setText("+" + total1 + "积分");
                                                }
                                            }
                                        } else {
                                            mIntegral_tv.setText("+0积分");
                                        }
                                        if (FREE_COUPONS.equals(mCouponType) ||
                                                FIXED_COUPON.equals(mCouponType)) {
                                            /*免费券或固定券*/
                                            if (total1 > 0) {
                                                mPrice_tv.setText("¥ " + (total1 > 0 ? total1 : 0));
                                                mSubmit_tv.setText("提交订单");
                                            } else {
                                                if ("fs01".equalsIgnoreCase(yhjData.getQuanIndex())
                                                        || "fs02".equalsIgnoreCase(yhjData.getQuanIndex())) {
                                                    mPrice_tv.setText("¥  0 ");
                                                    mSubmit_tv.setText("预订");
                                                } else {
                                                    mPrice_tv.setText("¥  1 ");
                                                    mSubmit_tv.setText("提交订单");
                                                    mIntegral_tv.setText("+1积分");
                                                }

                                            }
                                        } else {
                                            mPrice_tv.setText("¥ " + (total1 > 0 ? total1 : 0));
                                            if (total1 == 0) {
                                                mSubmit_tv.setText("预订");
                                            } else {
                                                mSubmit_tv.setText("提交订单");
                                            }
                                        }
                                        // isuse records that a coupon is applied, matching what
                                        // the coupon screen reports.
                                        isuse = "yes";
                                    }
                                } else {
                                    int score = getJfScore(arrayList);
                                    if (score > 0) {
                                        if (score < 1) {
                                            mIntegral_tv.setText("+0积分");
                                        } else {
                                            if (String.valueOf(score).contains(".")) {
                                                mIntegral_tv.setText("+" + ("" + score).substring(0, ("" + score).indexOf(".")) + "积分");
                                            } else {
                                                mIntegral_tv.setText("+" + score + "积分");
                                            }
                                        }
                                    } else {
                                        mIntegral_tv.setText("+0积分");
                                    }
                                    double m = getIntent().getDoubleExtra("total1", 0);
                                    mPrice_tv.setText("¥ " + m);
                                    isuse = "no";
                                    if (getIntent().getDoubleExtra("total1", 0) == 0) {
                                        mSubmit_tv.setText("预订");
                                    } else {
                                        mSubmit_tv.setText("提交订单");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Drops the coupon. It is called from initData for small totals and from the server's coupon
     * rejections. total1 is recomputed from the seats so any earlier deduction is undone, and the
     * ball-friend phone is cleared so it is not sent without a coupon.
     */
    public void showNotUseCoupon() {
        total1 = totalAmount();
        quanid = "";
        mCouponType = "";
        quanMoney = 0;
        isuse = "no";
        ballPhoneEt.setText("");
        int score = getJfScore(arrayList);
        if (score > 0) {
            if (score < 1) {
                mIntegral_tv.setText("+0积分");
            } else {
                if (String.valueOf(score).contains(".")) {
                    mIntegral_tv.setText("+" + ("" + score).substring(0, ("" + score).indexOf(".")) + "积分");
                } else {
                    mIntegral_tv.setText("+" + score + "积分");
                }
            }
        } else {
            mIntegral_tv.setText("+0积分");
        }
        mPrice_tv.setText("¥ " + total1);
        mDiscount_coupon_tv.setText("查看优惠券");
        if (total1 == 0) {
            mSubmit_tv.setText("预订");
        } else {
            mSubmit_tv.setText("提交订单");
        }
    }


    /**
     * Fills dataList with the coupons that may be offered; only status "1" entries ever pass.
     * isUseQuan "Y" keeps them all. Sport 016 excludes free and seventy-percent coupons. Seats
     * with original-price discounts, or no coupon choice yet, keep only vouchers. Otherwise free
     * coupons are kept only when isHaveFreeCoupon is set.
     */
    public void parserJson(List<HyjBean.YhjData> dataList, org.json.JSONArray jsonArray) throws Exception {
        if (!TextUtils.isEmpty(isUseQuan) && "Y".equalsIgnoreCase(isUseQuan)) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                if ("1".equals(j.getString("status"))) {
                    setData(dataList, j);
                }
            }
        } else {
            if ("016".equals(mSportCode)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if ("1".equals(jsonArray.getJSONObject(i).getString("status"))) {
                        if (!FREE_COUPONS.equals(jsonArray.getJSONObject(i).getString("qtype"))) {
                            if (!SEVENTY_PERCENT_COUPONS.equals(jsonArray.getJSONObject(i).getString("qtype"))) {
                                setData(dataList, jsonArray.getJSONObject(i));
                            }
                        }
                    }
                }
            } else {
                if (isHaveOriginalPriceAndDiscount || !isChooseCoupon) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if ("1".equals(jsonArray.getJSONObject(i).getString("status"))) {
                            /*代金券*/
                            if (VOUCHERS.equals(jsonArray.getJSONObject(i).getString("qtype"))) {
                                setData(dataList, jsonArray.getJSONObject(i));
                            }
                        }
                    }
                } else {
                    if (!isHaveFreeCoupon) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if ("1".equals(jsonArray.getJSONObject(i).getString("status"))) {
                                if (!FREE_COUPONS.equals(jsonArray.getJSONObject(i).getString("qtype"))) {
                                    setData(dataList, jsonArray.getJSONObject(i));
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if ("1".equals(jsonArray.getJSONObject(i).getString("status"))) {
                                setData(dataList, jsonArray.getJSONObject(i));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies one coupon object into a YhjData. The fields read with getString must be present, or
     * the exception is caught and the coupon is left out. The optString fields fall back to empty
     * strings when missing.
     */
    public void setData(List<HyjBean.YhjData> dataList, JSONObject j) {
        try {
            HyjBean hyjBean = new HyjBean();
            HyjBean.YhjData yhjData = hyjBean.new YhjData();
            yhjData.setCreate_date(j.getString("create_date"));
            yhjData.setResourceid(j.getString("resourceid"));
            yhjData.setType(j.getString("type"));
            yhjData.setQtype(j.getString("qtype"));
            yhjData.setUserid(j.getString("userid"));
            yhjData.setName(j.getString("name"));
            yhjData.setPhone(j.getString("phone"));
            yhjData.setCode(j.getString("code"));
            yhjData.setBforder(j.getString("bforder"));
            yhjData.setTerminal(j.getString("terminal"));
            yhjData.setMoney(j.getString("money"));
            yhjData.setStatus(j.getString("status"));
            yhjData.setLogtime(j.getString("logtime"));
            yhjData.setCreate_userid(j.getString("create_userid"));
            yhjData.setCreate_username(j.getString("create_username"));
            yhjData.setUpdate_date(j.getString("update_date"));
            yhjData.setUpdate_userid(j.getString("update_userid"));
            yhjData.setUpdate_username(j.getString("update_username"));
            yhjData.setBigCode(j.optString("bigCode"));
            yhjData.setBigMoney(j.optString("bigMoney"));
            yhjData.setSmallCode(j.optString("smallCode"));
            yhjData.setSmallMoney(j.optString("smallMoney"));
            yhjData.setFullMoney(j.optString("fullMoney"));
            yhjData.setOpenDate(j.optString("openDate"));
            yhjData.setAvailableTime(j.optString("availableTime"));
            yhjData.setJianMian(j.optString("jianMian"));
            yhjData.setQuanIndex(j.optString("quanIndex"));
            yhjData.setIssele(false);
            dataList.add(yhjData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the saved order by its code to decide the next screen.
     */
    private void queryOrder(String code) {
        CellComAjaxParams mParams = new CellComAjaxParams();
        String userId = PreferencesUtils.getString(this, "resourceId");
        String orderDetailInfo = PreferencesUtils.getString(this, "orderDetailInfo");
        if (TextUtils.isEmpty(orderDetailInfo)) {
            String queryStadiumAll = PreferencesUtils.getString(this, "queryStadiumAll");
            // Without a stored orderDetailInfo URL, the URL is derived from the stored
            // queryStadiumAll URL by swapping its path segment.
            orderDetailInfo = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidorder/orderDetailInfo");
        }
        mParams.put("code", code);
        mParams.put("userId", userId);
        mParams.put("orderId", "");
        HttpHelper.getInstances(this).send(orderDetailInfo, mParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                isClick = false;
                if (TextUtils.isEmpty(result.getResult())) {
                    ToastUtils.show(StadiumNoOrderNoActivityTow.this, "提交订单失败");
                } else {
                    try {
                        Orders[] orders = result.read(Orders[].class, CellComAjaxResult.ParseType.GSON);
                        sportOrder = orders[0];
                        // An order total of 0 or less means nothing is left to pay: the order
                        // detail opens and this screen closes. Otherwise the personal tab is
                        // refreshed, the adapter gets the order code, and OrderPayActivity opens
                        // with a slide-up animation. This screen stays open, and a close broadcast
                        // can finish it later.
                        if (Float.parseFloat(sportOrder.getOrderTotal()) <= 0) {
                            ToastUtils.show(StadiumNoOrderNoActivityTow.this, "该场地已成功被预订");
                            Intent intent = new Intent(StadiumNoOrderNoActivityTow.this, OrderDetailActivity3.class);
                            intent.putExtra("code", sportOrder.getCode());
                            intent.putExtra("orders", sportOrder);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent2 = new Intent();
                            intent2.putExtra("data", "is_updata_PersonFragment");
                            intent2.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                            sendBroadcast(intent2);/*更新主界面的个人中心界面*/
                            adapter.setOrdersno(code);
                            adapter.notifyDataSetChanged();
                            Intent intent3 = new Intent(StadiumNoOrderNoActivityTow.this, OrderPayActivity.class);
                            intent3.putExtra("orderId", sportOrder.getResourceId());
                            intent3.putExtra("orders", sportOrder);
                            intent3.putExtra("from", "StadiumNoOrderNoActivityTow");
                            intent3.putExtra("icbcPayEnable", icbcPayEnable);
                            startActivity(intent3);
                            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                        }

                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                isClick = false;
                super.onFailure(t, strMsg);
            }
        });
    }

    private Orders sportOrder;

    @Override
    protected void onStop() {
        // Clearing isClick whenever the screen is left lets a returning user submit again.
        isClick = false;
        super.onStop();
    }

    /**
     * Finishes the activity 800 ms after receiving an intent whose data extra is close.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("close".equals(intent.getStringExtra("data"))) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StadiumNoOrderNoActivityTow.this.finish();
                    }
                }, 800);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from initData and clears queued handler messages. handler is
        // then nulled, so nothing may post to it after destruction.
        super.onDestroy();
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
