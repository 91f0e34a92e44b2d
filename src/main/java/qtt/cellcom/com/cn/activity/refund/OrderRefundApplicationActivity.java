/*
 * Shows a refund application screen for one booked order and submits the refund request to the
 * server. onCreate binds the views, then initData reads the Orders extra, starts the refund-ratio
 * query, merges detail lines that share a store id, and fills in the date, sport, totals and
 * coupon text. Pressing the submit button checks the reason, asks the server for the ratio again
 * and shows a confirmation dialog. On confirmation, submitApplication posts the request, opens the
 * success screen, broadcasts refresh actions and finishes. A global layout listener lifts the root
 * layout while the soft keyboard appears open and is removed in onDestroy.
 */
package qtt.cellcom.com.cn.activity.refund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.OrderDetailActivity3;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.OrdersListAdapter2;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.OrderRefund;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;

public class OrderRefundApplicationActivity extends FragmentActivityBase implements View.OnClickListener{
    private static final String TAG = "OrderRefundActivity";
    private Header mHeader;
    // 场馆项目
    private TextView mStadium_project_tv;
    // 预定时间
    private TextView mStadium_date_tv;
    // 商品展示
    private MyListView mListview;
    //总金额
    private TextView mTotal_price_tv;
    // 可退款金额
    private TextView mRefund_price_tv;
    // 退款比例
    private TextView mRefund_scale_tv;
    // 退款理由
    private EditText mReason_et;
    //个数限制
    private TextView mReason_number_tv;
    // 申请退款
    private TextView mRefund_btn;
    private Context context;
    private RelativeLayout mParent_layout;
    //实付款
    private TextView mPay_price_tv;
    // 优惠券
    private TextView mCoupon_tv;

    /**
     * Read from the "orders" extra in initData; the ratio query, the submit flow and the success
     * intent all dereference it, so it must be set before any of them run.
     */
    private Orders mOrder;
    /**
     * Sent as "money" on submit: first estimated in initData as order total times scale, then
     * replaced by the server's refMoney in the submit callback before the dialog appears.
     */
    private String mMoney;

    /**
     * Holds the most recently parsed ratio response; each query callback overwrites it.
     */
    private RefundRatio refundRatio;
    /**
     * Set to "1" in onClick before submitApplication reads it as the "type" parameter.
     */
    private String mType = "";

