/*
 * Shows one booked stadium order and handles what the user can do with it: pay, cancel, refund,
 * rebook, review, call or navigate to the venue, and check in. The order passed in the intent, or
 * restored from saved state, supplies its code to queryOrderDetail. That call fetches the full
 * record and replaces orders with it, and initOrderInfo then fills the views and chooses which
 * actions show from the status and sign fields. Check-in runs through permission checks, an
 * optional account-binding query, a single location fix and two server steps, steered by the
 * forceSign, checkSign and needFace flags, and ends in SignCodeActivity. Face check-in leaves for
 * a WeChat mini program and comes back through a registered broadcast that carries the token for
 * faceAuthenticateSign.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;
import cellcom.com.cn.util.MD5;
import cellcom.com.cn.util.Tracking;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torbedex.sport.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qtt.cellcom.com.cn.activity.SplashActivity;
import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.circlesociety.LaunchSportActivity;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.grzx.wddd.model.OrderSignRes;
import qtt.cellcom.com.cn.activity.more.SafetyCheckActivity;
import qtt.cellcom.com.cn.activity.pay.ICBCPayActivity;
import qtt.cellcom.com.cn.activity.refund.OrderRefundApplicationActivity;
import qtt.cellcom.com.cn.activity.refund.OrderRefundSuccessActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.OrdersListAdapter2;
import qtt.cellcom.com.cn.adapter.ProjectAdapter;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.Project;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MapViewUtils;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.StringUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.popupwindow.BottomPhotoPop;
import qtt.cellcom.com.cn.widget.popupwindow.ListViewPopupWindow;

/**
 * Implements View.OnClickListener so initListener can send most taps into the single onClick
 * switch, keyed by view id.
 */
