/*
 * Shows one activity registration order, fetched from the server by the "activityId" extra, and
 * offers the actions its status allows: cancel, pay, sign in, claim supplies, view a medal, edit
 * the registration, or open the event page and map. onCreate binds the views, then initData
 * registers a close-on-broadcast receiver and starts getOrderDetail, then initListener wires every
 * click. A successful fetch stores the order in activityOrderDetailBean, and initOrderData fills
 * the screen from it; most click handlers read that field, so they assume the fetch has already
 * succeeded. Cancel and supplies requests update the buttons in place and broadcast to the order
 * list screen, while a finished edit screen triggers a full reload of the order.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.events.list.ActivityListDetailsActivity;
import qtt.cellcom.com.cn.activity.grzx.events.list.AddNumberActivity;
import qtt.cellcom.com.cn.activity.grzx.events.list.EnrollActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumMapActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.FileUiAdapter;
import qtt.cellcom.com.cn.bean.ActivityOrderBean;
import qtt.cellcom.com.cn.bean.ActivityOrderDetailBean;
import qtt.cellcom.com.cn.bean.EventFieldList;
import qtt.cellcom.com.cn.bean.EventMessageBean;
import qtt.cellcom.com.cn.bean.GroupInfoBean;
import qtt.cellcom.com.cn.bean.RegistrationLeaderBean;
import qtt.cellcom.com.cn.bean.RegistrationRecordBean;
import qtt.cellcom.com.cn.bean.SignState;
import qtt.cellcom.com.cn.bean.SuppliedRecord;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.RegExpValidator;
import qtt.cellcom.com.cn.util.StringUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;

/**
 * 报名详情
 */
