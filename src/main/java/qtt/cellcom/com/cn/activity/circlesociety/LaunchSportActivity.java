/*
 * Turns a booked order, passed in as the "Orders" extra, into a group sport invitation. The order
 * fills the date label and a list with one row per unbroken run of the same field. The user first
 * picks a headcount in a bottom popup, which derives a per-person price and a list of price
 * choices from the order total. Only then can a price be picked; after a declaration is written,
 * publishing posts everything to the server. A "100" reply broadcasts a refresh, returns
 * RESULT_CODE_TWO and finishes.
 */
package qtt.cellcom.com.cn.activity.circlesociety;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.wddd.WdddActivity2;
import qtt.cellcom.com.cn.adapter.OrdersListAdapter;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.PickerView;

/**
 * The activity is its own click listener for the headcount label, the price label and the publish
 * button.
 */
public class LaunchSportActivity extends FragmentActivityBase implements
        View.OnClickListener {
    private Header mHeader;
    //选择日期
    private TextView mLaunch_sport_date_tv;
    //预览
    private TextView mView_tv;
    private MyListView mOrdersListView;
    //选择人数
    private TextView mLaunch_sport_number_tv;
    //选择均摊费用
    private TextView mLaunch_sport_price_tv;
    private EditText mLaunch_sport_content_et;
    //发布按钮
    private Button mPublish_btn;

    /**
     * Read from the intent in initData; it needs at least one detail, since detail 0 is read for
     * the date and the sport code without a check.
     */
    private Orders mOrders;
    /**
     * Grouped rows shown by the adapter: each holds one field name and that run's time sections
     * joined by commas.
     */
    private List<OrderDetailJSON> mOrdersList = new ArrayList<OrderDetailJSON>();

    private OrdersListAdapter mOrdersListAdapter;
    /**
     * Per-slot copies of the order details, used to derive the field name of each run.
     */
    private List<OrderDetailJSON> mOrderDetailJSON = new ArrayList<OrderDetailJSON>();
    /**
     * Last value reported by the picker, whether a headcount or a price; the confirm button passes
     * it on.
     */
    private String mDate = "";
    private static final int RESULT_CODE_TWO = 0x70;
    /**
     * Parsed as a double in initPriceDate, so a value that is not numeric throws there.
     */
    private String mOrderTotal; // 订单总金额
    /**
     * Filled only when a headcount is applied; while it is empty the price picker refuses to open.
     */
    private List<String> mPriceData = new ArrayList<String>();
    private List<String> mNumberData = new ArrayList<String>();
    /**
     * Kind of the picker last opened, "number" or "price".
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_society_launchsportactivity);
        // initView must run first because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mLaunch_sport_date_tv = (TextView) findViewById(R.id.launch_sport_date_tv);
        mView_tv = (TextView) findViewById(R.id.view_tv);
        mOrdersListView = (MyListView) findViewById(R.id.listview);
        mLaunch_sport_number_tv = (TextView) findViewById(R.id.launch_sport_number_tv);
        mLaunch_sport_price_tv = (TextView) findViewById(R.id.launch_sport_price_tv);
        mLaunch_sport_content_et = (EditText) findViewById(R.id.launch_sport_content_et);
        mPublish_btn = (Button) findViewById(R.id.publish_btn);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        mHeader.setTitle("发起运动");
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back also returns RESULT_CODE_TWO, carrying the incoming intent
                        // unchanged.
                        setResult(RESULT_CODE_TWO, getIntent());
                        finish();
                    }
                });
        // Throws if the intent has no extras; the Orders extra is a precondition of this screen.
        mOrders = (Orders)getIntent().getExtras().getSerializable("Orders");
        
        // Only the first detail's date is shown, whatever dates later details carry.
        String openDate = mOrders.getDetailJSON().get(0).getOpenDate();
        if (!TextUtils.isEmpty(openDate)) {
            mLaunch_sport_date_tv.setText(openDate);
        }
        showOrderList();
        
        // Produces "1人" through "10人", ten choices.
        for (int i = 1; i < 11; i ++) {
            mNumberData.add(i + "人");
        }
        mOrderTotal = mOrders.getOrderTotal();
    }
    
    private void initListener() {
        mLaunch_sport_number_tv.setOnClickListener(this);
        mLaunch_sport_price_tv.setOnClickListener(this);
        mPublish_btn.setOnClickListener(this);
        
       // 运动宣言超过50字时提示
        mLaunch_sport_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, so the toast repeats while the text stays over 50
                // characters; the text itself is not cut.
                String text = mLaunch_sport_content_et.getText().toString();
                int length = text.length();
                if (length > 50) {
                    ToastUtils.show(LaunchSportActivity.this, "非常抱歉，运动宣言只能在50字之内");
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        String number;
        String price;
        switch (v.getId()) {
        case R.id.launch_sport_number_tv:
            mType = "number";
            showSelectTimeView(mNumberData, mType);

            break;
        case R.id.launch_sport_price_tv:
            mType = "price";
            // mPriceData is empty until a headcount has been applied through initPriceDate.
            if (mPriceData.size() > 0) {
                showSelectTimeView(mPriceData, mType);
            } else {
                ToastUtils.show(LaunchSportActivity.this, "请先选择人数，才可以选择均摊费用");
            }
            break;
        case R.id.publish_btn: // 发布
            number = mLaunch_sport_number_tv.getText().toString();
            price = mLaunch_sport_price_tv.getText().toString();
            String content = mLaunch_sport_content_et.getText().toString();
            // Picking a new headcount in the picker clears the price label, so a price must be
            // applied again before publishing.
            if (TextUtils.isEmpty(number)) {
                ToastUtils.show(LaunchSportActivity.this, "请选择人数");
            } else if (TextUtils.isEmpty(price)) {
                ToastUtils.show(LaunchSportActivity.this, "请选择平摊费用");
            } else if (TextUtils.isEmpty(content)) {
                ToastUtils.show(LaunchSportActivity.this, "请填写约练宣言");
            } else {
                // Strips the unit suffixes so the server gets bare numbers, e.g. "4人" becomes "4"
                // and "25元/人" becomes "25".
                number = number.replace("人", "");
                price = price.replace("元/人", "");
                launchSport(number, price, content);
            }
            break;
        default:
            break;
        }
    }

    private void showOrderList() {
        String code = "";
        String times = "";
        String sportName = "";
        // Builds code from the slots in order; slots A 8-9, A 9-10, B 8-9 give "8-9,9-10;8-9".
        for (int i = 0; i < mOrders.getDetailJSON().size(); i++) {
           
            OrderDetailJSON orderDetailJSON = mOrders.getDetailJSON().get(i);
            times = times + orderDetailJSON.getTimeSection() + ",";
            
            // 同一场地的时间段以","连接，不同场地之间以";"分隔
            if (i == 0) {
                sportName = orderDetailJSON.getFieldName();
                code = code + mOrders.getDetailJSON().get(i).getTimeSection();   
            } else if ( !orderDetailJSON.getFieldName().equals(sportName)) {
                code = code + ";" +  mOrders.getDetailJSON().get(i).getTimeSection();
                sportName = orderDetailJSON.getFieldName();
            } else {
                code = code + "," + mOrders.getDetailJSON().get(i).getTimeSection(); 
            }
            
            OrderDetailJSON orderDetail = new OrderDetailJSON();
            orderDetail.setCgName(orderDetailJSON.getCgName());
            orderDetail.setSportName(orderDetailJSON.getSportName());
            orderDetail.setOpenDate(orderDetailJSON.getOpenDate());
            orderDetail.setTimeSection(orderDetailJSON.getTimeSection());
            orderDetail.setFieldName(orderDetailJSON.getFieldName());
            mOrderDetailJSON.add(orderDetail);
        }
        // One entry per run of the same field, matching the ";" separators added above.
        String[] codes = code.split(";");
        
        List<String> fieldName = new ArrayList<String>();//场地名称
        List<String> fieldNameTwo = new ArrayList<String>();
        
        for (int i = 0; i < mOrderDetailJSON.size(); i++) {
            fieldNameTwo.add(mOrderDetailJSON.get(i).getFieldName());
        }
        // Drops names equal to the one just kept, leaving one name per run, in the same order as
        // codes.
        for(Iterator<String> it = fieldNameTwo.iterator();it.hasNext();){
            String sPort = it.next();
            
            if(!fieldName.isEmpty() && fieldName.get(fieldName.size() - 1).equals(sPort)){  
                    it.remove();
            }else{
                fieldName.add(sPort);
            }
        }
        // Each unbroken run of one field gives one group and one name, so fields A, B, A give
        // three groups and three rows.
        if (fieldName.size() == codes.length) {
            // Pairs the i-th time group with the i-th field name; if the two counts differ no rows
            // are added and the list stays empty.
            for (int i = 0; i < fieldName.size(); i++) {
                OrderDetailJSON orderJSON = new OrderDetailJSON();
                orderJSON.setTimeSection(codes[i]);
                orderJSON.setFieldName(fieldName.get(i));
                mOrdersList.add(orderJSON);
            }
        }
        mOrdersListAdapter = new OrdersListAdapter(LaunchSportActivity.this, mOrdersList);
        mOrdersListView.setAdapter(mOrdersListAdapter);
        // The preview label is hidden once the list is filled.
        mView_tv.setVisibility(View.GONE);
    }
    
    /**
     * Opens a full-window popup with a picker over list; type decides whether confirm applies a
     * headcount or a price.
     */
    private void showSelectTimeView(List<String> list, final String type) {
        
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout menuLayout = (LinearLayout)inflater.inflate(R.layout.timepicker, null);
        TextView btnCancel = (TextView)menuLayout.findViewById(R.id.btn_cancel);
        TextView btnConfirm = (TextView)menuLayout.findViewById(R.id.btn_confirm);
        PickerView pv_date = (PickerView)menuLayout.findViewById(R.id.minute_pv);
        
        if (menuLayout != null && menuLayout.getParent() != null) {
            ((ViewGroup)menuLayout.getParent()).removeAllViews();
        }
        menuLayout.measure(0, 0);
        
        // Sized to the decor view so the popup and its dimmed background cover the whole window.
        final PopupWindow popupWindow = new PopupWindow(menuLayout, getWindow().getDecorView().getWidth(),
                getWindow().getDecorView().getHeight());
        
        pv_date.setData(list);
        
        pv_date.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String month) {
                // Picking any headcount clears the price label so a price computed for the old
                // headcount cannot be published.
                mDate = month;
                if ("number".equals(type)) {
                    mLaunch_sport_price_tv.setText("");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
                popupWindow.dismiss();
                 // Cancel in headcount mode re-applies the headcount already shown, restoring the
                 // price label and choices that scrolling cleared; with no headcount shown nothing
                 // is restored.
                 if ("number".equals(type)) {
                 CharSequence text =
                 mLaunch_sport_number_tv.getText();
                 if (!TextUtils.isEmpty(text)) {
                 initPriceDate(type, text.toString());
                 }
                 }
                
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Applies whatever the picker last reported through onSelect.
                initPriceDate(type, mDate);
            }
        });
        // Called after the select listener is set, so any selection it reports reaches mDate.
        pv_date.performSelect();
        
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Semi-transparent black fills the area of the popup outside the picker layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setAnimationStyle(R.style.PopupwindowAnimation);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * In headcount mode, shows the headcount and sets the default price to the order total divided
     * by the headcount, truncated, then builds up to eleven sorted choices around it; in price
     * mode the picked label is shown as is.
     */
    private void initPriceDate(String type, String str) {
        if ("number".equals(type)) {
            // Cleared first so choices from an earlier headcount do not pile up.
            mPriceData.clear(); 
            mLaunch_sport_number_tv.setText(str);
            str = str.replace("人", "").trim();
            // The int cast truncates: total 100 over 3 people gives 33. The headcount is at least
            // 1, so no division by zero occurs.
            int i = (int)(Double.parseDouble(mOrderTotal) /Double.parseDouble(str));
            mLaunch_sport_price_tv.setText(i + "元/人");
            int y = i + 1;
            List<Integer> arr = new ArrayList<Integer>();
                // Adds i down to i-5, six values at most, stopping early at 0; for i = 33 that is
                // 33 to 28, for i = 2 it is 2, 1, 0.
                for (int j = i; j >= 0; j --) {
                    if (arr.size() <= 5) {
                        int a = j;
                        arr.add(a);
                    } else{
                        break;
                    }
                }
                int z = y;
                // Adds the five values above i, so for i = 33 the sorted list runs 28 to 38,
                // eleven entries.
                for(int k = z; k < z + 5; k ++) {
                    int b = k;
                    arr.add(b);
                }
            Collections.sort(arr);
            for (int n = 0; n < arr.size(); n ++) {
                mPriceData.add((arr.get(n) + "元/人"));
            }
        } else {
            mLaunch_sport_price_tv.setText(str);
        }
    }

    /**
     * 发起运动
     */
    private void launchSport(String number, String price, String declaration) {
        CellComAjaxParams params = new CellComAjaxParams();
        // A saved URL is used when present; otherwise it is derived from the stadium query URL by
        // swapping the endpoint path.
        String getCollectionURL = PreferencesUtils.getString(LaunchSportActivity.this, "submitAboutPractice");
        if (TextUtils.isEmpty(getCollectionURL)) {
            getCollectionURL = PreferencesUtils.getString(LaunchSportActivity.this, "queryStadiumAll");
            getCollectionURL = getCollectionURL.replace("androidstadium/queryStadiumAll",
                    "androidsocialteam/submitAboutPractice");
        }
        params.put("orderCode", mOrders.getCode());
        params.put("sportCode", mOrders.getDetailJSON().get(0).getSportCode());
        params.put("nums", number);
        params.put("price", price);
        params.put("declaration", declaration);
        params.put("userId", PreferencesUtils.getString(LaunchSportActivity.this, "resourceId"));
        // Sent as a POST; the reply arrives in the callback while this method has already
        // returned.
        HttpHelper.getInstances(LaunchSportActivity.this).send(getCollectionURL, params,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        if (TextUtils.isEmpty(result.getResult())) {
                            ToastUtils.show(LaunchSportActivity.this, "发布失败");
                        } else {
                            try {
                                // The reply is read as a JSON array of code then message; the
                                // message is shown whatever the code.
                                JSONArray jsonArray = new JSONArray(result.getResult());
                                String code = jsonArray.getString(0);
                                String message = jsonArray.getString(1);
                                ToastUtils.show(LaunchSportActivity.this, message);
                                // Only "100" counts as success; any other code leaves the screen
                                // open so the user can retry.
                                if ("100".equals(code)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("data", "updata");
                                    // The broadcast action is the order list activity's class
                                    // name, with data "updata" telling receivers to refresh.
                                    intent.setAction(WdddActivity2.class.getName());
                                    sendBroadcast(intent);
                                    setResult(RESULT_CODE_TWO, intent);
                                    finish();
                                }
                            } catch (Exception e) {
                                // Any parse or index error in the reply is reported as a failed
                                // publish.
                                ToastUtils.show(LaunchSportActivity.this, "发布失败");
                            }
                        }
                        
                    }

                });
    }
}