public class OrderDetailActivity3 extends FragmentActivityBase implements View.OnClickListener {
    private static final String TAG = "OrderDetailActivity3";
    /**
     * _this is the same instance as context; onCreate sets both, and anonymous listeners and
     * dialogs use them where this would mean the listener.
     */
    OrderDetailActivity3 _this;
    private Header mHeader;
    private RelativeLayout mStadium_info_ll;
    private TextView mAgain_order_tv;
    private TextView mEvaluate_stadium_tv;
    private TextView mRefund_order_tv;
    private TextView mPay_order_tv;
    private TextView mCancel_order_tv;
    private TextView mApply_unsubscribe_order_tv;
    private ImageView stadium_picture_iv;
    private TextView mStadium_name_tv,mStadium_project_tv,mStadium_date_tv;
    private TextView mAuthcode_iv;
    private TextView mPlace_order_time_tv,mOrder_number_tv,mPayment_method_tv;
    private TextView mStadium_adress_tv;
    private ImageView stadium_adress_nav;
    /**
     * Starts as the intent or saved copy and is replaced by the server's first result in
     * queryOrderDetail. Almost every handler reads it, and onClick returns early while it is null.
     */
    private Orders orders;
    private TextView mTotal_price_tv,mPay_price_tv,mRefundment_tv,order_state_tv;
    private MyListView mListview;
    private LinearLayout mOrder_status_ll;
    private RelativeLayout mParent_rl;
    private ImageView mStadium_phone_iv;
    private TextView mOrder_time_tv;
    private RelativeLayout paymentMethodRl;
    /**
     * Countdown for the unpaid-order payment window. It is created only while null, so it is
     * created once per screen, and onDestroy cancels and clears it.
     */
    private MyCount myCount;
    /**
     * Venue numbers split from orders.getPhone(); kept in a field because the popup's adapter
     * callback reads them after onClick has returned.
     */
    private String[] phones;
    /**
     * These six navigation values are filled when the address is tapped, so the map chooser's
     * onClickListener can reuse them after the popup is shown.
     */
    private String searchKeyword;
    private String currentAddress;
    private String targetLocationLat;
    private String targetLocationLon;
    private String currentPositionLat;
    private String currentPositionLon;
    private ListViewPopupWindow mProjectPopupWindow;
    private BottomPhotoPop mBottomPhotoPop;
    /**
     * Whether each of the two checked map apps is installed; recomputed on every address tap, not
     * cached across taps.
     */
    private boolean isgaode;
    private boolean isbaidu;
    /**
     * Open date of the first detail row, kept for the date label together with its weekday.
     */
    private String playTime = "";
    private TextView numberTv;
    private RelativeLayout mPay_price_rl;
    private TextView ballPhoneTv;
    private LinearLayout ballPhoneLv;
    private TextView sign_info;
    private RelativeLayout ballFriendShowRl;
    private SwitchMaterial ballFriendShowSwitch;
    private TextView userPhone;
    private LinearLayout ballOperateLL;
    private TextView ballOperateTv;
    private TextView order_type_tv;
    /**
     * Taken from the order in initOrderInfo and parsed as a float number of minutes when the
     * check-in label is styled.
     */
    private String afterMin;
    private String beforMin;
    private LinearLayout ball_friend_ll;
    private TextView ball_friend_sign;
    private TextView ball_friend_refuse;
    private Context context;
    /**
     * Both start as the first detail row's open date, and getOrderMinAndMaxTime appends the
     * earliest and latest slot time after a space, e.g. openDate + " 08:00" and openDate + "
     * 10:00".
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Server time from the order's nowDate, used as "now" in the check-in window comparisons
     * instead of the device clock.
     */
    private String mServerTime;
    /**
     * One-shot flag: orderSign adds forceSign=Y to the next request only and clears the flag right
     * after adding it.
     */
    private boolean forceSign = false;
    /**
     * Chooses the endpoint in orderSign. False sends the pre-check request, and true, set after a
     * successful pre-check, sends the real sign request.
     */
    private boolean checkSign = false;
    /**
     * Set when the pre-check answers needFace. The QR option in showNeedFaceBottomDialog then
     * warns about the credit deduction and resends with forceSign.
     */
    private boolean needFace = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity3);
        context = this;
        _this = this;
        // When the activity is recreated after the process was killed, only the saved order can
        // rebuild the screen. Without it the app restarts at the splash screen in a fresh task and
        // returns before any init runs.
        if (savedInstanceState != null) {
            orders = (Orders) savedInstanceState.getSerializable("orders");
            if (orders == null) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            }
        } else {
            // On first launch the caller must supply an Orders extra under "orders". Its code is
            // the only field queryOrderDetail needs to load the rest.
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            orders = (Orders) extras.getSerializable("orders");
        }
        // initView must run first because initData and initListener use the views it looks up. The
        // detail request is sent last, so its callback finds every view ready.
        initView();
        initData();
        initListener();
        queryOrderDetail(orders.getCode());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current order, including any server refresh, so onCreate can restore it under
        // the same "orders" key.
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState: 被干掉了" + orders);
        outState.putSerializable("orders", orders);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Each lookup must match an id in order_detail_activity3. A missing id leaves the field
        // null, and its first use in initListener or initOrderInfo throws.
        mHeader = (Header) findViewById(R.id.header);
        mStadium_name_tv = (TextView) findViewById(R.id.stadium_name_tv);
        mStadium_adress_tv = (TextView) findViewById(R.id.stadium_adress_tv);
        stadium_adress_nav = (ImageView) findViewById(R.id.stadium_adress_nav);
        mStadium_phone_iv = (ImageView) findViewById(R.id.stadium_phone_iv);
        mStadium_project_tv = (TextView) findViewById(R.id.stadium_project_tv);
        mStadium_date_tv = (TextView) findViewById(R.id.stadium_date_tv);
        mListview = (MyListView) findViewById(R.id.listview);
        mTotal_price_tv = (TextView) findViewById(R.id.total_price_tv);
        order_state_tv = (TextView) findViewById(R.id.order_state_tv);
        mPay_price_tv = (TextView) findViewById(R.id.pay_price_tv);
        mPay_price_rl = (RelativeLayout) findViewById(R.id.pay_price_rl);
        mAuthcode_iv = (TextView) findViewById(R.id.authcode_iv);
        mPlace_order_time_tv = (TextView) findViewById(R.id.place_order_time_tv);
        mOrder_number_tv = (TextView) findViewById(R.id.order_number_tv);
        mPayment_method_tv = (TextView) findViewById(R.id.payment_method_tv);
        mAgain_order_tv = (TextView) findViewById(R.id.again_order_tv);
        mApply_unsubscribe_order_tv = (TextView) findViewById(R.id.apply_unsubscribe_order_tv);
        mEvaluate_stadium_tv = (TextView) findViewById(R.id.evaluate_stadium_tv);
        mRefund_order_tv = (TextView) findViewById(R.id.refund_order_tv);
        mPay_order_tv = (TextView) findViewById(R.id.pay_order_tv);
        mCancel_order_tv = (TextView) findViewById(R.id.cancel_order_tv);
        mOrder_time_tv = (TextView) findViewById(R.id.order_time_tv);
        mRefundment_tv = (TextView) findViewById(R.id.refundment_tv);
        mOrder_status_ll = (LinearLayout) findViewById(R.id.order_status_ll);
        mStadium_info_ll = (RelativeLayout) findViewById(R.id.stadium_info_ll);
        mParent_rl = (RelativeLayout) findViewById(R.id.parent_rl);
        paymentMethodRl = (RelativeLayout) findViewById(R.id.payment_method_rl);
        numberTv = (TextView) findViewById(R.id.number_tv);
        ballPhoneLv = findViewById(R.id.ballPhoneLv);
        ballPhoneTv = findViewById(R.id.ballPhoneTv);
        sign_info = findViewById(R.id.sign_info);
        ballFriendShowRl = findViewById(R.id.ball_friend_show_rl);
        ballFriendShowSwitch = findViewById(R.id.ball_friend_show_switch);
        userPhone = findViewById(R.id.userPhone);
        ballOperateLL = findViewById(R.id.ballOperateLL);
        ballOperateTv = findViewById(R.id.ballOperateTv);
        ball_friend_ll = findViewById(R.id.ball_friend_ll);
        ball_friend_sign = findViewById(R.id.ball_friend_sign);
        ball_friend_refuse = findViewById(R.id.ball_friend_refuse);
        order_type_tv = findViewById(R.id.order_type_tv);
        stadium_picture_iv = findViewById(R.id.stadium_picture_iv);
    }

    /**
     * REQUEST_CODE serves both the review and the sport screens. onActivityResult ignores the
     * request code and looks only at the result code, where 132 carries the review outcome.
     */
    private static final int REQUEST_CODE = 123;
    private static final int RESULT_CODE = 132;
    private static final int RESULT_CODE_TWO = 112;
    private static final int ALLOGRAPH_REQUEST_CODE = 133;
    /**
     * Created on the first face-consent submit and reused for later submits.
     */
    private IWXAPI wxapi;
    FaceSuccessBroadCast faceSuccessBroadCast;

    /**
     * Listens for the face-recognition result broadcast. It is registered as not exported, so
     * other apps' broadcasts are not delivered to it, and onDestroy unregisters it.
     */
    private void registerFaceReceiver() {
        // 注册刷脸动态广播
        faceSuccessBroadCast = new FaceSuccessBroadCast();
        IntentFilter filterMain = new IntentFilter();
        filterMain.addAction("qtt.cellcom.com.cn.activity.grzx.authentication.AuthenticatedActivity.FACE");
        ContextCompat.registerReceiver(this, faceSuccessBroadCast, filterMain, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Colours the status bar and registers the face receiver before any check-in can start, so
        // a face result that arrives later has a receiver.
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        registerFaceReceiver();
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs first. When the caller tagged the intent "from" with the payment
                // activity's class name, the order list is also opened, so the user lands there
                // instead of on whatever lay beneath.
                finish();
                // 获取前一个页面
                String className = OrderDetailActivity3.this.getIntent().getStringExtra("from");
                if (ICBCPayActivity.class.getName().equals(className)) { //区分场馆支付界面进入订单页面时
                    Intent mIntent = new Intent();
                    mIntent.setClass(OrderDetailActivity3.this, WdddActivity2.class);
                    OrderDetailActivity3.this.startActivity(mIntent);
                }

            }
        });
		mHeader.setRightImageViewRes(R.drawable.circle_question_questionmark, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the in-app web page, passing the key instructions_rule as its URL extra.
				Intent intent = new Intent();
				intent.putExtra("URL", "instructions_rule");
				intent.setClass(OrderDetailActivity3.this, WebViewActivity.class);
				startActivity(intent);
			}
		});
		mHeader.setTitle("订单详情");
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // These views share the onClick switch. The ball-friend switch and the refuse button get
        // their own listeners below.
        mStadium_info_ll.setOnClickListener(this);
        mAgain_order_tv.setOnClickListener(this);
        mEvaluate_stadium_tv.setOnClickListener(this);
        mRefund_order_tv.setOnClickListener(this);
        mPay_order_tv.setOnClickListener(this);
        mCancel_order_tv.setOnClickListener(this);
        mApply_unsubscribe_order_tv.setOnClickListener(this);
        mStadium_phone_iv.setOnClickListener(this);
        mStadium_adress_tv.setOnClickListener(this);
        stadium_adress_nav.setOnClickListener(this);
        mAuthcode_iv.setOnClickListener(this);

        // 拼球好友显示
        ballFriendShowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on user toggles and also when setChecked changes the state from code, as
                // at the end of initOrderInfo. Either way the new state is posted to the server.
                setBallFriendShow(isChecked);
            }
        });
        ball_friend_sign.setOnClickListener(this);
        ball_friend_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ballFriendRefuse();
            }
        });
    }

    /**
     * 页面回显
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, so a screen that only sets a result code has no effect
        // here.
        if (data == null) {
            return;
        }
        // Only the review screen's code 132 with isComment "YES" changes the UI: the review button
        // becomes a disabled "已评价" label. Any other result leaves the screen as it was.
        if (RESULT_CODE == resultCode) {
            String result = data.getStringExtra("isComment");
            if (!TextUtils.isEmpty(result)) {
                if ("YES".equals(result)) {// 已经评价
                    mEvaluate_stadium_tv.setText("已评价");
                    mEvaluate_stadium_tv.setClickable(false);
					mEvaluate_stadium_tv.setEnabled(false);
                }
            }
        }
        Bundle extras = data.getExtras();

    }

    @Override
    public void onClick(View v) {
        // Every branch reads orders, so taps that arrive before the activity has an order do
        // nothing.
        if(orders == null) {
            return;
        }
        // Shared scratch objects; each case fills only the extras its target screen reads.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.launsh_sport_btn://我要运动按钮
                bundle.putSerializable("Orders",orders);
                intent.setClass(this, LaunchSportActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // Opens the venue page, using the order's cgId as the resourceid extra.
            case R.id.stadium_info_ll: // 跳转到场馆详情
                if (orders != null) {
                    intent.setClass(this, StadiumDetailActivity2.class);
                    bundle.putSerializable("resourceid", orders.getCgId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            case R.id.again_order_tv://再次预订
                // Logs the rebook event twice, once without and once with the Page attribute. It
                // then opens the venue and finishes this screen, so the new booking starts from
                // the venue page.
                MobclickAgent.onEvent(this, "orderAgain_stadium");
                HashMap<String, String> map=new HashMap<String, String>();
                map.put("Page", "详情页");
                MobclickAgent.onEvent(this, "orderAgain_stadium", map);
                intent.setClass(this,StadiumDetailActivity2.class);
                bundle.putSerializable("resourceid", orders.getCgId());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.refund_order_tv://退款详情
                // Refund details are looked up by the order's refundId.
                intent.setClass(this,OrderRefundSuccessActivity.class);
                intent.putExtra("refundId", orders.getRefundId());
                startActivity(intent);
                break;
            case R.id.evaluate_stadium_tv://评价场馆
                // Started for a result, so the review screen's answer reaches onActivityResult and
                // can turn the button into "已评价".
                intent.setClass(this, QplActivity2.class);
                bundle.putString("className", "OrderDetailActivity2");
                bundle.putSerializable("orders", orders);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.pay_order_tv://支付订单
                // Passes the order's resourceId as orderId together with the whole order, and
                // slides the payment screen up from the bottom.
                MobclickAgent.onEvent(this, "orderList_pay");
                HashMap<String, String> map1=new HashMap<String, String>();
                map1.put("Page", "详情页");
                MobclickAgent.onEvent(this, "orderList_pay", map1);
                intent.setClass(this,OrderPayActivity.class);
                intent.putExtra("orderId",orders.getResourceId());
                intent.putExtra("orders",orders);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.cancel_order_tv://取消订单
                // Builds the cancel warning, a text view whose trailing words open the rules page.
                View item = LayoutInflater.from(_this).inflate(R.layout.grzx_wddd_wzf_activity_cancel_dialog, null);
                TextView mCancelTv = (TextView) item.findViewById(R.id.text);
                // 设置点击后的颜色为透明，否则会一直出现高亮
                mCancelTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
                // The clickable span starts at index 22. The first twenty characters (the warning,
                // "7", six more characters and the comma) and "详见" fill indices 0 to 21, so only
                // the last four characters, 退改规则, act as a link.
                SpannableStringBuilder builder = new SpannableStringBuilder("取消订单次数过多可能导致7天内无法预订，详见退改规则");
                // “退改规则”部分可点击，打开退改规则页面
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("URL", "https://app.sports-booking.example/weixin/rule/commonProblemRule.html?link=unsubscribe");
                        mIntent.setClass(_this, WebViewActivity.class);
                        startActivity(mIntent);
                    }
                };
                builder.setSpan(clickableSpan, 22, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCancelTv.setText(builder);
                // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the
                // text is shown but the link does nothing.
                mCancelTv.setMovementMethod(LinkMovementMethod.getInstance());
                // The dialog cannot be dismissed by back or an outside touch. Only "继续取消" calls
                // deleteOrder, after closing the dialog.
                new MaterialAlertDialogBuilder(_this)
                        .setTitle("温馨提示").setCancelable(false)
                        .setView(item)
                        .setNegativeButton("暂不取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("继续取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                deleteOrder(orders);
                            }
                        }).show();
                break;
            case R.id.apply_unsubscribe_order_tv://申请退订/申请退款
                // Replaces the shared intent with one aimed at the refund application, passing the
                // order and the venue name.
                intent=new Intent(_this, OrderRefundApplicationActivity.class);
                bundle.putSerializable("orders", orders);
                bundle.putString("className", "OrderDetailActivity2");
                bundle.putString("stadiumName", orders.getName());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // The friend's sign button and the owner's check-in label run the same flow. Location
            // permission is checked first; without it a dialog explains why and hands over to the
            // dispatcher's orderSign permission check.
            case R.id.ball_friend_sign: // 签到
            case R.id.authcode_iv:// 点击状态可以获取签到码
                if (MyUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                    // Venue type "3", or an order with a quanid, also needs the phone-state
                    // permission and the account-binding check. Every other order goes straight to
                    // orderSign with checkSign reset, so the pre-check runs first.
                    if ("3".equals(orders.getCgtype()) || !StringUtils.isEmpty(orders.getQuanid())) {
                        // readPhoneStatePermission only logs. isBindAccount is started only from
                        // the else branch here, that is, when the permission is already held at
                        // tap time.
                        if (!MyUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                            new MaterialAlertDialogBuilder(this).setTitle("请开启手机信息权限")
                                    .setMessage("为了您更好的体验体育惠民服务，我们需要用到手机设备码信息")
                                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            OrderDetailActivity3PermissionsDispatcher.readPhoneStatePermissionWithPermissionCheck(_this);
                                        }
                                    }).setCancelable(false)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }).show();
                        } else {
                            isBindAccount();
                        }
                    } else {
                        checkSign = false;
                        orderSign();
                    }
                } else {
                    new MaterialAlertDialogBuilder(this).setTitle("请开启手机定位权限")
                            .setMessage("当您查询附近场馆或订场签到时，需要使用到定位权限")
                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    OrderDetailActivity3PermissionsDispatcher.orderSignWithPermissionCheck(_this);
                                }
                            }).setCancelable(false)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
                break;
            case R.id.stadium_phone_iv://联系场馆
                try {
                    // Splits the venue phone text on punctuation and letters. For example
                    // "12345678;87654321" gives two entries and a chooser popup, while a single
                    // number is trimmed and dialled directly.
                    String phone = orders.getPhone();
                    if (!TextUtils.isEmpty(phone)) {

                        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|[a-zA-Z]";
                        phones = phone.split(regEx);
                        // 如果场馆有多个电话，则进行选择
                        if (phones.length > 1) {
                            // Each number becomes a Project whose name holds the number, so
                            // ProjectAdapter can list them. Picking one closes the popup and opens
                            // the dialer with that number.
                            mProjectPopupWindow = new ListViewPopupWindow(this);
                            mProjectPopupWindow.setAddAdapter(new ListViewPopupWindow.AddAdapter() {

                                @Override
                                public void addAdapter(ListView listView) {
                                    List<Project> projects = new ArrayList<Project>();
                                    for (int i = 0; i < phones.length; i++) {
                                        Project project = new Project();
                                        project.setXmName(phones[i]);
                                        projects.add(project);
                                    }
                                    listView.setAdapter(new ProjectAdapter(OrderDetailActivity3.this, projects));
                                }
                            });

                            mProjectPopupWindow.setItemClick(new ListViewPopupWindow.ItemClick() {

                                @Override
                                public void setOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    mProjectPopupWindow.dimissPopupwindow();
                                    Project project = (Project) parent.getItemAtPosition(position);
                                    if (project != null) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + project.getXmName());
                                        intent.setData(data);
                                        // ACTION_DIAL only fills in the dialer without calling.
                                        // resolveActivity skips the start on devices with no
                                        // dialer instead of letting startActivity throw.
                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            mProjectPopupWindow.setShowCancel(0);
                            mProjectPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                            mProjectPopupWindow.setPopupWindowBackground();
                            mProjectPopupWindow.show(mParent_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        } else { //如果只有一个电话，则直接拨打
                            String phoneT = phones[0].trim();
                            Intent intent11 = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + phoneT);
                            intent11.setData(data);
                            if (intent11.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent11);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.stadium_adress_nav:
            case R.id.stadium_adress_tv://场馆地址跳转地图
                // 目标位置与当前位置
                targetLocationLon = orders.getLon();
                targetLocationLat = orders.getLat();
                currentPositionLat = PreferencesUtils.getString(this,"lat");
                currentPositionLon = PreferencesUtils.getString(this,"lon");
                currentAddress = PreferencesUtils.getString(this,"position");
                List<OrderDetailJSON> detailJSON = orders.getDetailJSON();
                // The search keyword is the first detail row's venue name, so this case expects at
                // least one detail row.
                searchKeyword = detailJSON.get(0).getCgName();

                // 判断是否安装百度地图、高德地图
                if (MapViewUtils.getInstance().isInstallByread(this, "com.baidu.BaiduMap")) {
                    isbaidu = true;
                } else {
                    isbaidu = false;
                }
                if (MapViewUtils.getInstance().isInstallByread(this, "com.autonavi.minimap")) {
                    isgaode = true;
                } else {
                    isgaode = false;
                }
                if (isbaidu && isgaode) {
                    mBottomPhotoPop = new BottomPhotoPop(this, onClickListener, "百度地图", "高德地图");
                    mBottomPhotoPop.showAtLocation((View) findViewById(R.id.parent_rl), Gravity.CENTER, 0, 0);
                } else if (isbaidu) {
                    MapViewUtils.getInstance().baiduAPI(this, currentPositionLon, currentPositionLat, currentAddress, searchKeyword, targetLocationLon, targetLocationLat);
                } else if (isgaode) {
                    MapViewUtils.getInstance().gaodeAPI(this, currentPositionLon, currentPositionLat, currentAddress, searchKeyword, targetLocationLon, targetLocationLat);
                } else {
                    ToastUtils.show(this, "没有安装高德或百度地图客户端");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to the dispatcher, which owns the request codes used by
        // the WithPermissionCheck calls in onClick.
        OrderDetailActivity3PermissionsDispatcher.onRequestPermissionsResult(_this, requestCode, grantResults);

    }


    /**
     * Asks the server whether the saved phone number is bound to this account. The reply is a JSON
     * array of [statusCode, message]: -100 shows the server message, -102 reports a phone
     * mismatch, 100 offers binding, and any other code goes on to orderSign with checkSign reset.
     */
    private void isBindAccount() {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("mobilephone", PreferencesUtils.getString(context, "mobilePhone2"));
        HttpHelper.getInstances(context).send("https://app.sports-booking.example/sportinterNew/androidaccount/isBindAccount.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                // The progress dialog shown in onStart is closed on both success and failure,
                // before the reply is examined.
                DismissProgressDialog();
                try {
                    // An empty body is treated as an expired login and shown as a toast.
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.show(context, "登录超时,请稍后再试");
                    } else {
                        JSONArray jsArray = new JSONArray(result.getResult());
                        String statusCode = jsArray.getString(0);
                        String msg = jsArray.getString(1);
                        if ("-100".equals(statusCode)) {
                            // SelStadiumTools keeps the shown dialog in a static field. Each
                            // button clears that field after dismissing it, so the next tip starts
                            // with an empty slot.
                            SelStadiumTools.showTipDislog(context, "", msg, "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                }
                            });
                        } else if ("-102".equals(statusCode)) {
                            SelStadiumTools.showTipDislog(context, "温馨提示", "签到手机与绑定手机不一致，请使用原手机签到", "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                }
                            });
                        } else if ("100".equals(statusCode)) {
                            SelStadiumTools.showAlertDialogTip(context, "温馨提示", getString(R.string.bind_tips), "取消", "继续",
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
                                            // Binding starts only after the user taps 继续.
                                            // bindAccount does not resume check-in, so the user
                                            // taps the sign button again afterwards.
                                            bindAccount();
                                        }
                                    });

                        } else {
                            checkSign = false;
                            orderSign();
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

    /**
     * Binds the current user id. A -100 reply shows its message and calls
     * CommonBusiness.destroyInfo. Any other reply counts as success: if isVerify is "Y",
     * destroyInfo also runs and SafetyCheckActivity opens with the phone; otherwise the main
     * screen is told by broadcast to refresh.
     */
    private void bindAccount() {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userID", PreferencesUtils.getString(context, "resourceId"));
        HttpHelper.getInstances(context).send("https://app.sports-booking.example/sportinterNew/androidaccount/bindAccount.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                try {
                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.show(context, "登录超时,请稍后再试");
                    } else {
                        JSONArray jsArray = new JSONArray(result.getResult());
                        String statusCode = jsArray.getString(0);
                        String msg = jsArray.getString(1);
                        if ("-100".equals(statusCode)) {
                            ToastUtils.show(context, msg);
                            CommonBusiness.destroyInfo(context);
                        } else {
                            ToastUtils.show(context, "绑定成功");
                            if ("Y".equalsIgnoreCase(PreferencesUtils.getString(context, "isVerify"))) {
                                CommonBusiness.destroyInfo(context);
                                Intent intent = new Intent(context, SafetyCheckActivity.class);
                                intent.putExtra("phone", PreferencesUtils.getString(context, "mobilePhone2"));
                                startActivity(intent);
                            } else {
                                //发送广播通知我的界面更新数据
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

    void neverAskPermission() {
        // Both buttons finish this screen, and "设置" also opens the app's system settings page so
        // location access can be switched on there.
        new MaterialAlertDialogBuilder(this)
                .setMessage("您已经关闭了手机定位访问权限，为了保证功能可用，请前往系统设置>权限>开启")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderDetailActivity3.this.finish();
                        MyUtil.getAppDetailSettingIntent(_this);
                    }
                })
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    void readPhoneStatePermission() {
        // Runs when phone-state permission is granted and only logs; the binding check is not
        // started from here.
        Log.d(TAG, "readPhoneStatePermission: 已经授权，需要检查绑定情况");
    }


    /**
     * Last coordinates used for signing. orderSign reloads them from preferences, and
     * faceAuthenticateSign sends them as the last orderSign left them.
     */
    private String latitude, longitude;

    /**
     * Takes a location fix in bd09ll coordinates, saves it as lat/lon in preferences and calls
     * orderSign again, which now finds a longitude and sends its request. After the first non-null
     * fix the listener unregisters and the client stops, so one call leads to at most one retry.
     * Null fixes are ignored. An exception during setup is caught, and no request is sent.
     */
    private void startLocation() {
        try {
            final LocationClient mLocationClient = new LocationClient(this);
            LocationClientOption mOption = new LocationClientOption();
            mOption.setOpenGps(true);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(0);
            mOption.setAddrType("all");
            mLocationClient.setLocOption(mOption);
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation == null) {
                        return;
                    }
                    latitude = String.valueOf(bdLocation.getLatitude());
                    longitude = String.valueOf(bdLocation.getLongitude());
                    PreferencesUtils.putString(OrderDetailActivity3.this, "lat", latitude);
                    PreferencesUtils.putString(OrderDetailActivity3.this, "lon", longitude);
                    // orderSign is called before the client stops. String.valueOf of a double is
                    // never empty, so this second call cannot come back into startLocation.
                    orderSign();
                    if (mLocationClient != null && mLocationClient.isStarted()) {
                        if (mLocationClient != null)
                            mLocationClient.unRegisterLocationListener(this);
                        mLocationClient.stop();
                    }
                }
            });
            mLocationClient.start();
        } catch (Exception e) {

        }
    }

    /**
     * Sends either the pre-check or the real check-in for this order. With no saved longitude it
     * defers to startLocation, which calls back here. Expired orders (status 5) stop with a toast.
     * The pre-check runs while checkSign is false and the order is not yet signed, and answers
     * needFace, fail or something else that opens the chooser. The real request answers preSign,
     * success, show, preSignAfter or needFace, or gives a message.
     */
    void orderSign() {
        longitude = PreferencesUtils.getString(OrderDetailActivity3.this, "lon");
        latitude = PreferencesUtils.getString(OrderDetailActivity3.this, "lat");
        if (TextUtils.isEmpty(longitude)) {
            startLocation();
        } else {
            if ("5".equals(orders.getStatus())){
                ToastUtils.centerShow(context,"已过消费验证时间");
                return;
            }
            // The progress dialog appears only once a request will really be sent. Both callbacks
            // close it on success and on failure.
            ShowProgressDialog();
            CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
            cellComAjaxParams.put("resourceid", PreferencesUtils.getString(OrderDetailActivity3.this, "resourceId"));
            cellComAjaxParams.put("orderCode", orders.getCode());
            // Besides the user id and order code, the request carries the device's Android id and
            // the coordinates loaded above.
            cellComAjaxParams.put("mac", Tracking.getAndroidId(context));
            cellComAjaxParams.put("lon", longitude);
            cellComAjaxParams.put("lat", latitude);
            // Cleared as soon as it is added, so only the request that follows the
            // credit-deduction confirmation carries forceSign=Y.
            if (forceSign) {
                cellComAjaxParams.put("forceSign", "Y");
                forceSign = false;
            }
            // An order already marked signed skips the pre-check. Reopening the code of a signed
            // order therefore goes straight to the real sign request.
            if (checkSign || "Y".equals(orders.getIfsign())) {
                HttpHelper.getInstances(OrderDetailActivity3.this).postJson("https://app.sports-booking.example/sportgateway/api/consumOrder/orderSign", cellComAjaxParams, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult jsonResult) {
                        DismissProgressDialog();
                        BaseRes<OrderSignRes> res = jsonResult.readJson(new TypeToken<BaseRes<OrderSignRes>>() {
                        }.getType());
                        OrderSignRes orderSignRes = res.getData();
                        // A non-zero code or missing data falls through to the last else, which
                        // shows the server's message or a generic failure text.
                        if (res.getCode() == 0 && orderSignRes != null) {
                            // preSign offers ID card or face. Only the face button goes on to face
                            // check-in; the ID-card button just closes the dialog.
                            if ("preSign".equals(orderSignRes.getReturnCode())) {
                                // 人脸刷脸
                                SelStadiumTools.showAlertDialogTip(context, "温馨提示",
                                        orderSignRes.getMessage(), "身份证读卡", "人脸签到", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SelStadiumTools.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SelStadiumTools.dismiss();
                                                ShowProgressDialog();
                                                toFaceAuthenticate();
                                            }
                                        });
                            } else if ("success".equals(orderSignRes.getReturnCode())) {
                                // 签到码
                                showSignCodeActivity(orderSignRes);
                            } else if ("show".equals(orderSignRes.getReturnCode())) {
                                // 展示弹窗
                                showBottomDialog(orderSignRes);
                            } else if ("preSignAfter".equals(orderSignRes.getReturnCode())) {
                                // The same face prompt as preSign, with a cancel button in place
                                // of the ID-card label.
                                SelStadiumTools.showAlertDialogTip(context, "温馨提示",
                                        orderSignRes.getMessage(), "取消", "人脸签到", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SelStadiumTools.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SelStadiumTools.dismiss();
                                                ShowProgressDialog();
                                                toFaceAuthenticate();
                                            }
                                        });
                            } else if ("needFace".equals(orderSignRes.getReturnCode())) {
                                // 提示需要使用刷脸或身份证签到
                                SelStadiumTools.showTipDislog(OrderDetailActivity3.this, "温馨提示",
                                        "平台实行实名签到随机抽查机制，您本次订单签到请使用人脸识别或身份证读卡方式", "确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (SelStadiumTools.dialog != null) {
                                                    SelStadiumTools.dialog.dismiss();
                                                    SelStadiumTools.dialog = null;
                                                    // The chooser opens only if the tip was still
                                                    // tracked in SelStadiumTools.dialog when this button
                                                    // was tapped.
                                                    showNeedFaceBottomDialog(orderSignRes);
                                                }
                                            }
                                        });
                            } else {
                                SelStadiumTools.showTipDislog(OrderDetailActivity3.this, "温馨提示",
                                        orderSignRes.getMessage(), "确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (SelStadiumTools.dialog != null) {
                                                    SelStadiumTools.dialog.dismiss();
                                                    SelStadiumTools.dialog = null;
                                                }
                                            }
                                        });
                            }
                        } else {
                            SelStadiumTools.showTipDislog(OrderDetailActivity3.this, "温馨提示",
                                    orderSignRes != null ? orderSignRes.getMessage() : "签到失败，请稍后再试", "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (SelStadiumTools.dialog != null) {
                                                SelStadiumTools.dialog.dismiss();
                                                SelStadiumTools.dialog = null;
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        DismissProgressDialog();
                    }
                });
            } else {
                HttpHelper.getInstances(OrderDetailActivity3.this).postJson("https://app.sports-booking.example/sportgateway/api/consumOrder/checkSign.do", cellComAjaxParams, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult jsonResult) {
                        DismissProgressDialog();
                        BaseRes<OrderSignRes> res = jsonResult.readJson(new TypeToken<BaseRes<OrderSignRes>>() {
                        }.getType());
                        OrderSignRes orderSignRes = res.getData();
                        if (res.getCode() == 0 && orderSignRes != null) {
                            // A successful pre-check switches later orderSign calls, such as the
                            // chooser's QR option, to the real sign endpoint.
                            checkSign = true;
                            if ("needFace".equals(orderSignRes.getReturnCode())) {
                                // 提示需要使用刷脸或身份证签到
                                needFace = true;
                                SelStadiumTools.showTipDislog(OrderDetailActivity3.this, "温馨提示",
                                        "平台实行实名签到随机抽查机制，您本次订单签到请使用人脸识别或身份证读卡方式", "确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (SelStadiumTools.dialog != null) {
                                                    SelStadiumTools.dialog.dismiss();
                                                    SelStadiumTools.dialog = null;
                                                    showNeedFaceBottomDialog(orderSignRes);
                                                }
                                            }
                                        });
                            } else if ("fail".equals(orderSignRes.getReturnCode())) {
                                SelStadiumTools.showTipDislog(OrderDetailActivity3.this, "温馨提示",
                                        orderSignRes.getMessage(), "确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (SelStadiumTools.dialog != null) {
                                                    SelStadiumTools.dialog.dismiss();
                                                    SelStadiumTools.dialog = null;
                                                }
                                            }
                                        });
                            } else {
                                // Any return code other than needFace and fail opens the method
                                // chooser without a tip first.
                                showNeedFaceBottomDialog(orderSignRes);
                            }
                        } else {
                            SelStadiumTools.showTipDislog(OrderDetailActivity3.this, "温馨提示",
                                    orderSignRes != null ? orderSignRes.getMessage() : "签到失败，请稍后再试", "确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (SelStadiumTools.dialog != null) {
                                                SelStadiumTools.dialog.dismiss();
                                                SelStadiumTools.dialog = null;
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        DismissProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Chooser for the "show" return code. Face starts face check-in, ID card and cancel close the
     * sheet, and QR opens the code screen with this response. The face and QR buttons leave the
     * sheet open behind the next screen.
     */
    private void showBottomDialog(final OrderSignRes orderSignRes) {
        // 签到方式选择弹窗
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.order_detail_activity3_bottom_sheet, null);
        bottomSheetView.findViewById(R.id.btn_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowProgressDialog();
                toFaceAuthenticate();
            }
        });
        bottomSheetView.findViewById(R.id.btn_id_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetView.findViewById(R.id.btn_show_qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignCodeActivity(orderSignRes);
            }
        });
        bottomSheetView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        // 设置背景透明
        ((ViewGroup) bottomSheetView.getParent()).setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }

    /**
     * Chooser for orders picked for real-name checks. Face closes the sheet and starts face
     * check-in. ID card explains check-in at the front desk and can reopen the sheet. QR either
     * calls orderSign directly or, when needFace is set, first warns of the one-point credit
     * deduction and then resends with forceSign.
     */
    private void showNeedFaceBottomDialog(final OrderSignRes orderSignRes) {
        // 签到方式选择弹窗
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.order_detail_activity3_nf_bottoms, null);
        bottomSheetView.findViewById(R.id.btn_face_nf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                ShowProgressDialog();
                toFaceAuthenticate();
            }
        });
        bottomSheetView.findViewById(R.id.btn_id_card_nf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                SelStadiumTools.showAlertDialogTip(context, "提示",
                        "请到场馆前台出示身份证签到，如身份证无法签到可以使用其它签到方式", "关闭",
                        "继续签到", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelStadiumTools.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelStadiumTools.dismiss();
                                // Shows the same sheet instance again, so "继续签到" returns the user
                                // to the method choice.
                                bottomSheetDialog.show();
                            }
                        });
            }
        });
        bottomSheetView.findViewById(R.id.btn_show_qr_nf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                if (needFace) {
                    // 这里需要提醒当前签到会扣分
                    SelStadiumTools.showAlertDialogTip(context, "提示",
                            "本次使用二维码签到将会扣减信用值1分。", "取消",
                            "继续签到", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SelStadiumTools.dismiss();
                                    bottomSheetDialog.show();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SelStadiumTools.dismiss();
                                    forceSign = true;
                                    orderSign();
                                }
                            });
                } else {
                    // Without needFace this calls orderSign with the current checkSign, which
                    // after a successful pre-check means the real sign request.
                    orderSign();
                }
            }
        });
        bottomSheetView.findViewById(R.id.btn_cancel_nf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        // 设置背景透明
        ((ViewGroup) bottomSheetView.getParent()).setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();
    }

    /**
     * Opens SignCodeActivity for a successful sign response, then marks the order signed, relabels
     * the check-in button and broadcasts to the order list. Discount orders with signType 2 that
     * are not completed first fetch the code content, and SignCodeActivity gets qrContent as
     * orderCode#data. If that fetch does not succeed, only a toast is shown and the order stays
     * unsigned.
     */
    private void showSignCodeActivity(OrderSignRes orderSignRes) {
        if ("2".equals(orders.getSignType()) && !"6".equalsIgnoreCase(orders.getStatus()) && !TextUtils.isEmpty(orders.getQuanid())) {
            // 先向服务端获取签到码内容
            String userId = PreferencesUtils.getString(context, "resourceId");
            CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
            // The id is the MD5 of the order code joined directly to the user id, with no
            // separator.
            cellComAjaxParams.put("signCodeId", MD5.getMD5(orders.getCode() + userId));
            HttpHelper.getInstances(context).postJson("https://app.sports-booking.example/sportgateway/api/consumOrder/signCode.do", cellComAjaxParams, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onSuccess(CellComAjaxResult jsonResult) {
                    BaseRes<OrderSignRes> res = jsonResult.readJson(new TypeToken<BaseRes<OrderSignRes>>() {
                    }.getType());
                    if (res.getCode() == 0 && "success".equals(res.getData().getReturnCode())) {
                        // 有结果
                        String qrResult = orders.getCode() + "#" + res.getData().getData();
                        Intent mIntent = new Intent();
                        Bundle bundle = new Bundle();
                        // The authcode stored on the order comes from the sign response passed in,
                        // not from the fetched code content.
                        orders.setAuthcode(orderSignRes.getData());
                        bundle.putSerializable("orders", orders);
                        bundle.putSerializable("qrContent", qrResult);
                        mIntent.setClass(OrderDetailActivity3.this, SignCodeActivity.class);
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);
                        Intent intent = new Intent();
                        // The action is the order list activity's class name, so that screen can
                        // pick up the change.
                        intent.setAction(WdddActivity2.class.getName());
                        sendBroadcast(intent);
                        orders.setIfsign("Y");
                        mAuthcode_iv.setText("已签到");
                    } else {
                        ToastUtils.centerShow(context, res.getData() != null ? res.getData().getMessage() : "获取签到码失败");
                    }
                }
            });
        } else {
            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            orders.setAuthcode(orderSignRes.getData());
            bundle.putSerializable("orders", orders);
            mIntent.setClass(OrderDetailActivity3.this, SignCodeActivity.class);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
            Intent intent = new Intent();
            intent.setAction(WdddActivity2.class.getName());
            sendBroadcast(intent);
            orders.setIfsign("Y");
            mAuthcode_iv.setText("已签到");
        }
    }

    /**
     * Renders the fetched order and sets the visibility of each action from its status, which the
     * labels below name: 0 unpaid, 1 paid, 2 refunding, 3 refunded, 4 cancelled, 5 expired, 6
     * completed. showOrderList must run first because the check-in label logic further down reads
     * mStartTime and mEndTime. The ball-friend section and the owner-or-friend split come last and
     * can override earlier visibility.
     */
    public void initOrderInfo() {
        mServerTime = orders.getNowDate();
        beforMin = orders.getBeforMin();
        afterMin = orders.getAfterMin();

        // 复制一份订单明细列表
        List<OrderDetailJSON> conflictList = new ArrayList<OrderDetailJSON>();
        // A new list that holds the same row objects; the adapter and the price total both use it.
        conflictList.addAll(orders.getDetailJSON());

        showOrderList(orders);
        String quanid = orders.getQuanid();
        // An order with a quanid is labelled as a discount order; one without is labelled as full
        // price.
        if (TextUtils.isEmpty(quanid)) {
            order_type_tv.setText("原价订单"); // 原价订单
        } else {
            order_type_tv.setText("优惠订单"); // 优惠订单
        }
        mPlace_order_time_tv.setText(orders.getCreateDate());

        // 显示是否有退款
        String refShow = orders.getRefShow();
        if (!TextUtils.isEmpty(refShow)) {
            mRefundment_tv.setText(refShow);
            mRefundment_tv.setVisibility(View.VISIBLE);
        } else {
            mRefundment_tv.setVisibility(View.GONE);
        }

        String address = orders.getAddress();
        if (!TextUtils.isEmpty(address)) {
            mStadium_adress_tv.setText(address);
        }
        // The date, sport and stadium name come from the first detail row, when there is one.
        if (orders.getDetailJSON().size() > 0) {
            playTime = orders.getDetailJSON().get(0).getOpenDate();
            mStadium_date_tv.setText(playTime + "  (周" + TimeUtils.getWeek(playTime)+ ")");
            mStadium_project_tv.setText(orders.getDetailJSON().get(0).getSportName());
            String stadiumName = orders.getDetailJSON().get(0).getCgName();
            mStadium_name_tv.setText(stadiumName);
        }
        mOrder_number_tv.setText(orders.getCode());

        OrdersListAdapter2 adapter = new OrdersListAdapter2(this, conflictList);
        mListview.setAdapter(adapter);
        // 订单列表
        double values = totalAmount(conflictList);
        mTotal_price_tv.setText("¥"+ DoubleUtil.formatStr(String.valueOf(values)));
        mPay_price_tv.setText("¥"+orders.getOrderTotal());

        String status = orders.getStatus();
        // Unpaid orders also hide the paid-amount row. Statuses 0 and 1 are the only ones that
        // enable the ball-friend switch here.
        if ("0".equals(status)) {
            order_state_tv.setText("待支付");
            mPay_price_rl.setVisibility(View.GONE);
            ballFriendShowSwitch.setEnabled(true);
        } else if("1".equals(status)){
            ballFriendShowSwitch.setEnabled(true);
            order_state_tv.setText("已支付");
        }else if("2".equals(status)){
            order_state_tv.setText("退款中");
            mAgain_order_tv.setVisibility(View.VISIBLE);
        }else if ("3".equals(status)) {
            order_state_tv.setText("已退款");
            mAgain_order_tv.setVisibility(View.VISIBLE);
        }else if("4".equals(status)){
            order_state_tv.setText("已取消");
            mPay_price_rl.setVisibility(View.GONE);
        }else if("5".equals(status)){
            order_state_tv.setText("已过期");
        }else if("6".equals(status)){
            order_state_tv.setText("已完成");
            mAgain_order_tv.setVisibility(View.VISIBLE);
        }else{
            order_state_tv.setText("订单详情");
        }
        // Unpaid and cancelled orders hide the payment method. Otherwise codes 7, 8 and 11 map to
        // named methods, and any other value, including an empty one, shows 其他.
        if("0".equalsIgnoreCase(status) || "4".equalsIgnoreCase(status)) {
            paymentMethodRl.setVisibility(View.GONE);
        } else {
            // 支付方式处理
            paymentMethodRl.setVisibility(View.VISIBLE);
            String payment = orders.getPayment();
            if (!TextUtils.isEmpty(payment)) {
                if ("7".equals(payment)) {
                    mPayment_method_tv.setText("支付宝");
                } else if ("8".equals(payment)) {
                    mPayment_method_tv.setText("微信");
                } else if ("11".equals(payment)) {
                    mPayment_method_tv.setText("翼支付");
				} else {
					mPayment_method_tv.setText("其他");
				}
			} else {
				mPayment_method_tv.setText("其他");
			}
        }
        // For unpaid orders effectHour is taken as seconds of payment time left; 900, for example,
        // starts a 900000 ms countdown that ticks each second. A missing or non-positive value
        // hides pay and timer. The timer is created only while myCount is null, so a later refresh
        // leaves the running timer and the pay buttons as they are.
        if("0".equals(status)){
            mCancel_order_tv.setVisibility(View.VISIBLE);
            if (null == myCount) {
                String effectHour = orders.getEffectHour();
                if (!TextUtils.isEmpty(effectHour) && Integer.parseInt(effectHour) > 0) {
                    myCount = new MyCount(Integer.parseInt(effectHour) * 1000, 1 * 1000);
                    myCount.start();

				mPay_order_tv.setVisibility(View.VISIBLE);
				mOrder_time_tv.setVisibility(View.VISIBLE);
			} else {
				mPay_order_tv.setVisibility(View.GONE);
				mOrder_time_tv.setVisibility(View.GONE);
			}
            }
        }else{
            mPay_order_tv.setVisibility(View.GONE);
            mCancel_order_tv.setVisibility(View.GONE);
            mOrder_time_tv.setVisibility(View.GONE);
        }
        if("Y".equals(orders.getIsRef())){//如果不可退订,则隐藏申请退订按钮
            mApply_unsubscribe_order_tv.setVisibility(View.VISIBLE);
        }else{
            mApply_unsubscribe_order_tv.setVisibility(View.GONE);
        }
        // Refund details show for statuses 2 and 3, and also for 7 and 8, which get no status
        // label above.
        if("3".equals(status) || "2".equals(status) || "7".equals(status) || "8".equals(status)){
            mRefund_order_tv.setVisibility(View.VISIBLE);
        }else{
            mRefund_order_tv.setVisibility(View.GONE);
        }
        // Only completed orders can be reviewed. isComment 1 hides the button, 0 shows it enabled,
        // and any other value leaves it as it was.
        if("6".equals(status)){//是否评论
            if (orders.getIsComment() == 1) {// 已评价,设置为不可点击并隐藏
                mEvaluate_stadium_tv.setEnabled(false);
                mEvaluate_stadium_tv.setText("已评价");
                mEvaluate_stadium_tv.setVisibility(View.GONE);
            } else if (orders.getIsComment() == 0) {// 未评价

               mEvaluate_stadium_tv.setEnabled(true);
               mEvaluate_stadium_tv.setText("评价场馆");
               mEvaluate_stadium_tv.setVisibility(View.VISIBLE);
           }
        }else{
            mEvaluate_stadium_tv.setVisibility(View.GONE);
        }


        // The check-in label shows for paid, completed and expired orders. A signed or completed
        // order is styled and labelled against afterMin using the start time; an unsigned one is
        // grayed once getMinutePoor(mEndTime, mServerTime) exceeds afterMin. In both cases a
        // missing server time, end time or afterMin hides the label.
        if("1".equals(status) || "6".equals(status) || "5".equals(status)){
            mAuthcode_iv.setVisibility(View.VISIBLE);
            if("Y".equals(orders.getIfsign()) || "6".equals(orders.getStatus())){
                if ("5".equals(orders.getStatus())) {
                    // 签到码提示
                    mAuthcode_iv.setBackgroundResource(R.drawable.lable_gray);
                } else {
                    mAuthcode_iv.setBackgroundResource(R.drawable.lable_tag6);
                }
                if(TextUtils.isEmpty(mServerTime) || TextUtils.isEmpty(mEndTime) || TextUtils.isEmpty(afterMin)){
                    mAuthcode_iv.setVisibility(View.GONE);
                }else{

                    // Both branches label a signed order 已签到 and an unsigned one 签到. Only the
                    // second branch also grays a signed order.
                    if(TimeUtils.getMinutePoor(mServerTime, mStartTime) > Float.parseFloat(afterMin)){
                        mAuthcode_iv.setText("签到");
                        if("Y".equals(orders.getIfsign())) {
                            mAuthcode_iv.setText("已签到");
                        }
                    }else{
                        if("Y".equals(orders.getIfsign())) {
                            mAuthcode_iv.setText("已签到");
                            mAuthcode_iv.setBackgroundResource(R.drawable.lable_gray);
                        }else{
                            mAuthcode_iv.setText("签到");
                        }
                    }
                }
            }else{
                if(TextUtils.isEmpty(mServerTime) || TextUtils.isEmpty(mEndTime) || TextUtils.isEmpty(afterMin)){
                    mAuthcode_iv.setVisibility(View.GONE);
                }else{
                    // 超过签到时间, 签到码提示置灰
                    if(TimeUtils.getMinutePoor(mEndTime, mServerTime) > Float.parseFloat(afterMin)){
                        mAuthcode_iv.setBackgroundResource(R.drawable.lable_gray);
                        mAuthcode_iv.setText("签到");
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(orders.getSportsNum())) {
            numberTv.setText(orders.getSportsNum() +"人参与");
        }
        // Ball-friend details apply only with a ball phone and city code 440100. There the
        // check-in label shows for statuses 1, 5 and 6 and is hidden otherwise, overriding the
        // decision above.
        if (!TextUtils.isEmpty(orders.getBallPhone()) && "440100".equals(orders.getCity())) {
            List<String> strings = Arrays.asList("1", "5", "6");
            if(strings.contains(orders.getStatus())){
                mAuthcode_iv.setVisibility(View.VISIBLE);
            }else{
                mAuthcode_iv.setVisibility(View.GONE);
            }
            ballPhoneLv.setVisibility(View.VISIBLE);
            ballPhoneTv.setText(orders.getBallPhone());
            if ("Y".equals(orders.getIsBall())) {
                ballFriendShowRl.setVisibility(View.VISIBLE);
                ballOperateLL.setVisibility(View.VISIBLE);
                // ballOperateStatus also hides the show-to-friends row when the friend refused
                // (code 2).
                ballOperateTv.setText(ballOperateStatus(orders.getBallOperate()));
            }
        }

        if (!TextUtils.isEmpty(orders.getSignInfo())) {
            // Sign info always shows with exactly one leading asterisk, whether or not the server
            // text already starts with one.
            if (orders.getSignInfo().startsWith("*")) {
                sign_info.setText(orders.getSignInfo());
            } else {
                sign_info.setText("*" + orders.getSignInfo());
            }
            sign_info.setVisibility(View.VISIBLE);
        }

        // The logged-in user id decides the layout. On someone else's order the friend's sign and
        // refuse bar replaces the owner's actions, and refuse is offered only while the order is
        // paid and the friend has not acted yet (ballOperate 0).
        String resourceId = PreferencesUtils.getString(context, "resourceId");
        if (!resourceId.equals(orders.getUserid())) {
            // 如果不是自己的订单, 则显示好友签到/拒绝操作
            mOrder_status_ll.setVisibility(View.GONE);
            ball_friend_ll.setVisibility(View.VISIBLE);
            ballFriendShowRl.setVisibility(View.GONE);
            ball_friend_sign.setText("0".equals(orders.getBallOperate()) ? "签到" : "已签到");
            if ("1".equals(orders.getStatus()) && "0".equals(orders.getBallOperate())) {
                ball_friend_refuse.setVisibility(View.VISIBLE);
            } else {
                ball_friend_refuse.setVisibility(View.GONE);
            }
            mRefundment_tv.setVisibility(View.GONE);
            ballOperateLL.setVisibility(View.GONE);
        } else {
            mOrder_status_ll.setVisibility(View.VISIBLE);
            ball_friend_ll.setVisibility(View.GONE);
        }
        // The switch listener is already attached, so this call also posts setBallFriendShow
        // whenever the stored ballShow differs from the switch's current state.
        ballFriendShowSwitch.setChecked("Y".equals(orders.getBallShow()));
        userPhone.setText(orders.getUserPhone());

        // Loads the venue logo into the header image, showing stadium_bg until the logo arrives.
        Picasso.with(context).load(orders.getCgLogo()).placeholder(R.drawable.stadium_bg).into(stadium_picture_iv);
    }

    /**
     * Adds each row's priceTotal with DoubleUtil.add, starting from 0.00. An empty list returns
     * 0.0, which is then shown as a formatted zero.
     */
    private double totalAmount(List<OrderDetailJSON> conflictList) {
        Double valueStr = 0.00;
        if (conflictList.size() > 0) {
            for (OrderDetailJSON bean : conflictList) {
                valueStr = DoubleUtil.add(Double.parseDouble(bean.getPriceTotal()), valueStr);
            }
        }
        return (double) valueStr ;
    }


    /**
     * Cancels the order by its resourceId. The address comes from the deleteOrderById preference
     * or, when that is empty, from the queryStadiumAll address with its path swapped. Only a body
     * of exactly "0" counts as success: refresh broadcasts go to the main screen and the order
     * list, and pay, cancel and timer are hidden. An empty body shows a failure toast; any other
     * body is ignored.
     */
    public void deleteOrder(Orders orders) {
        String deleteOrderById = PreferencesUtils.getString(this, "deleteOrderById");
        if (TextUtils.isEmpty(deleteOrderById)) {
            deleteOrderById = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidorder/deleteOrderById");
        }
        String url = deleteOrderById;
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        cellComAjaxParams.put("userId",PreferencesUtils.getString(this, "resourceId"));
        cellComAjaxParams.put("orderId", orders.getResourceId());
        HttpHelper.getInstances(this).send(url, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {

                    if (TextUtils.isEmpty(result.getResult())) {
                        ToastUtils.show(OrderDetailActivity3.this, "取消订单失败！");
                    }else{
                        if ("0".equals(result.getResult())) {
                            ToastUtils.centerShow(OrderDetailActivity3.this, "取消订单成功！");
                            Intent intent12=new Intent();
                            intent12.putExtra("data", "is_updata_PersonFragment");
                            intent12.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                            sendBroadcast(intent12);
                            Intent intent2=new Intent();
                            intent2.putExtra("data", "updata");
                            intent2.setAction(WdddActivity2.class.getName());
                            sendBroadcast(intent2);
                            mCancel_order_tv.setVisibility(View.GONE);
                            mPay_order_tv.setVisibility(View.GONE);
                            mOrder_time_tv.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tip dialog built on a plain AlertDialog window. The dialog is shown before setContentView,
     * because the window content is replaced only after show. Content containing "<" is parsed as
     * HTML, and an empty title hides the title view. With type 2 the button also grays the
     * check-in label. The width is the display width minus 200 pixels.
     */
    public void showTipDislog(String title,String content,String btnTxt,int type){
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.sys_xxtz_qx_layout);

        TextView contentTV = (TextView) window.findViewById(R.id.tv_content);
        TextView titleTV = (TextView) window.findViewById(R.id.titletv);
        Button submitBT = (Button) window.findViewById(R.id.btn_dl);//知道了
        ImageView mCloseIv= (ImageView) window.findViewById(R.id.dialog_close_iv);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(!TextUtils.isEmpty(content)){
            if(content.contains("<")){
                contentTV.setText(Html.fromHtml(content));
            }else{
                contentTV.setText(content);
            }
        }
        if(TextUtils.isEmpty(title)){
            titleTV.setVisibility(View.GONE);
        }else{
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
        }
        submitBT.setText(btnTxt);
        submitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(type == 2){//授权未通过
                    mAuthcode_iv.setBackgroundResource(R.drawable.authcode_gray);
                }
            }
        });

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth() - 200;

        window.setAttributes(p);
    }

    /**
     * 发送广播
     *
     * @param data
     */

    public void sendNewDataBroadcast(String data) {
        // The action is the application class name. onStart sends "start" and onDestroy sends
        // "stop", so the app can track whether this screen is showing.
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setAction("com.torbedex.sport.MyApplication");
        sendBroadcast(intent);
    }

    /**
     * Handles the map chooser popup. Both choices reuse the navigation fields filled by the
     * address tap, and the popup is closed after either choice.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try{
                switch (v.getId()) {
                    case R.id.tv_daidu_map:
                        MapViewUtils.getInstance().baiduAPI(OrderDetailActivity3.this, currentPositionLon,
                                currentPositionLat, currentAddress, searchKeyword,
                                targetLocationLon, targetLocationLat);
                        break;
                    case R.id.tv_gaode_map:
                        MapViewUtils.getInstance().gaodeAPI(OrderDetailActivity3.this, currentPositionLon,
                                currentPositionLat, currentAddress, searchKeyword,
                                targetLocationLon, targetLocationLat);
                        break;
                }
                mBottomPhotoPop.dismiss();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Counts down the unpaid payment window and writes the remaining time each second. When it
     * ends it hides pay and timer and broadcasts refreshes to the main screen and the order list;
     * the cancel button stays visible.
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mPay_order_tv.setVisibility(View.GONE);
            mOrder_time_tv.setVisibility(View.GONE);

            // 发送广播刷新订单列表和个人信息订单ICON
            Intent intent12=new Intent();
            intent12.putExtra("data", "is_updata_PersonFragment");
            intent12.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
            sendBroadcast(intent12);
            Intent intent2=new Intent();
            intent2.putExtra("data", "updata");
            intent2.setAction(WdddActivity2.class.getName());
            sendBroadcast(intent2);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String str = TimeUtils.formatTime( millisUntilFinished);
            mOrder_time_tv.setText(str);
        }
    }

    /**
     * Kept in a field so the dialog's own buttons, wired before the dialog exists, can dismiss it
     * when tapped.
     */
    AlertDialog dialogFace = null;

    /**
     * Shows the face-recognition consent dialog. Submit needs the agreement box ticked; it then
     * opens the release build of the WeChat mini program at the face-login page and closes the
     * dialog. The result returns as a broadcast to FaceSuccessBroadCast. Callers show a progress
     * dialog first, which this method closes at the end.
     */
    private void toFaceAuthenticate() {
        View item = LayoutInflater.from(context).inflate(R.layout.face_authenticated_dialog, null);
        TextView cancel_tv = (TextView) item.findViewById(R.id.cancel_tv);
        TextView submit_tv = (TextView) item.findViewById(R.id.submit_tv);
        final CheckBox mCb = (CheckBox) item.findViewById(R.id.idcard_agree_state_cb);
        TextView tv_face = (TextView) item.findViewById(R.id.tv_face);
        //点击查看注册协议
        TextView mProtocolTv = (TextView) item.findViewById(R.id.protocol_tv);
        //点击查看隐私协议
        TextView mPrivacyPolicyTv = (TextView) item.findViewById(R.id.privacy_policy_tv);
        SpannableString spannableString = new SpannableString("群体通人脸识别功能由“粤信签”提供，平台不采集和不保存用户任何认证信息。");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        // Colours indices 11 to 14 blue. The ten opening characters and the opening quote take
        // indices 0 to 10, so the span covers the quoted three-character provider name and its
        // closing quote.
        spannableString.setSpan(foregroundColorSpan, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_face.setText(spannableString);
        //点击查看注册协议
        mProtocolTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.putExtra("URL", "register_rule");
                mIntent.setClass(OrderDetailActivity3.this, WebViewActivity.class);
                startActivity(mIntent);
            }
        });

        //点击查看隐私协议
        mPrivacyPolicyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                mIntent.putExtra("URL", "privacy_policy");
                mIntent.setClass(OrderDetailActivity3.this, WebViewActivity.class);
                startActivity(mIntent);
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogFace.dismiss();
            }
        });

        // Without the ticked agreement only a toast appears and the dialog stays open.
        submit_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 先检查是否同意授权
                if (!mCb.isChecked()) {
                    ToastUtils.getInsance().show("请勾选同意授权进行实名认证");
                    return;
                }
                if (wxapi == null) {
                    wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                }
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // 小程序原始id
                req.userName = "YOUR_MINI_PROGRAM_ID";
                // 小程序页面路径
                req.path = "pages/authenticate/login/login-face/login-face?from=app&appName=群体通&responseType=code&skipbind=1";
                // 可选打开 开发版，体验版和正式版
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                wxapi.sendReq(req);
                dialogFace.dismiss();
            }
        });
        dialogFace = new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setView(item)
                .show();
        DismissProgressDialog();
    }

    /**
     * Sends the face token with the user, order, device id and the coordinates left by the last
     * orderSign to the face sign endpoint. Success opens the code screen, and other return codes
     * show the server message. An empty body or a non-zero code shows nothing, and a network
     * failure shows its message as a toast.
     */
    private void faceAuthenticateSign(String token) {
        ShowProgressDialog();
        CellComAjaxParams params = new CellComAjaxParams();
        String userId = PreferencesUtils.getString(context, "resourceId");
        params.put("pToke", token);
        params.put("resourceid", userId);
        params.put("orderCode", orders.getCode());
        params.put("mac", Tracking.getAndroidId(context));
        params.put("lon", longitude);
        params.put("lat", latitude);
        HttpHelper.getInstances(OrderDetailActivity3.this).postJson("https://app.sports-booking.example/sportgateway/api/consumOrder/faceSign", params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult jsonResult) {
                DismissProgressDialog();
                if (!TextUtils.isEmpty(jsonResult.getResult())) {
                    Log.i(TAG, "onSuccess: " + jsonResult.getResult());
                    BaseRes<OrderSignRes> res = jsonResult.readJson(new TypeToken<BaseRes<OrderSignRes>>() {
                    }.getType());
                    if (res.getCode() == 0) {
                        OrderSignRes orderSignRes = res.getData();
                        if ("success".equals(orderSignRes.getReturnCode())) {
                            showSignCodeActivity(orderSignRes);
                        } else {
                            SelStadiumTools.showTipDislog(OrderDetailActivity3.this, "温馨提示",
                                    orderSignRes.getMessage(), "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SelStadiumTools.dialog != null) {
                                        SelStadiumTools.dialog.dismiss();
                                        SelStadiumTools.dialog = null;
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                Toast.makeText(OrderDetailActivity3.this, strMsg, Toast.LENGTH_SHORT).show();
                DismissProgressDialog();
            }
        });
    }

    /**
     * Posts Y or N for showing this order to ball friends. The reply must be a JSON array whose
     * second entry is shown as a toast. Anything not starting with "[" shows 操作失败, and the switch
     * keeps its new state either way.
     */
    private void setBallFriendShow(boolean isChecked) {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userid", PreferencesUtils.getString(context, "resourceId"));
        params.put("orderCode", orders.getCode());
        params.put("ballShow", isChecked ? "Y": "N");
        HttpHelper.getInstances(context).send("https://app.sports-booking.example/sportinterNew/androidorder/userBallShow.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog();
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                if (TextUtils.isEmpty(result.getResult()) || !result.getResult().startsWith("[")) {
                    ToastUtils.showShort(context, "操作失败");
                } else {
                    List<String> list = result.readJson(new TypeToken<List<String>>(){}.getType());
                    if (list.size() > 1) {
                        ToastUtils.showShort(context, list.get(1));
                    }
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
     * Maps the friend's operation code to a label: 0 waiting, 1 signed, 2 refused, anything else
     * empty. Code 2 also hides the show-to-friends row as a side effect.
     */
    private String ballOperateStatus(String ballOperate) {
        if ("0".equals(ballOperate)) {
            return "待签到";
        } else if ("1".equals(ballOperate)) {
            return "已签到";
        } else if ("2".equals(ballOperate)) {
            ballFriendShowRl.setVisibility(View.GONE);
            return "已拒绝";
        }
        return "";
    }

    /**
     * After confirmation, posts the refusal with the user id and order code. The screen closes on
     * any successful response, whatever its body.
     */
    private void ballFriendRefuse() {
        SelStadiumTools.showAlertDialogTip(context, "提示", "确定要拒绝拼球吗？", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelStadiumTools.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelStadiumTools.dismiss();
                String resourceId = PreferencesUtils.getUserId(context);
                CellComAjaxParams params = new CellComAjaxParams();
                params.put("ballUserid", resourceId);
                params.put("orderCode", orders.getCode());
                HttpHelper.getInstances(context).send("https://app.sports-booking.example/sportinterNew/androidorder/userBallOperate.do", params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        OrderDetailActivity3.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initData. The timer is cancelled so onFinish cannot
        // run against this destroyed screen's views.
        if (faceSuccessBroadCast != null) {
            unregisterReceiver(faceSuccessBroadCast);
        }
        sendNewDataBroadcast("stop"); // 通知APP, 订单详情已进入后台
        if (null != myCount) {
            myCount.cancel();
            myCount = null;
        }
    }

    /**
     * Works out the order's start and end times from its detail rows. Rows are joined into
     * per-field segments; for example, A 08:00-09:00, A 09:00-10:00 and B 08:00-09:00 give
     * "08:00-09:00,09:00-10:00;08:00-09:00". getOrderTimeSection reduces each segment to one
     * range, and the overall range is added to the first row's open date in mStartTime and
     * mEndTime. An empty list returns early and leaves both fields as they were.
     */
    private void showOrderList(Orders orders) {
        if (orders.getDetailJSON().size() == 0) {
            return;
        }
        // 上一个场地名称
        String tempTimeSection = "";
        // 按场地拼接的预定时段: 同场地用逗号, 不同场地用分号
        String detailList = "";
        // 所有预定时间段
        String allOrderTimeSection= "";
        // 订单明细副本
        List<OrderDetailJSON> jsonList=new ArrayList<OrderDetailJSON>();
        for (int j = 0; j < orders.getDetailJSON().size(); j++) {
            OrderDetailJSON bean = orders.getDetailJSON().get(j);
            allOrderTimeSection += bean.getTimeSection() + ",";
            if (j == 0) {
                tempTimeSection =  bean.getFieldName();
                detailList += bean.getTimeSection();
                // The first row's open date seeds both times; getOrderMinAndMaxTime then adds the
                // hours.
                mEndTime = mStartTime = bean.getOpenDate();
            } else { // 如果当前场地与上一个场地名称一致，就加逗号，否则（切换场地）就加分号
                if (!bean.getFieldName().equals( tempTimeSection)) {
                    detailList += ";"+ bean.getTimeSection();
                    tempTimeSection = bean.getFieldName();
                } else {
                    detailList += "," +bean.getTimeSection();
                }
            }
            // Copies only the fields used below into a new row, so the order's own rows are not
            // changed.
            OrderDetailJSON bean2 = new OrderDetailJSON();
            bean2.setCgName(bean.getCgName());
            bean2.setSportName(bean.getSportName());
            bean2.setOpenDate(bean.getOpenDate());
            bean2.setTimeSection(bean.getTimeSection());
            bean2.setFieldName(bean.getFieldName());
            jsonList.add(bean2);
        }
        // 以分号分割出多个场地的预定时段
        String[] split = detailList.split(";");
        // 每个场地对应的预定时段
        List<OrderDetailJSON> stadiumIdList = new ArrayList<>();
        // 去重后的场地名称列表
        List<String> temp=new ArrayList<String>();
        // 预定列表中所有场地名称
        List<String> oldTemp=new ArrayList<String>();
        for (int i = 0; i < jsonList.size(); i++) {
            OrderDetailJSON bean = jsonList.get(i);
            oldTemp.add(bean.getFieldName());
        }
        // Removes repeated names in place and keeps first occurrences in order, e.g. A, B, A
        // leaves temp as [A, B].
        Iterator<String> iterator = oldTemp.iterator();
        while(iterator.hasNext()){
            String x = iterator.next();
            if (temp.contains(x)){
                iterator.remove();
            }else{
                temp.add(x);
            }
        }
        // Names are paired with segments only when the distinct-name count equals the segment
        // count. That holds when each field's rows are adjacent. Otherwise the segments are added
        // without field names.
        if (temp.size() == split.length ) {
            for (int i = 0; i < temp.size(); i++) {
                OrderDetailJSON bean = new OrderDetailJSON();
                bean.setTimeSection(split[i]);
                bean.setFieldName(temp.get(i));
                stadiumIdList.add(bean);
            }
        } else {
            // For rows A, B, A there are three segments but two names, so this branch runs and no
            // field names are attached.
            for (String section : split) {
                OrderDetailJSON bean = new OrderDetailJSON();
                bean.setTimeSection(section);
                stadiumIdList.add(bean);
            }
        }
        getOrderMinAndMaxTime(stadiumIdList);
    }

    /**
     * Starts from the first reduced range. A start replaces minName when getHourPoor(minName,
     * start) is negative, and an end replaces maxName when getHourPoor(maxName, end) is positive.
     * The trimmed results are appended to mStartTime and mEndTime after a space; one segment of
     * 08:00-10:00 gives openDate + " 08:00" and openDate + " 10:00". At least one non-empty
     * segment is required.
     */
    private String getOrderMinAndMaxTime(List<OrderDetailJSON> stadiumIdList) {
        List<OrderDetailJSON> beanList = getOrderTimeSection(stadiumIdList);
        String minName = beanList.get(0).getTimeSection().split("-")[0];
        String maxName = beanList.get(0).getTimeSection().split("-")[1];
        for (int i = 0; i < beanList.size(); i++) {
            String[] split = beanList.get(i).getTimeSection().split("-");
            if (TimeUtils.getHourPoor(minName, split[0]) < 0) {
                minName = split[0];
            }
            if (TimeUtils.getHourPoor(maxName, split[1]) > 0) {
                maxName = split[1];
            }
        }
        mStartTime = mStartTime +" "+ minName.trim();
        mEndTime = mEndTime +" "+ maxName.trim();
        return minName + "-" + maxName;
    }

    /**
     * Reduces each comma-separated segment, such as "08:00-09:00,09:00-10:00", to a single range
     * with the same getHourPoor rules, and skips empty segments. Each slot must contain a "-". The
     * result stores the field name in cgName.
     */
    private List<OrderDetailJSON> getOrderTimeSection(List<OrderDetailJSON> stadiumIdList) {
        String minName;
        String maxName;
        String[] split;
        List<OrderDetailJSON> newStadiumIdList = new ArrayList<>();
        for (int i = 0; i < stadiumIdList.size(); i++) {
            OrderDetailJSON bean = stadiumIdList.get(i);
            String timeSection = bean.getTimeSection();
            if (!TextUtils.isEmpty(timeSection)) {
                OrderDetailJSON bean2 = new OrderDetailJSON();
                String[] split1 = timeSection.split(",");
                split = split1[0].split("-");
                minName = split[0];
                maxName = split[1];
                for (int j = 0; j < split1.length; j++) {
                    split = split1[j].split("-");
                    if(TimeUtils.getHourPoor(minName, split[0]) < 0){
                        minName = split[0];
                    }
                    if(TimeUtils.getHourPoor(maxName, split[1]) > 0){
                        maxName = split[1];
                    }
                }
                bean2.setTimeSection(minName+"-"+maxName);
                bean2.setCgName(bean.getFieldName());
                newStadiumIdList.add(bean2);
            }
        }
        return newStadiumIdList;
    }

    @Override
    protected void onStart(){
        super.onStart();
        sendNewDataBroadcast("start"); // 通知APP, 订单详情已进入前台
    }

    /**
     * Fetches the full order by its code, with an empty orderId. The address comes from the
     * orderDetailInfo preference or the queryStadiumAll address with its path swapped. The reply
     * is read with Gson as an Orders array; its first element replaces orders and initOrderInfo
     * renders it. A null or empty array leaves the screen as first set up.
     */
    private void queryOrderDetail(String code) {
        String resourceId = PreferencesUtils.getString(this, "resourceId");
        String orderDetailInfo = PreferencesUtils.getString(this, "orderDetailInfo");
        if (TextUtils.isEmpty(orderDetailInfo)) {
            orderDetailInfo = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidorder/orderDetailInfo");
        }
        String url = orderDetailInfo;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("code", code);
        params.put("userId",  resourceId);
        params.put("orderId", "");
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onStart() {
                ShowProgressDialog();
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                Orders[] orders = result.read(Orders[].class, CellComAjaxResult.ParseType.GSON);
                if (orders != null && orders.length > 0) {
                    OrderDetailActivity3.this.orders = orders[0];
                    initOrderInfo();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                DismissProgressDialog();
            }
        });
    }

    /**
     * Receives the face result broadcast. Its data extra is JSON whose token field is passed to
     * faceAuthenticateSign. Parse or cast errors show a retry toast, and an empty extra is
     * ignored.
     */
    private class FaceSuccessBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("data");
            Log.i(TAG, "收到广播: " + result);
            if (!TextUtils.isEmpty(result)) {
                try {
                    Map map = new Gson().fromJson(result, Map.class);
                    faceAuthenticateSign((String) map.get("token"));
                } catch (Exception e) {
                    Log.e(TAG, "刷脸成功广播json解析异常: " + result);
                    ToastUtils.show(context,"人脸识别失败，请重试");
                }
            }
        }
    }
}