    /**
     * Baseline display height in pixels, compared with the visible window frame to guess whether
     * the keyboard is open.
     */
    private int mScreenHeight;
    /**
     * Last known keyboard state, so the layout is moved only when that state changes.
     */
    private boolean mIsSoftKeyboardShowing;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData and the ratio callback write into
        // the bound views.
        setContentView(R.layout.order_refund_application_activity2);
        context = OrderRefundApplicationActivity.this;
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mHeader = ((Header)findViewById(R.id.header));
        mParent_layout = (RelativeLayout)findViewById(R.id.main_parent_layout);
        mStadium_project_tv = (TextView)findViewById(R.id.stadium_project_tv);
        mStadium_date_tv = (TextView)findViewById(R.id.stadium_date_tv);
        mListview = (MyListView)findViewById(R.id.listview);
        mTotal_price_tv = (TextView)findViewById(R.id.total_price_tv);
        mRefund_price_tv = (TextView)findViewById(R.id.refund_price_tv);
        mRefund_scale_tv = (TextView)findViewById(R.id.refund_scale_tv);
        mReason_et = (EditText)findViewById(R.id.reason_et);
        mReason_number_tv = (TextView)findViewById(R.id.reason_number_tv);
        mRefund_btn = (TextView)findViewById(R.id.refund_btn);
        mPay_price_tv = (TextView)findViewById(R.id.pay_price_tv);
        mCoupon_tv = (TextView)findViewById(R.id.coupon_tv);
    }

    private void initData() {

        // Expects the launching intent to carry extras, including a serialized Orders under
        // "orders" and optionally a double "refundScale".
        Bundle bundle = getIntent().getExtras();

        mOrder = (Orders) bundle.getSerializable("orders");
        // The query is asynchronous; the refund amount and type views stay unfilled until its
        // callback runs.
        queryOrderRefundRatio();

        mHeader.setTitle("退订申请");
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        mIsSoftKeyboardShowing = false;
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // Keyboard height estimate. Example: screen 1920, visible frame 1000 tall gives
                // heightDiff 920, more than 1920/3 = 640, so the keyboard counts as shown and the
                // layout moves up by offset 640 + 200 = 840 px.
                int heightDiff = mScreenHeight - (r.bottom - r.top);
                int offset = mScreenHeight / 3 + 200;

                boolean isShowing;
                if (heightDiff > mScreenHeight / 3) {
                    isShowing = true;
                } else {
                    isShowing = false;
                }
                // Only a transition in either direction updates the flag and moves the layout, so
                // repeated layout passes in the same state do nothing.
                if (mIsSoftKeyboardShowing == true && isShowing == false) {
                    //隐藏输入法
                    mIsSoftKeyboardShowing = isShowing;
                    mParent_layout.setY(0);
                } else if (mIsSoftKeyboardShowing == false && isShowing == true) {
                    //显示输入法
                    mIsSoftKeyboardShowing = isShowing;
                    mParent_layout.setY(-offset);
                }

            }
        };
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(mLayoutChangeListener);

        mOrder.getPayment();
        // Removing duplicates below acts only on this new list, but setSelNum changes the same
        // detail objects that the order holds.
        final List<OrderDetailJSON> list = new ArrayList<>();
        list.addAll(mOrder.getDetailJSON());
        // Counts how many detail lines share each line's store id. Example: store ids A, A, B give
        // selNum 2, 2, 1.
        for (int i = 0; i < list.size(); i++) {
            OrderDetailJSON detailJSON = list.get(i);
            int count = 0;
            for (int j = 0; j < list.size(); j++) {
                if (detailJSON.getStoreid().equals(list.get(j).getStoreid())) {
                    count = count + 1;
                }
            }
            detailJSON.setSelNum(count);
        }
        // Keeps the first line for each store id and drops later ones; j walks down from the end,
        // so a removal never shifts an index still to be checked. A, A, B becomes A(2), B(1).
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getStoreid().equals(list.get(i).getStoreid())) {
                    list.remove(j);
                }
            }
        }
        OrdersListAdapter2 adapter2 = new OrdersListAdapter2(OrderRefundApplicationActivity.this, list);
        mListview.setAdapter(adapter2);

        // Date and sport come from the first line of the unmerged detail list, so the order must
        // have at least one detail line.
        String dateString = mOrder.getDetailJSON().get(0).getOpenDate();
        mStadium_date_tv.setText(dateString + "  " + "(周" + TimeUtils.getWeek(dateString) + ")");
        mStadium_project_tv.setText( mOrder.getDetailJSON().get(0).getSportName());

        // Example: A with priceTotal "50" and selNum 2 plus B with "30" and 1 gives total 130.
        double total = totalAmount(list);
		mTotal_price_tv.setText("¥" + DoubleUtil.formatStr(String.valueOf(total)));

		mPay_price_tv.setText("¥" + mOrder.getOrderTotal());
		// The gap between the computed total and the paid orderTotal is shown as the coupon
		// amount. With total 130 and paid 100 it shows 30, and a negative gap is shown with a "-¥"
		// prefix.
		double cuoponMoney = total
				- Double.parseDouble(mOrder.getOrderTotal());
		if (cuoponMoney >= 0) {
			mCoupon_tv.setText("¥" + DoubleUtil.formatStr(String.valueOf(cuoponMoney)));
		} else {
			mCoupon_tv.setText("-¥" + DoubleUtil.formatStr(String.valueOf(Math.abs(cuoponMoney))));
		}

		// Falls back to 0.8 when the extra is absent, so a paid total of 100 gives an initial
		// mMoney of the product 80.
		Double scaleDouble = bundle.getDouble("refundScale",0.8);
        mMoney = String.valueOf(DoubleUtil.mul(Double.valueOf(Double.parseDouble(mOrder
                .getOrderTotal())), scaleDouble));
    }


    private void initListener() {
        mRefund_btn.setOnClickListener(this);
        mReason_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the real length over 100 even past the limit; the text is not
                // cut here, and the limit is enforced by the toast below and by the check in
                // onClick.
                int number = mReason_et.getText().toString().length();
                if(number > 100){
                    mReason_number_tv.setText(number + "/100");
                }else if(number >= 0){
                    mReason_number_tv.setText(number + "/100");
                }else{
                    mReason_number_tv.setText("0" +"/100");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = mReason_et.getText().toString().length();
                if(number > 100){
                    ToastUtils.getInsance().show("退款理由在100字之内");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends phone, user id and order code; only onSuccess is overridden here, so this method adds
     * no handling when the request fails.
     */
    private void queryOrderRefundRatio() {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("mobilephone", PreferencesUtils.getMobilePhone(context));
        params.put("userId", PreferencesUtils.getUserId(context));
        params.put("orderCode", mOrder.getCode());
        HttpHelper.getInstances(context).send("https://api.sportbooking.example/sportinterNew/androidrefundlogs/getRefundRatio.do",
                params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        Log.d(TAG, "onSuccess: " + result.getResult());
                        // Parses the whole response into RefundRatio; refMoney and type fill the
                        // refund amount and ratio views.
                        refundRatio = result.readJson(RefundRatio.class);
                        mRefund_price_tv.setText("¥"+ refundRatio.getRefMoney());
                        mRefund_scale_tv.setText(refundRatio.getType());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_btn:
                mType = "1";
                // The submit request takes user id and phone from the "resourceId" and
                // "mobilePhone" preferences, while the ratio request uses the getUserId and
                // getMobilePhone helpers.
                final String mUserId = PreferencesUtils.getString(this, "resourceId");
                final String mMobilephone = PreferencesUtils.getString(this, "mobilePhone");
                final String mInfo = mReason_et.getText().toString();
                // An empty reason, or one longer than 100 characters, stops here before any
                // analytics event or request.
                if(TextUtils.isEmpty(mInfo)){
                    ToastUtils.getInsance().show("请输入退款理由");
                    return;
                }else{
                    if(mInfo.length() > 100){
                        ToastUtils.getInsance().show("退款理由在100字之内");
                        return;
                    }
                }
                MobclickAgent.onEvent(OrderRefundApplicationActivity.this, "debookSubmmit");
                CellComAjaxParams params = new CellComAjaxParams();
                params.put("mobilephone", PreferencesUtils.getMobilePhone(context));
                params.put("userId", PreferencesUtils.getUserId(context));
                params.put("orderCode", mOrder.getCode());
                // Repeats the ratio request so the dialog shows the server's current terms and
                // mMoney comes from the server's refMoney instead of the local scale estimate.
                HttpHelper.getInstances(context).send("https://api.sportbooking.example/sportinterNew/androidrefundlogs/getRefundRatio.do",
                        params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                            @Override
                            public void onSuccess(CellComAjaxResult result) {
                                Log.d(TAG, "onSuccess: " + result.getResult());
                                refundRatio = result.readJson(RefundRatio.class);
                                mRefund_price_tv.setText("¥"+ refundRatio.getRefMoney());
                                mRefund_scale_tv.setText(refundRatio.getType());
                                mMoney = String.valueOf(refundRatio.getRefMoney());
                                // The listener passed first belongs to the first button and
                                // dismisses the dialog, then submits. The second only dismisses
                                // it, leaving the screen as it was.
                                SelStadiumTools.showAlertDialogTip(context, "温馨提示",refundRatio.getRefShow() + "\n" + refundRatio.getConfirm(), "狠心退订", "我再想想", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SelStadiumTools.dismiss();
                                        submitApplication(mUserId, mMobilephone, mOrder.getCode(), mInfo, mMoney);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SelStadiumTools.dismiss();
                                    }
                                });
                            }
                        });


                break;
        }
    }




    @Override
    protected void onDestroy() {
        // Unregisters the keyboard listener added in initData, so the decor view stops calling
        // into this activity after it is destroyed.
        getWindow().getDecorView().getViewTreeObserver()
                .removeOnGlobalLayoutListener(mLayoutChangeListener);
        super.onDestroy();
    }

    /**
     * Posts the refund request; type comes from mType and money is the string built earlier, not
     * recomputed here.
     */
    private void submitApplication(String userId, String mobilephone, String code, String info, String money) {

        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("orderCode", code);
        params.put("type", mType);
        params.put("info", info);
        params.put("money", money);
        params.put("mobilephone", mobilephone);

        HttpHelper.getInstances(OrderRefundApplicationActivity.this).send("https://api.sportbooking.example/sportinterNew/androidrefundlogs/submitRefundLogs.do",
                params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opened here is closed on both the failure and the
                        // success path.
                        ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {

                        try{
                            DismissProgressDialog();
                            // The response is read as a JSON array [status, payload]. "1" means
                            // the payload is an array of OrderRefund, "-100" means it is a message
                            // to show, and any other status gets the generic failure toast.
                            if(TextUtils.isEmpty(result.getResult())){
                                ToastUtils.show(OrderRefundApplicationActivity.this, "抱歉，申请退款失败！");
                                return;
                            }
                            JSONArray array = new JSONArray(result.getResult());
                            String resultBack = array.getString(0);
                            if("1".equals(resultBack)){
                                // Replaces the result text with the inner array so Gson can parse
                                // it as OrderRefund[]; only the first element is passed on, so an
                                // empty array ends in the catch below.
                                result.setResult(array.getJSONArray(1).toString());
                                OrderRefund[] orderRefundss = result.read(OrderRefund[].class, CellComAjaxResult.ParseType.GSON);
                                Intent intent = new Intent(OrderRefundApplicationActivity.this ,OrderRefundSuccessActivity.class);
                                intent.putExtra("OrderRefund", orderRefundss[0]);
                                intent.putExtra("cgId", mOrder.getCgId());
                                startActivity(intent);
                                // The action names equal the order list and order detail activity
                                // class names, so receivers registered under those names can
                                // refresh; the list receives data "updata".
                                Intent receiverIntent = new Intent();// 创建Intent对象
                                receiverIntent.putExtra("data", "updata");
                                receiverIntent.setAction(WdddActivity2.class.getName());
                                sendBroadcast(receiverIntent);

                                Intent receiverIntent1 = new Intent();// 创建Intent对象
                                receiverIntent1.setAction(OrderDetailActivity3.class.getName());
                                sendBroadcast(receiverIntent1);
                                // Finishing after starting the success screen means Back does not
                                // return to this form.
                                finish();
                            }else if("-100".equals(resultBack)){
                                ToastUtils.show(OrderRefundApplicationActivity.this, array.getString(1));
                            }else{
                                ToastUtils.show(OrderRefundApplicationActivity.this, "抱歉，申请退款失败！");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtils.show(OrderRefundApplicationActivity.this, "抱歉，申请退款失败！");
                        }


                    }
                });
    }


    /**
     * Adds priceTotal times selNum for each merged line and returns 0 for an empty list; a
     * priceTotal that is not numeric makes Double.parseDouble throw.
     */
    private double totalAmount(List<OrderDetailJSON> datas){
        Double total = 0d;
        if(datas.size() > 0){
            for (OrderDetailJSON item : datas){
                total = DoubleUtil.add(DoubleUtil.mul(Double.parseDouble(item.getPriceTotal()), (double) item.getSelNum()), total);
            }
        }
        return total;
    }
}