public class ActivityEnrollDetailsActivity extends FragmentActivityBase {
    private Header                   header;                 //标题
    private TextView                 mCreate_date_tv;        //下单日期
    private TextView                 mTitle_tv;              //活动名称
    private TextView account_tv;  //用户账号
    private TextView                 mTime_section_tv;       //活动时间
    private TextView                 mAddress_tv;            //地址
    private LinearLayout             mAddress_ll;            //地址布局
    private TextView                 mMoney_tv;              //金额
    private LinearLayout             mGroup_ll;              //组
    private TextView                 mGroup_tv;              //团体或个人
    private TextView                 mName_tv;               //姓名
    private LinearLayout             mSex_ll;                //性别
    private TextView                 mSex_tv;                //性别
    private LinearLayout             mPhone_ll;              //手机号码 布局
    private TextView                 mPhone_tv;              //手机号码
    private LinearLayout             mId_card_ll;            //证件号码布局
    private TextView                 mId_card_tv;            //证件号码
    private View                     mBottom_view;           //灰色分割view
    private MyListView               listview;
    private FileUiAdapter            mFileUiAdapter;
    private List<EventFieldList>     mFileUiList;
    private View                     line;
    private TextView                 mLook_team_tv;         //查看团队信息
    private LinearLayout             mGroup_information_ll; //团队信息布局
    private TextView                 mGroup_information_tv; //团队信息
    private LinearLayout             mGroup_number_ll;      //团队人数布局
    private TextView                 mGroup_number_tv;      //团队人数
    private LinearLayout             mGroup_leader_name_ll; //团队负责人姓名布局
    private TextView                 mGroup_leader_name_tv; //团队负责人姓名
    private LinearLayout             mGroup_leader_phone_ll;//团队负责人手机号码布局
    private TextView                 mGroup_leader_phone_tv;//团队负责人手机号码
    private LinearLayout             mVehicle_number_ll;    //车牌号码布局
    private TextView                 mVehicle_number_tv;    //车牌号码
    private TextView                 mTeam_information_tv;  //上传团队信息（点这里上传）
    private TextView                 mEnroll_status_tv;     //活动状态
    private LinearLayout             mEnroll_status_ll;     //活动状态布局
    private LinearLayout             mEnroll_number_ll;
    private TextView                 mEnroll_number_tv;     //报名编号
    private LinearLayout             mEnroll_time_ll;
    private TextView                 mEnroll_time_tv;       //报名时间
    private LinearLayout             mPay_time_ll;
    private TextView                 mPay_time_tv;          //支付时间
    private LinearLayout             mPayment_method_ll;
    private TextView                 mPayment_method_tv;    //支付方式
    private LinearLayout             mMaterial_collection_time_ll;//领取物资时间布局
    private TextView                 mMaterial_collection_time_tv;//领取物资时间
    private LinearLayout             mRecipient_formula_ll;      //领取方式布局
    private TextView                 mRecipient_formula_tv;      //领取方式
    private LinearLayout             mCancel_remarks_ll;         //取消备注布局
    private TextView                 mCancel_remarks_tv;         //取消备注
    private TextView                 mCancel_btn;                //取消按钮
    private TextView                 mPay_btn;                    //支付
    private TextView                 mSign_btn;                  //签到按钮
    private TextView                 update_btn; //修改信息
    private TextView                 mMaterials_btn;             //领取物资
    private TextView mEvent_medal_btn;            //领取奖牌
    private ImageView mOrder_state_iv;              //订单状态
    private FrameLayout              mGroup_info_fl;             //组合信息页面
    private FrameLayout              mContent_fl;                //内容页面
    private RelativeLayout mTitle_rl;               //活动详情
    /**
     * Closes this screen on any broadcast whose action is this class's full name; registered in
     * initData and unregistered in onDestroy, so it lives exactly as long as the activity.
     */
    private ReceiveBroadCast         receiveBroadCast;
    /**
     * Set only by a successful getOrderDetail and replaced whole when the order is reloaded after
     * an edit; initOrderData and nearly every click handler read it without a null check, the
     * address handler being the one exception.
     */
    private ActivityOrderDetailBean  activityOrderDetailBean;
    private String                   activityId;             //活动id
    /**
     * eventId, loginId, registrationId, registrationType, type1 and type2 are filled by the
     * supplies button handler at click time, just before supplied() sends them; supplied() takes
     * no arguments and reads only these fields.
     */
    private String                   eventId;                //物资领取用的活动ID
    /**
     * Set to an empty string when the event needs no code, or to the text typed in
     * showInputDialog; it keeps its last value between attempts.
     */
    private String                   password;               //物资领取码
    private String                   loginId;                //用户id（即resourceId）
    private String                   registrationId; //用户报名信息id
    private String                   type1; //是否是本人领取  0-本人领取  1-帮助代领。 目前只支持本人领取
    private String                   type2;//是否有物资领取码 0-无  1-有
    private String                   registrationType;//用户组报名类型 0-个人1-团体
    /**
     * Holds whichever dialog was built last: the no-code supplies confirmation, the code-input
     * dialog or the medal dialog. supplied() dismisses through this field on success, so it closes
     * the dialog that started the request.
     */
    private AlertDialog              confirm;
    /**
     * Filled only by getMedalInfo, which initOrderData calls for completed orders; while it is
     * null the medal button click does nothing at all.
     */
    private RegistrationLeaderBean   registrationLeaderBean; //用户数据
    private FinalBitmap              finalBitmap;
    /**
     * Decoded from the loading drawable once in initData and passed to FinalBitmap as both image
     * slots when the medal picture is shown.
     */
    private Bitmap                   bitmap;  //奖牌
    /**
     * projectName and manifesto are built in getMedalInfo and read only when the medal dialog
     * opens, as its title and body text.
     */
    private String                   projectName;   //奖牌弹窗标题
    private String                   manifesto;     //奖牌弹窗内容
    private View mView;
    private String                   activityCode;  //报名编号
    private TextView                 mGroup_remarks_tv;          //团队备注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_details);
        // Views must be bound before initData, which sets the header, attaches the list adapter
        // and starts the order request; initListener runs last and also registers the
        // activity-result launcher, which AndroidX requires before the activity reaches the
        // started state.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Only looks up views; nothing is shown or hidden here, so initOrderData relies on the
        // layout's own default visibility for every row and button it does not touch.
        header = (Header) findViewById(R.id.header);
        mCreate_date_tv = (TextView) findViewById(R.id.create_date_tv);
        mTitle_tv = (TextView) findViewById(R.id.title_tv);
        account_tv = (TextView) findViewById(R.id.account_tv);
        mTime_section_tv = (TextView) findViewById(R.id.time_section_tv);
        mAddress_tv = (TextView) findViewById(R.id.address_tv);
        mAddress_ll = findViewById(R.id.address_ll);
        mMoney_tv = (TextView) findViewById(R.id.money_tv);
        mGroup_ll = findViewById(R.id.group_ll);
        mGroup_tv = (TextView) findViewById(R.id.group_tv);
        mName_tv = (TextView) findViewById(R.id.name_tv);
        mSex_ll = findViewById(R.id.sex_ll);
        mSex_tv = (TextView) findViewById(R.id.sex_tv);
        mPhone_ll = findViewById(R.id.phone_ll);
        mPhone_tv = (TextView) findViewById(R.id.phone_tv);
        mId_card_ll = findViewById(R.id.id_card_ll);
        mId_card_tv = (TextView) findViewById(R.id.id_card_tv);
        mBottom_view = findViewById(R.id.bottom_view);
        listview = findViewById(R.id.listview);
        line = findViewById(R.id.line);
        mLook_team_tv = (TextView) findViewById(R.id.look_team_tv);
        mGroup_information_ll = findViewById(R.id.group_information_ll);
        mGroup_information_tv = (TextView) findViewById(R.id.group_information_tv);
        mGroup_number_ll = findViewById(R.id.group_number_ll);
        mGroup_number_tv = (TextView) findViewById(R.id.group_number_tv);
        mGroup_leader_name_ll = findViewById(R.id.group_leader_name_ll);
        mGroup_leader_name_tv = (TextView) findViewById(R.id.group_leader_name_tv);
        mGroup_leader_phone_ll = findViewById(R.id.group_leader_phone_ll);
        mGroup_leader_phone_tv = (TextView) findViewById(R.id.group_leader_phone_tv);
        mVehicle_number_ll = findViewById(R.id.vehicle_number_ll);
        mVehicle_number_tv = (TextView) findViewById(R.id.vehicle_number_tv);
        mTeam_information_tv = (TextView) findViewById(R.id.team_information_tv);
        mEnroll_status_tv = (TextView) findViewById(R.id.enroll_status_tv);
        mEnroll_status_ll = findViewById(R.id.enroll_status_ll);
        mEnroll_number_ll = findViewById(R.id.enroll_number_ll);
        mEnroll_number_tv = (TextView) findViewById(R.id.enroll_number_tv);
        mEnroll_time_ll = findViewById(R.id.enroll_time_ll);
        mEnroll_time_tv = (TextView) findViewById(R.id.enroll_time_tv);
        mPay_time_ll = findViewById(R.id.pay_time_ll);
        mPay_time_tv = (TextView) findViewById(R.id.pay_time_tv);
        mPayment_method_ll = findViewById(R.id.payment_method_ll);
        mPayment_method_tv = (TextView) findViewById(R.id.payment_method_tv);
        mMaterial_collection_time_ll = findViewById(R.id.material_collection_time_ll);
        mMaterial_collection_time_tv = (TextView) findViewById(R.id.material_collection_time_tv);
        mRecipient_formula_ll = findViewById(R.id.recipient_formula_ll);
        mRecipient_formula_tv = (TextView) findViewById(R.id.recipient_formula_tv);
        mCancel_remarks_tv = (TextView) findViewById(R.id.cancel_remarks_tv);
        mCancel_btn = (TextView) findViewById(R.id.cancel_btn);
        mPay_btn = findViewById(R.id.pay_btn);
        mSign_btn = (TextView) findViewById(R.id.sign_btn);
        update_btn = findViewById(R.id.update_btn);
        mMaterials_btn = (TextView) findViewById(R.id.materials_btn);
        mEvent_medal_btn = (TextView) findViewById(R.id.event_medal_btn);
        mOrder_state_iv = (ImageView) findViewById(R.id.order_state_iv);
        mGroup_info_fl = (FrameLayout) findViewById(R.id.group_info_fl);
        mContent_fl = (FrameLayout) findViewById(R.id.content_fl);
        mTitle_rl = findViewById(R.id.title_rl);
        mCancel_remarks_ll = (LinearLayout) findViewById(R.id.cancel_remarks_ll);
        mView = findViewById(R.id.view);
        mGroup_remarks_tv = (TextView) findViewById(R.id.group_remarks_tv);

    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle("报名详情");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The filter's only action is this class's full name, so another screen closes this one by
        // broadcasting exactly that string.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActivityEnrollDetailsActivity.class.getName());
        registerReceiver(receiveBroadCast, filter);
        finalBitmap = FinalBitmap.create(this);
        // Loaded once and reused for every opening of the medal dialog instead of decoding on each
        // click.
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.loading);
        // The adapter holds this same list object; initOrderData clears and refills it in place
        // and then notifies, so the field must not be reassigned or the adapter would keep showing
        // the old list.
        mFileUiList = new ArrayList<>();
        mFileUiAdapter = new FileUiAdapter(ActivityEnrollDetailsActivity.this, mFileUiList);
        listview.setAdapter(mFileUiAdapter);
        // The order id comes only from the launching intent; it is reused for the cancel, sign,
        // pay, medal and team screens and for the reload after an edit.
        activityId = getIntent().getStringExtra("activityId");
        // Starts the asynchronous fetch; until the response arrives every view stays at its layout
        // default and activityOrderDetailBean is still null.
        getOrderDetail(activityId);
    }

    private void initListener() {
        mTitle_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the event page URL by appending the order's eventId, a slash and the
                // stored resourceId to the base address, e.g. eventId "12" and resourceId "u1"
                // give FlowConsts.SSDETAIL + "12/u1".
                String resourceId = PreferencesUtils.getString(ActivityEnrollDetailsActivity.this, "resourceId");
                String url = FlowConsts.SSDETAIL + activityOrderDetailBean.getEventId() + "/" + resourceId;
                Intent intent = new Intent();
                intent.setClass(ActivityEnrollDetailsActivity.this, ActivityListDetailsActivity.class);
                intent.putExtra("title", activityOrderDetailBean.getEventMessage().getEventName());
                intent.putExtra("pictrueUrl", activityOrderDetailBean.getEventMessage().getPic());
                intent.putExtra("URL", url);
                intent.putExtra("id", activityOrderDetailBean.getEventMessage().getId());
                startActivity(intent);
            }
        });

        // The upload link and the member-count link below build the same intent, so both open the
        // team screen with the order id and the order's leader record.
        mTeam_information_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityEnrollDetailsActivity.this, EnrollTeamActivity.class);
                intent.putExtra("id", activityId);
                intent.putExtra("RegistrationLeader", activityOrderDetailBean.getRegistrationLeader());
                startActivity(intent);
            }
        });
        mLook_team_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityEnrollDetailsActivity.this, EnrollTeamActivity.class);
                intent.putExtra("id", activityId);
                intent.putExtra("RegistrationLeader", activityOrderDetailBean.getRegistrationLeader());
                startActivity(intent);
            }
        });
        mCancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener only closes the shared SelStadiumTools dialog; the second
                // closes it and then calls cancelOrder with the order id from the intent.
                SelStadiumTools.showAlertDialogTip(ActivityEnrollDetailsActivity.this, "温馨提示", "您确定取消该订单？", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog lives in a static field of SelStadiumTools, so it is cleared
                        // after dismissing; the null check then skips a second dismiss if the
                        // handler runs again.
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
                        cancelOrder(activityId);
                    }
                });

            }
        });
        mPay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without an order id; the amount handed to the pay screen is the
                // team price from the loaded order, and "from" carries this class's full name.
                if (!TextUtils.isEmpty(activityId)) {
                    Intent intent = new Intent(ActivityEnrollDetailsActivity.this, ActivityEnrollPayActivity.class);
                    intent.putExtra("activityId", activityId);
                    intent.putExtra("money", activityOrderDetailBean.getTeam().getPrice());
                    intent.putExtra("from", ActivityEnrollDetailsActivity.class.getName());
                    startActivity(intent);
                }
            }
        });
        mSign_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order id is passed; the sign screen works from that id alone.
                Intent intent = new Intent(ActivityEnrollDetailsActivity.this, ActivitySignActivity.class);
                intent.putExtra("activityId", activityId);
                startActivity(intent);
            }
        });
        mMaterials_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the supplies request parameters at click time from the loaded order and
                // the stored resourceId, overwriting whatever an earlier click left in these
                // fields.
                eventId = activityOrderDetailBean.getEventId();
                loginId = PreferencesUtils.getString(ActivityEnrollDetailsActivity.this, "resourceId");
                registrationId = activityOrderDetailBean.getId();

                // Any manType other than "1" counts as an individual registration, e.g. both null
                // and "0" give registrationType "0".
                if ("1".equals(activityOrderDetailBean.getManType())) {
                    registrationType = "1";
                } else {
                    registrationType = "0";
                }

                type1 = "0";//目前只支持本人领取
                String suppliesType = activityOrderDetailBean.getEventMessage().getSuppliesType();
                //物资领取信息 点击领取物资时判断是否有领取码，有领取码 suppliesType == 1，没有领取码suppliesType == 0
                if ("0".equals(suppliesType)) {
                    // No claim code needed: show a plain confirmation, and its confirm button
                    // sends an empty password together with type2 "0".
                    type2 = "0";
                    confirm = new AlertDialog.Builder(ActivityEnrollDetailsActivity.this).create();
                    // show() runs before the custom layout is set on the window, so the layout
                    // replaces the content the dialog installs when it is first shown rather than
                    // being overwritten by it.
                    confirm.show();
                    confirm.setCanceledOnTouchOutside(true);
                    confirm.getWindow().setContentView(R.layout.materials_alertdialog);
                    Button btn_tc = (Button) confirm.getWindow().findViewById(R.id.btn_tc);
                    Button btn_dl = (Button) confirm.getWindow().findViewById(R.id.btn_dl);
                    //取消
                    btn_tc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirm.dismiss();
                        }
                    });
                    //确定
                    btn_dl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears any code typed in an earlier attempt so the no-code request
                            // sends an empty string.
                            password = "";
                            supplied();
                        }
                    });
                    // A blank BitmapDrawable replaces the default dialog frame, so only the custom
                    // layout's own background is visible.
                    confirm.getWindow().setBackgroundDrawable(new BitmapDrawable());
                    WindowManager.LayoutParams attributes = confirm.getWindow().getAttributes();
                    WindowManager wm = (WindowManager) ActivityEnrollDetailsActivity.this.getSystemService(Context.WINDOW_SERVICE);
                    // Width is the display width in pixels minus 200, e.g. a 1080-pixel display
                    // gives an 880-pixel dialog, roughly 100 pixels of margin on each side.
                    int width = wm.getDefaultDisplay().getWidth();
                    attributes.width = width - 200;
                    confirm.getWindow().setAttributes(attributes);
                } else {
                    // Any suppliesType other than "0", including null, is treated as needing a
                    // code and opens the input dialog instead.
                    type2 = "1";
                    showInputDialog();
                }
            }
        });

        mEvent_medal_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断接口返回的奖牌信息是否为空
                if (registrationLeaderBean != null) {
                    //isMedal 不为 2 时通知服务端领取奖牌
                    if (!"2".equals(activityOrderDetailBean.getIsMedal())) {
                        // The notify request goes out before the dialog opens and its reply is
                        // ignored; when isMedal is "2" no request is sent, so repeated opens in
                        // that state only show the dialog.
                        receiveMedal(activityId);
                    }
                    // Same dialog pattern as the supplies confirmation: show first, then replace
                    // the window content and size it.
                    confirm = new AlertDialog.Builder(ActivityEnrollDetailsActivity.this).create();
                    confirm.show();
                    confirm.setCanceledOnTouchOutside(true);
                    confirm.getWindow().setContentView(R.layout.event_medal_alertdialog);
                    LinearLayout cancel_ll = (LinearLayout) confirm.getWindow().findViewById(R.id.cancel_ll);
                    ImageView medal_picture_iv = (ImageView) confirm.getWindow().findViewById(R.id.medal_picture_iv);
                    TextView titel_tv = (TextView) confirm.getWindow().findViewById(R.id.titel_tv);
                    TextView content_tv = (TextView) confirm.getWindow().findViewById(R.id.content_tv);
                    cancel_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirm.dismiss();
                        }
                    });
                    // Loads the medal image from the URL in the medal record into the dialog's
                    // image view, passing the loading bitmap for both image slots.
                    finalBitmap.display(medal_picture_iv, registrationLeaderBean.getMedal(), bitmap, bitmap, false);
                    titel_tv.setText(projectName);
                    content_tv.setText(manifesto);
                    confirm.getWindow().setBackgroundDrawable(new BitmapDrawable());
                    WindowManager.LayoutParams attributes = confirm.getWindow().getAttributes();
                    WindowManager wm = (WindowManager) ActivityEnrollDetailsActivity.this.getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    // Uses the full display width here, unlike the supplies dialog's width minus
                    // 200.
                    attributes.width = width;
                    confirm.getWindow().setAttributes(attributes);
                }
            }
        });
        mAddress_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only handler that checks the order is loaded; the map screen receives the
                // order address, the event name and the coordinates exactly as the strings the
                // event message holds.
                if (activityOrderDetailBean != null) {
                    Intent intent = new Intent(ActivityEnrollDetailsActivity.this, StadiumMapActivity.class);
                    String address = activityOrderDetailBean.getAddress();
                    String name = activityOrderDetailBean.getEventMessage().getEventName();
                    String longitude = activityOrderDetailBean.getEventMessage().getLongitude();
                    String latitude = activityOrderDetailBean.getEventMessage().getLatitude();
                    intent.putExtra("address", address);
                    intent.putExtra("name", name);
                    intent.putExtra("lon", longitude);
                    intent.putExtra("lat", latitude);
                    startActivity(intent);
                }
            }
        });

        // Registered during onCreate as AndroidX requires; the callback ignores the result code
        // and always refetches, so even an edit screen left with back reloads the order and reruns
        // initOrderData.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // [Handle the results of updating the order].
                getOrderDetail(activityId);
            }
        });


        //修改报名信息
        update_btn.setOnClickListener(view -> {
            // manType "0" edits an individual entry and "1" a group entry; any other value,
            // including null, makes the button do nothing.
            String manType = activityOrderDetailBean.getManType();
            if ("0".equals(manType)) {
                Intent intent = new Intent(this, EnrollActivity.class);
                EventMessageBean eventMessage = activityOrderDetailBean.getEventMessage();
                intent.putExtra("update", true);
                intent.putExtra("orderId", activityOrderDetailBean.getId());
                intent.putExtra("sex", activityOrderDetailBean.getTeam().getGender());
                intent.putExtra("title", "修改报名信息");
                // eventId must be a decimal integer string here because Integer.parseInt throws
                // otherwise, while the group branch below passes the same value as a string.
                intent.putExtra("eventId", Integer.parseInt(activityOrderDetailBean.getEventId()));
                intent.putExtra("type", "0");
                intent.putExtra("isOther", String.valueOf(eventMessage.getIsOther()));
                // The individual edit path always sends a price of "0" and the fixed
                // groupPersonType list "1,2,3,4,5".
                intent.putExtra("price", "0");
                intent.putExtra("groupPersonType", "1,2,3,4,5");
                launcher.launch(intent);
            } else if ("1".equals(manType)) {
                Gson gson = new Gson();
                // This local shadows the field of the same name; it is the order's leader record,
                // not the medal record filled by getMedalInfo.
                RegistrationLeaderBean registrationLeaderBean = activityOrderDetailBean.getRegistrationLeader(); // [这次报名的领队信息]
                List<RegistrationLeaderBean> registrationListAll = activityOrderDetailBean.getRegistrationList(); // [这次报名的所有成员信息, 包括领队]

                ArrayList<ArrayList<EventFieldList>> playerList = new ArrayList<>();
                ArrayList<ArrayList<EventFieldList>> coachList = new ArrayList<>();
                ArrayList<ArrayList<EventFieldList>> staffList = new ArrayList<>();

                // Sorts each member's fields by groupPersonType: "3" into playerList, "4" into
                // coachList and "5" into staffList; members with any other type are left out of
                // all three, and a null type would throw in the String switch.
                for (RegistrationLeaderBean bean : registrationListAll) {
                    ArrayList<EventFieldList> fieldLists = getEventFieldList(bean);
                    switch (bean.getGroupPersonType()) {
                        case ("3"):
                            playerList.add(fieldLists);
                            break;
                        case ("4"):
                            coachList.add(fieldLists);
                            break;
                        case ("5"):
                            staffList.add(fieldLists);
                            break;
                    }
                }

                // The three lists travel through the Serializable putExtra overload; the leader
                // goes separately, both as a field list and as Gson JSON, with the order id, code,
                // gender, event id and team id alongside.
                Intent intent = new Intent(this, AddNumberActivity.class);
                intent.putExtra("id", activityOrderDetailBean.getId());
                intent.putExtra("code", activityOrderDetailBean.getCode());
                intent.putExtra("sex", activityOrderDetailBean.getTeam().getGender());
                intent.putExtra("eventId", activityOrderDetailBean.getEventId());
                intent.putExtra("teamId", activityOrderDetailBean.getTeam().getId());
                intent.putExtra("playerList", playerList);
                intent.putExtra("coachList", coachList);
                intent.putExtra("staffList", staffList);
                intent.putExtra("leaderList", getEventFieldList(registrationLeaderBean));
                intent.putExtra("leaderJson", gson.toJson(registrationLeaderBean));
                intent.putExtra("leaderName", registrationLeaderBean.getName());
                // leaderIdCart takes the value getIdentify picks, so it is the first non-blank
                // document in its fallback order.
                intent.putExtra("leaderIdCart", getIdentify(registrationLeaderBean).getFieldValue());
                intent.putExtra("groupPersonType", activityOrderDetailBean.getEventMessage().getGroupPersonType());
                intent.putExtra("update", true);
                launcher.launch(intent);
            }
        });
    }

    /**
     * [从个人报名信息中获取需要显示的内容]
     * @param   registrationLeaderBean    个人信息
     * @return  fieldLists    个人数据列表
     */
    private ArrayList<EventFieldList> getEventFieldList(RegistrationLeaderBean registrationLeaderBean) {
        // Builds eleven entries per person in a fixed order: the id, the name, the chosen id
        // document, then eight entries made with the two-argument constructor; the receiving
        // screen gets them in exactly this order.
        ArrayList<EventFieldList> fieldLists = new ArrayList<>();

        // [这里添加用于部分接口需求的内容]
        EventFieldList eventIdField = new EventFieldList();
        // This entry carries a code and value but no display name.
        eventIdField.setFieldCode("id");
        eventIdField.setFieldValue(registrationLeaderBean.getId());

        // [显示的数据内容]
        EventFieldList nameField = new EventFieldList();
        nameField.setFieldCode("name");
        nameField.setFieldName("姓名");
        nameField.setFieldValue(registrationLeaderBean.getName());

        EventFieldList idfield = getIdentify(registrationLeaderBean);

        fieldLists.add(eventIdField);
        fieldLists.add(nameField);
        fieldLists.add(idfield);
        fieldLists.add(new EventFieldList("telephone", registrationLeaderBean.getTelephone()));
        fieldLists.add(new EventFieldList("gender", registrationLeaderBean.getGender()));
        fieldLists.add(new EventFieldList("clothSize", registrationLeaderBean.getClothSize()));
        fieldLists.add(new EventFieldList("age", registrationLeaderBean.getAge()));
        fieldLists.add(new EventFieldList("teamName", registrationLeaderBean.getTeamName()));
        fieldLists.add(new EventFieldList("noteContect", registrationLeaderBean.getNoteContect()));
        fieldLists.add(new EventFieldList("jjlxrName", registrationLeaderBean.getJjlxrName()));
        fieldLists.add(new EventFieldList("jjlxrTelephone", registrationLeaderBean.getJjlxrTelephone()));


        return fieldLists;
    }

    /**
     * [获取合并的身份证/护照/港澳身份证(HongKongIdent)/台湾通行证/军官证]
     * @param   registrationLeaderBean    个人信息
     * @return  idfield    个人身份证数据
     */
    private EventFieldList getIdentify(RegistrationLeaderBean registrationLeaderBean) {
        // Starts with identity and falls through passport, taiwanPass, hongkongIdent and come,
        // keeping the first non-blank value and switching code and label with it. E.g. blank
        // identity and passport with a taiwanPass value give code "taiwanPass" and label "台湾通行证";
        // if every one is blank the entry ends with code "come" and whatever come holds.
        EventFieldList idfield = new EventFieldList();
        idfield.setFieldCode("identity");
        idfield.setFieldName("身份证");
        idfield.setFieldValue(registrationLeaderBean.getIdentity());
        if (StringUtils.isBlank(idfield.getFieldValue())) {
            idfield.setFieldCode("passport");
            idfield.setFieldName("护照");
            idfield.setFieldValue(registrationLeaderBean.getPassport());
        }
        if (StringUtils.isBlank(idfield.getFieldValue())) {
            idfield.setFieldCode("taiwanPass");
            idfield.setFieldName("台湾通行证");
            idfield.setFieldValue(registrationLeaderBean.getTaiwanPass());
        }
        if (StringUtils.isBlank(idfield.getFieldValue())) {
            idfield.setFieldCode("hongkongIdent");
            idfield.setFieldName("港澳身份证");
            idfield.setFieldValue(registrationLeaderBean.getHongkongIdent());
        }
        if (StringUtils.isBlank(idfield.getFieldValue())) {
            idfield.setFieldCode("come");
            idfield.setFieldName("军官证");
            idfield.setFieldValue(registrationLeaderBean.getCome());
        }
        return idfield;
    }


    private void initOrderData() {
        // Assumes activityOrderDetailBean and its event message are non-null; any exception thrown
        // here propagates to the catch in getOrderDetail's callback, which only prints it and
        // leaves the screen partly filled.
        mTime_section_tv.setText(activityOrderDetailBean.getEventDate());
        //账号
        String account = PreferencesUtils.getString(ActivityEnrollDetailsActivity.this, "mobilePhone");
        String string = account;
        // A number accepted by IsHandset is masked by keeping the first three characters and
        // everything from index 7, e.g. "13800001234" gives "138" + "****" + "1234"; any other
        // value is shown unchanged.
        if (RegExpValidator.IsHandset(account)) {
            string = account.substring(0, (account.length() - account.substring(3).length())) + "****" + account.substring(7);
        }

        account_tv.setText(string);
        // Status codes per the note further down: "1" unpaid, "2" registered, "3" completed, "4"
        // cancelled; any other value hides both the status image and the status row.
        String status = activityOrderDetailBean.getStatus();
        if ("1".equals(status)) {
            mEnroll_status_tv.setText("待支付");
            mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.unpaid));
            // The edit button is made visible only for statuses "1" and "2"; cancelOrder hides it
            // again after a successful cancel.
            update_btn.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) {
            mEnroll_status_tv.setText("已报名");
            update_btn.setVisibility(View.VISIBLE);
            mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.registered));
        } else if ("3".equals(status)) {
            mEnroll_status_tv.setText("已完成");
            mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.accomplish));
            // Only completed orders fetch medal info, and the medal button click needs that result
            // before it does anything.
            getMedalInfo(activityId);
        } else if ("4".equals(status)) {
            mEnroll_status_tv.setText("已取消");
            mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.cancal));
            mCancel_remarks_ll.setVisibility(View.VISIBLE);
            // An empty cancel reason is shown as the automatic timeout text.
            if (TextUtils.isEmpty(activityOrderDetailBean.getCancelReason())) {
                mCancel_remarks_tv.setText("超时未支付自动取消");
            } else {
                mCancel_remarks_tv.setText(activityOrderDetailBean.getCancelReason());
            }
            mBottom_view.setVisibility(View.GONE);
        } else {
            mOrder_state_iv.setVisibility(View.GONE);
            mEnroll_status_ll.setVisibility(View.GONE);
        }
        // Hidden after whichever branch ran above, so the status reaches the user only through the
        // image, never through this row.
        mEnroll_status_ll.setVisibility(View.GONE);

        // Cancel and pay are made visible only for unpaid orders; nothing in this method shows
        // them for any other status.
        if ("1".equals(status)) {
            mCancel_btn.setVisibility(View.VISIBLE);
            mPay_btn.setVisibility(View.VISIBLE);
        }
        // For completed orders the medal button shows when isMedal is "1" or "2"; if the button is
        // still GONE afterwards, the grey divider above the bottom bar is hidden too.
        if ("3".equals(status)) {
            String isMedal = activityOrderDetailBean.getIsMedal();
            if ("1".equals(isMedal) || "2".equals(isMedal)) {
                mEvent_medal_btn.setVisibility(View.VISIBLE);
            }
            if (mEvent_medal_btn.getVisibility() == View.GONE) {
                mBottom_view.setVisibility(View.GONE);
            }
        }

        // For registered orders the sign button shows when isSign is "1" or "2". Supplies: "0"
        // hides the button, "2" shows it disabled as 已领取, any other value including null shows it
        // enabled. The divider hides when both buttons stay GONE.
        if ("2".equals(status)) {
            String isSign = activityOrderDetailBean.getIsSign();
            if ("1".equals(isSign) || "2".equals(isSign)) {
                mSign_btn.setVisibility(View.VISIBLE);
            }
            String isSupplies = activityOrderDetailBean.getIsSupplies();
            if ("0".equals(isSupplies)) {
                mMaterials_btn.setVisibility(View.GONE);
            } else if ("2".equals(isSupplies)) {
                mMaterials_btn.setVisibility(View.VISIBLE);
                mMaterials_btn.setEnabled(false);
                mMaterials_btn.setText("已领取");
            } else {
                mMaterials_btn.setVisibility(View.VISIBLE);
            }
            if (mSign_btn.getVisibility() == View.GONE && mMaterials_btn.getVisibility() == View.GONE) {
                mBottom_view.setVisibility(View.GONE);
            }
        }

        mTitle_tv.setText(activityOrderDetailBean.getEventMessage().getEventName());
        mAddress_tv.setText(activityOrderDetailBean.getAddress());
        //报名类型 0 : 个人  1 : 团体
        if ("1".equals(activityOrderDetailBean.getManType())) {
            //团体
            if (activityOrderDetailBean.getRegistrationList() != null) {
                // The registration list includes the leader, so the shown count subtracts one,
                // e.g. five entries give "成员4人".
                mLook_team_tv.setText("成员" + (activityOrderDetailBean.getRegistrationList().size() - 1) + "人");
            }
            mLook_team_tv.setVisibility(View.VISIBLE);
            mLook_team_tv.setVisibility(View.VISIBLE);
            mTeam_information_tv.setVisibility(View.VISIBLE);
        } else {
            mLook_team_tv.setVisibility(View.GONE);
            mTeam_information_tv.setVisibility(View.GONE);
            // The group remarks view is hidden only for individual orders; group orders leave it
            // at its layout default.
            mGroup_remarks_tv.setVisibility(View.GONE);
        }
        //团队名称
        if (TextUtils.isEmpty(activityOrderDetailBean.getTeamName())) {
            // Rows hidden in this method are, apart from the supplies rows, never made visible
            // again by it, so a reload after an edit keeps any row that an earlier load hid.
            mGroup_ll.setVisibility(View.GONE);
        } else {
            mGroup_tv.setText(activityOrderDetailBean.getTeamName());
        }
        RegistrationLeaderBean leaderBean = activityOrderDetailBean.getRegistrationLeader();
        if (leaderBean != null) {
            mName_tv.setText(leaderBean.getName());
            // Gender "0" shows 男 and any other non-empty value shows 女.
            if (TextUtils.isEmpty(leaderBean.getGender())) {
                mSex_ll.setVisibility(View.GONE);
            } else {
                if ("0".equals(leaderBean.getGender())) {
                    mSex_tv.setText("男");
                } else {
                    mSex_tv.setText("女");
                }
            }
            if (TextUtils.isEmpty(leaderBean.getTelephone())) {
                mPhone_ll.setVisibility(View.GONE);
            } else {
                mPhone_tv.setText(leaderBean.getTelephone());
            }
            // Shows the first non-empty document in the order identity, passport, hongkongIdent,
            // taiwanPass, come, which checks the last three in a different order from getIdentify;
            // the row is hidden when none is set.
            if (!TextUtils.isEmpty(leaderBean.getIdentity())) {
                mId_card_tv.setText("(大陆身份证) " + leaderBean.getIdentity());
            } else if (!TextUtils.isEmpty(leaderBean.getPassport())) {
                mId_card_tv.setText("(护照) " + leaderBean.getPassport());
            } else if (!TextUtils.isEmpty(leaderBean.getHongkongIdent())) {
                mId_card_tv.setText("(港澳身份证) " + leaderBean.getHongkongIdent());
            } else if (!TextUtils.isEmpty(leaderBean.getTaiwanPass())) {
                mId_card_tv.setText("(台湾通行证) " + leaderBean.getTaiwanPass());
            } else if (!TextUtils.isEmpty(leaderBean.getCome())) {
                mId_card_tv.setText("(军官证) " + leaderBean.getCome());
            } else {
                mId_card_ll.setVisibility(View.GONE);
            }
            // The amount comes from the leader record; Float.parseFloat throws on non-numeric text
            // and ends initOrderData early. E.g. "0" or "0.00" gives 报名金额： followed by red 免费, and
            // "35" gives 报名金额： followed by red 35元.
            if (!TextUtils.isEmpty(leaderBean.getTotalMoney())) {
                String texString;
                if (Float.parseFloat(leaderBean.getTotalMoney()) == 0) {
                    texString = "<font color=\"#FF0000\">" + "免费" + "</font>";
                    texString = "报名金额：" + texString + "";
                } else {
                    texString = "<font color=\"#FF0000\">" + leaderBean.getTotalMoney() + "元" + "</font>";
                    texString = "报名金额：" + texString + "";
                }
                // Html.fromHtml turns the font tag into a red span, so only the amount part is
                // coloured.
                mMoney_tv.setText(Html.fromHtml(texString));
            }
        }

        //附加物资信息
        if (activityOrderDetailBean.getFieldList() != null) {
            // Replaces the adapter's rows only when the order has a field list; a null list leaves
            // the rows from a previous load in place.
            mFileUiList.clear();
            mFileUiList.addAll(activityOrderDetailBean.getFieldList());
            mFileUiAdapter.notifyDataSetChanged();
        }
        //团队信息
        GroupInfoBean groupMember = activityOrderDetailBean.getGroupMember();
        // The group block shows only for status "2" or "3" with group data present; inside it each
        // row is hidden when its value is empty.
        if (groupMember == null || (!"2".equals(status) && !"3".equals(status))) {
            mGroup_info_fl.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(groupMember.getGroupName())) {
                mGroup_information_tv.setText(groupMember.getGroupName());
            } else {
                mGroup_information_ll.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(groupMember.getNumber())) {
                mGroup_number_tv.setText(groupMember.getNumber());
            } else {
                mGroup_number_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(groupMember.getLeaderName())) {
                mGroup_leader_name_tv.setText(groupMember.getLeaderName());
            } else {
                mGroup_leader_name_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(groupMember.getLeaderPhone())) {
                mGroup_leader_phone_tv.setText(groupMember.getLeaderPhone());
            } else {
                mGroup_leader_phone_ll.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(groupMember.getCarNumber())) {
                mVehicle_number_tv.setText(groupMember.getCarNumber());
            } else {
                mVehicle_number_ll.setVisibility(View.GONE);
            }
        }
        //领取物资相关信息
        SuppliedRecord suppliedRecord = activityOrderDetailBean.getSuppliedRecord();
        // The supplies rows are shown or hidden on every call; a type1 of "0" reads 本人领取 and any
        // other value reads 帮人代领.
        if (suppliedRecord != null) {
            mRecipient_formula_ll.setVisibility(View.VISIBLE);
            mMaterial_collection_time_ll.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            mMaterial_collection_time_tv.setText(suppliedRecord.getTimeStr());
            if ("0".equals(suppliedRecord.getType1())) {
                mRecipient_formula_tv.setText("本人领取");
            } else {
                mRecipient_formula_tv.setText("帮人代领");
            }
        } else {
            mRecipient_formula_ll.setVisibility(View.GONE);
            mMaterial_collection_time_ll.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        //报名编号
        String code = activityOrderDetailBean.getCode();
        if (TextUtils.isEmpty(code)) {
            mEnroll_number_ll.setVisibility(View.GONE);
        } else {
            mEnroll_number_tv.setText(code);
        }

        //报名时间
        String createDate = activityOrderDetailBean.getCreateDate();
        if (TextUtils.isEmpty(createDate)) {
            mEnroll_time_ll.setVisibility(View.GONE);
        } else {
            mEnroll_time_tv.setText(createDate);
        }
        //支付时间
        //活动状态 1 : 待支付  2 : 已报名  3 : 已完成  4 : 已取消
        String payTime = activityOrderDetailBean.getPayTime();
        // Pay time is hidden for unpaid and cancelled orders even when the server sends one.
        if (TextUtils.isEmpty(payTime) || "1".equals(status) || "4".equals(status)) {
            mPay_time_ll.setVisibility(View.GONE);
        } else {
            mPay_time_tv.setText(payTime);
        }
        //支付方式
        String payType = activityOrderDetailBean.getPayType();
        if (TextUtils.isEmpty(payType)) {
            mPayment_method_ll.setVisibility(View.GONE);
        } else {
            // "0" and "1" map to their own labels, and any other non-empty payType falls through
            // to 支付宝支付.
            if ("0".equals(payType)) {
                mPayment_method_tv.setText("银联支付");
            } else if ("1".equals(payType)) {
                mPayment_method_tv.setText("微信支付");
            } else {
                mPayment_method_tv.setText("支付宝支付");
            }
        }
    }


    //获取订单详情
    private void getOrderDetail(String id) {
        // Posts the order id together with unMask "true" to the order detail address.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("id",id);
        params.put("unMask","true");
        // onStart shows the progress dialog, and both onSuccess and onFailure dismiss it;
        // onFailure leaves the screen as it was.
        HttpHelper.getInstances(this).send(FlowConsts.GETORDERDTLLIST, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    DismissProgressDialog();
                    ActivityOrderBean bean = result.read(ActivityOrderBean.class, CellComAjaxResult.ParseType.GSON);
                    // Code "0" means success: a null orderDtl then changes nothing, while any
                    // other code hides the content frame with INVISIBLE and toasts the server
                    // message. A parse failure or null data lands in the catch below.
                    if ("0".equals(bean.getCode())) {
                        ActivityOrderDetailBean data = bean.getData().getOrderDtl();
                        if (data != null) {
                            mContent_fl.setVisibility(View.VISIBLE);
                            activityOrderDetailBean = data;
                            activityCode = activityOrderDetailBean.getCode();
                            // The field is assigned before initOrderData runs because
                            // initOrderData reads only the field, never the local.
                            initOrderData();
                        }
                    } else {
                        mContent_fl.setVisibility(View.INVISIBLE);
                        ToastUtils.centerShow(ActivityEnrollDetailsActivity.this, bean.getMsg());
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


    //输入物资领取码
    public void showInputDialog() {
        confirm = new AlertDialog.Builder(ActivityEnrollDetailsActivity.this).create();
        confirm.show();
        confirm.setCanceledOnTouchOutside(true);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText placed by the custom layout receive
        // focus and bring up the soft keyboard.
        confirm.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        confirm.getWindow().setContentView(R.layout.input_alertdialog);
        ImageView cancel_iv = (ImageView) confirm.getWindow().findViewById(R.id.cancel_iv);
        TextView title_tv = (TextView) confirm.getWindow().findViewById(R.id.title_tv);
        EditText pwdet = (EditText) confirm.getWindow().findViewById(R.id.pwdet);
        TextView subbtn = (TextView) confirm.getWindow().findViewById(R.id.subbtn);
        title_tv.setText("领取物资");
        pwdet.setHint("请输入物资领取码");
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm.dismiss();
            }
        });
        subbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String toString = pwdet.getText().toString();
                // Empty input only shows a toast and keeps the dialog open; otherwise the code is
                // stored in password and supplied() sends it with the type2 "1" that the caller
                // set.
                if (TextUtils.isEmpty(toString)) {
                    ToastUtils.centerShow(ActivityEnrollDetailsActivity.this, "请输入签到码");
                } else {
                    password = toString;
                    supplied();
                }
            }
        });
        confirm.getWindow().setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams attributes = confirm.getWindow().getAttributes();
        // The input dialog spans the whole window width, unlike the supplies confirmation.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        confirm.getWindow().setAttributes(attributes);
    }


    //取消订单
    public void cancelOrder(String activityId) {
        // Always sends the fixed reason 手动取消 with the order id.
        String url = FlowConsts.CANCEL;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("id", activityId);
        params.put("cancelReason", "手动取消");
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    DismissProgressDialog();
                    SignState signState = result.read(SignState.class, CellComAjaxResult.ParseType.GSON);
                    // On code "0" the screen is updated in place without refetching: the status
                    // text becomes 取消, the pay, cancel and edit buttons hide, and a broadcast
                    // whose action is ActivityEnrollrlActivity's class name goes out. Any other
                    // code only toasts the message.
                    if ("0".equals(signState.getCode())) {
                        mEnroll_status_tv.setText("取消");
                        mOrder_state_iv.setImageDrawable(getResources().getDrawable(R.drawable.cancal));
                        mPay_btn.setVisibility(View.GONE);
                        mCancel_btn.setVisibility(View.GONE);
                        update_btn.setVisibility(View.GONE);
                        //通知ActivityEnrollrlActivity 页面刷新
                        Intent intent = new Intent();
                        intent.setAction(ActivityEnrollrlActivity.class.getName());
                        sendBroadcast(intent);
                    } else {
                        ToastUtils.centerShow(ActivityEnrollDetailsActivity.this, signState.getMsg());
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

    //领取物资
    public void supplied() {
        // Sends the fields set by the supplies button handler and, for coded events, by
        // showInputDialog; calling it before those run would send whatever the fields last held,
        // or nulls.
        String url = FlowConsts.SUPPLIED;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("id", eventId);//活动ID
        params.put("password", password);//物资领取码 没有传空字符串
        params.put("loginId", loginId);//用户id（即resourceId）
        params.put("registrationId", registrationId);//用户报名信息id
        params.put("registrationType", registrationType);//用户组报名类型 0-个人 1-团体
        params.put("type1", type1);//是否是本人领取  0-本人领取  1-帮助代领。 目前只支持本人领取
        params.put("type2", type2);//是否有物资领取码 0-无  1-有
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    DismissProgressDialog();
                    SignState signState = result.read(SignState.class, CellComAjaxResult.ParseType.GSON);
                    // Success disables the supplies button as 已领取, toasts, broadcasts to the list
                    // screen and closes the dialog held in confirm; failure only toasts and leaves
                    // the dialog open so another code can be tried.
                    if ("0".equals(signState.getCode())) {
                        mMaterials_btn.setVisibility(View.VISIBLE);
                        mMaterials_btn.setEnabled(false);
                        mMaterials_btn.setText("已领取");
                        ToastUtils.centerShow(ActivityEnrollDetailsActivity.this, signState.getMsg());
                        //通知ActivityEnrollrlActivity 页面刷新
                        Intent intent = new Intent();
                        intent.setAction(ActivityEnrollrlActivity.class.getName());
                        sendBroadcast(intent);
                        confirm.dismiss();
                    } else {
                        ToastUtils.centerShow(ActivityEnrollDetailsActivity.this, signState.getMsg());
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

    //获取奖牌信息
    public void getMedalInfo(String id) {
        // Called from initOrderData for completed orders, so it runs again on every reload of such
        // an order.
        String url = FlowConsts.GETMEDALINFO;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("id", id);
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    DismissProgressDialog();
                    RegistrationRecordBean bean = result.read(RegistrationRecordBean.class, CellComAjaxResult.ParseType.GSON);
                    if ("0".equals(bean.getCode())) {
                        // A null record leaves the previous medal values untouched, so on a first
                        // load the medal click stays inert.
                        if (bean.getData().getRegistrationRecord() != null) {
                            registrationLeaderBean = bean.getData().getRegistrationRecord();
                            // The dialog title joins event date, two spaces and project name plus
                            // 活动, e.g. date "D" and project "Run" give "D  Run活动".
                            projectName = bean.getData().getEventDate() + "  " + bean.getData().getProjectName() + "活动";
                            manifesto = bean.getData().getManifesto();
                        }
                    } else {
                        ToastUtils.centerShow(ActivityEnrollDetailsActivity.this, bean.getMsg());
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


    //通知领取奖牌
    public void receiveMedal(String id) {
        // Fire-and-forget: there is no onStart, so no progress dialog appears, and the reply is
        // ignored.
        String url = FlowConsts.RECEIVEMEDAL;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("id", id);
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
            }
        });
    }


    /**
     * Inner, non-static class so onReceive can call the activity's finish(); any intent matching
     * the filter registered in initData closes the screen.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //收到广播后关闭当前页面
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; the null check covers a destroy that happens
        // before initData created the receiver.
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
    }
}
