/*
 * Shows the screen reached after an order is paid. It reads the Orders object and the pay type
 * from the launching intent, fills the time, number, price and payment-method labels, and offers
 * to book the same venue again or open the order's details. It talks to earlier screens only
 * through broadcasts whose action is another activity's class name. After the labels are filled it
 * asks the server for a share campaign. If one exists, a dialog lets a logged-in user call
 * getShareInfo, which starts a Umeng share whose activity results are forwarded in
 * onActivityResult.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity3;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.stadium.PublicStadiumOrderActivity;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.bean.ActivitiesBase;
import qtt.cellcom.com.cn.bean.ActivitiesShareInfoBase;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ShareUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

public class OrderSuccessActivity extends FragmentActivityBase implements View.OnClickListener {
    private Header mHeader;
    private TextView mPlace_order_time_tv;
    private TextView mOrder_number_tv;
    private TextView mOrder_price_tv;
    private TextView mPayment_method_tv;
    private LinearLayout mContinue_order_ll;
    private Button mOrder_details_btn;
    /**
     * Order received under the "orders" extra; it stays null if that extra is absent, which is why
     * both button branches check it before building an intent.
     */
    private Orders mSportOrder;
    private String code;
    /**
     * Value of the "from" extra. When it is empty or missing, each resume only asks the order list
     * to refresh; any other value makes each resume close the earlier booking screens instead.
     */
    private String fromClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds the fields that initData and upDateView write to, and
        // initListener attaches click handlers to those same views last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_success_activity);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mHeader=findViewById(R.id.header);
        mPlace_order_time_tv=findViewById(R.id.place_order_time_tv);
        mOrder_number_tv=findViewById(R.id.order_number_tv);
        mOrder_price_tv=findViewById(R.id.order_price_tv);
        mPayment_method_tv=findViewById(R.id.payment_method_tv);
        mContinue_order_ll=findViewById(R.id.continue_order_ll);
        mOrder_details_btn=findViewById(R.id.order_details_btn);
    }

    private void initData() {
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        // Broadcast whose action is OrderDetailActivity3's class name and which has no extras, so
        // any receiver registered for that action is notified as soon as this screen is created.
        Intent intent=new Intent();
        intent.setAction(OrderDetailActivity3.class.getName());
        sendBroadcast(intent);
        mHeader.setTitle("支付成功");
        mHeader.setLeftImageVewRes(R.drawable.main_left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fromClass = getIntent().getStringExtra("from");
        mSportOrder=(Orders) getIntent().getSerializableExtra("orders");
        upDateView(mSportOrder);

        getShareList(OrderSuccessActivity.this);
    }

    private void initListener() {
        mContinue_order_ll.setOnClickListener(this);
        mOrder_details_btn.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, e.g. coming back from a share app or
        // the login screen, so these broadcasts are sent again each time rather than once.
        if(TextUtils.isEmpty(fromClass)){
            Intent intent=new Intent();
            intent.putExtra("data","updata");
            intent.setAction(WdddActivity2.class.getName());
            sendBroadcast(intent);
        }else{
            closingProcess();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.continue_order_ll:
                //继续预定
                if(mSportOrder!=null) {
                    Intent intent = new Intent(OrderSuccessActivity.this, StadiumDetailActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resourceid", mSportOrder.getCgId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // finish() removes this screen, so pressing back from the venue page does not
                    // return to the success page.
                    finish();
                }
                break;
            case R.id.order_details_btn:
                //订单详情
                if(mSportOrder!=null) {
                    Intent intent = new Intent(OrderSuccessActivity.this, OrderDetailActivity3.class);
                    intent.putExtra("code", mSportOrder.getCode());
                    Bundle bundle=new Bundle();
                    // Sets status "1" on the order object before it is put into the bundle, so the
                    // detail screen receives that status rather than the one this screen was
                    // given.
                    mSportOrder.setStatus("1");
                    bundle.putSerializable("orders", mSportOrder);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the labels; the price label appends 元 to the total, e.g. a total of 58 shows as 58元.
     */
    private void upDateView(Orders orders) {
        mPlace_order_time_tv.setText(orders.getCreateDate());
        mOrder_number_tv.setText(orders.getCode());
        mOrder_price_tv.setText(orders.getOrderTotal()+"元");
        // The payment label comes from the "pay_type" extra: "zfb" shows 支付宝, "wx" shows 微信, and
        // any other value, whether empty or missing, shows 其他.
        String type=getIntent().getStringExtra("pay_type");
        if(!TextUtils.isEmpty(type)){
            if("zfb".equals(type)){
                mPayment_method_tv.setText("支付宝");
            }else if("wx".equals(type)){
                mPayment_method_tv.setText("微信");
            }else{
                mPayment_method_tv.setText("其他");
            }
        }else{
            mPayment_method_tv.setText("其他");
        }
    }

    /**
     * 关闭上级界面
     */
    public void closingProcess(){
        // Closes the earlier flow screens by broadcast, each carrying data "close". Exactly one of
        // StadiumNoOrderNoActivityTow or PublicStadiumOrderActivity is targeted, chosen by whether
        // fromClass equals the first name. The venue detail and venue list screens are then always
        // targeted. The list screen's receiver finishes on any broadcast with its action.
        if("StadiumNoOrderNoActivityTow".equals(fromClass)){
            Intent intent=new Intent();
            intent.putExtra("data","close");
            intent.setAction(StadiumNoOrderNoActivityTow.class.getName());
            sendBroadcast(intent);

        }else {
            Intent intent=new Intent();
            intent.putExtra("data","close");
            intent.setAction(PublicStadiumOrderActivity.class.getName());
            sendBroadcast(intent);
        }

        //关闭查看场馆详情页面
        Intent intent=new Intent();
        intent.putExtra("data","close");
        intent.setAction(StadiumDetailActivity2.class.getName());
        sendBroadcast(intent);

        //关闭场馆列表页面
        Intent intentst=new Intent();
        intentst.putExtra("data","close");
        intentst.setAction(SelStadiumAcivityTwo.class.getName());
        sendBroadcast(intentst);

    }



    public void getShareList(Context context) {
        // The URL comes from the stored "getShareList" preference. When that is empty, it is
        // derived from the stored "queryStadiumAll" URL by swapping the path, e.g.
        // ".../androidstadium/queryStadiumAll" becomes ".../androidshare/getShareList".
        String url = PreferencesUtils.getString(context, "getShareList");
        if (TextUtils.isEmpty(url)){
            String url1 = PreferencesUtils.getString(context, "queryStadiumAll");
            url = url1.replace("androidstadium/queryStadiumAll","androidshare/getShareList");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        String signature = "";//签名
        params.put("key", signature);
        HttpHelper.getInstances(context).send(
                url, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult data) {
                        try {
                            // The response is read as an array. The dialog is shown only when a
                            // first element exists and its totalRecord is non-zero, and the dialog
                            // always uses the first entry of that element's list.
                            final ActivitiesBase[] activitiesBases = data.read(ActivitiesBase[].class, CellComAjaxResult.ParseType.GSON);
                            if (activitiesBases != null && activitiesBases.length > 0 && activitiesBases[0].getTotalRecord() != 0) {
                                SelStadiumTools.showActivitiesAlertDialog(OrderSuccessActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View
                                                                v) {
                                        // Login is checked when the dialog is clicked, not when it
                                        // is shown. An empty "resourceId" preference means not
                                        // logged in, so a toast and the login screen appear
                                        // instead of a share request.
                                        String userId = PreferencesUtils.getString(context, "resourceId");
                                        if (TextUtils.isEmpty(userId)) {
                                            ToastUtils.centerShow(context, "先登录才可以参与活动");
                                            OpenActivity(LoginActivity2.class);
                                        } else {
                                            getShareInfo(context, activitiesBases[0].getList().get(0).getResourceid());

                                        }
                                    }
                                }, activitiesBases[0].getList().get(0));
                            }
                        } catch (Exception e) {
                            // Parse failures and an empty list inside the first element land here,
                            // so no dialog is shown and nothing is reported to the user.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests the share content for campaign sid on behalf of the logged-in user. It uses the
     * same URL fallback as getShareList, but with the "subShare" preference and path.
     */
    public void getShareInfo(final Context context, String sid) {

        String url = PreferencesUtils.getString(context, "subShare");
        if (TextUtils.isEmpty(url)) {
            String url1 = PreferencesUtils.getString(context, "queryStadiumAll");
            url = url1.replace("androidstadium/queryStadiumAll", "androidshare/subShare");
        }
        String userId = PreferencesUtils.getString(context, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("sid", sid);
        HttpHelper.getInstances(context).send(
                url, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult data) {
                        try {
                            // The static campaign dialog is dismissed and cleared as soon as a
                            // response arrives, before parsing, so it closes even when the result
                            // is not a success.
                            if (null != SelStadiumTools.dialog) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                            ActivitiesShareInfoBase resultBase = data.read(ActivitiesShareInfoBase.class, CellComAjaxResult.ParseType.GSON);
                            // Sharing starts only when returnCode equals "success" ignoring case;
                            // any other code just leaves the dialog closed.
                            if (null != resultBase && "success".equalsIgnoreCase(resultBase.getReturnCode())) {
                                UMImage image = new UMImage(context, resultBase.getData().getShareLogo());
                                // The context is cast to Activity; on the shown call path it is
                                // this activity, passed from initData through getShareList. The
                                // share text is passed twice, in the third and fifth argument
                                // positions.
                                ShareUtils.getInstance().initData((Activity) context, image, resultBase.getData().getShareInfo(),
                                        resultBase.getData().getLinkUrl(), resultBase.getData().getShareInfo(), new UMShareListener() {
                                            // All four Umeng callbacks are empty, so the share
                                            // outcome changes nothing on this screen.
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {

                                            }
                                        }).shareUM();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the Umeng SDK can complete share flows that return to
        // this activity through onActivityResult.
        UMShareAPI.get(OrderSuccessActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
