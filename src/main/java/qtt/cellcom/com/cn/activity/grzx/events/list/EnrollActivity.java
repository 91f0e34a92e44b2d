/*
 * Drives an event sign-up screen that holds two EnrollFragment tabs in one container, one for
 * personal sign-up and one for team sign-up. onCreate runs initView, initData and initListener in
 * that order: views are looked up, then filled from Intent extras, then wired to onClick. The
 * selectType field (0 personal, 1 team) decides which fragment showContent reveals and which one
 * submit and broadcasts reach. The price text and the agreement flag live here and are handed to
 * whichever fragment submits. An in-app broadcast receiver, registered in initData and removed in
 * onDestroy, can set the agreement, close the screen, or push new counts and a team price.
 */
package qtt.cellcom.com.cn.activity.grzx.events.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.torbedex.sport.R;

import java.util.ArrayList;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.events.order.ActivityEnrollrlActivity;
import qtt.cellcom.com.cn.bean.EventFieldList;

public class EnrollActivity extends FragmentActivityBase implements View.OnClickListener {
    private LinearLayout mType_ll;
    private View mLine0;
    private LinearLayout mAgreen_ll;
    private TextView mAgreen_tv;
    private TextView mReceive_by_myself_tv;
    private TextView mReceive_by_other_tv;
    private ImageView backiv;
    private TextView titletv;
    private TextView ordertv;
    private TextView mType_tv;
    /**
     * Agreement checkbox state, passed to the fragment on submit; toggled by the agree row and
     * forced true by an "agreen" broadcast.
     */
    private boolean isAgreen;
    private LinearLayout mTips_ll;
    private LinearLayout mCancel_ll;
    private TextView mPrice_tv;
    private TextView mSubbtn;
    /**
     * When true, the bottom bar and the declaration block are hidden; only the personal fragment
     * receives this flag and the orderId.
     */
    private boolean update;

    /**
     * Defaults to 0, so the first showContent call always builds the personal fragment.
     */
    private int selectType;
    private ImageView mAgreen_iv;
    private String orderId;
    private String title;
    private String type;
    private String price;
    /**
     * Price shown on the team tab; starts equal to price and can be replaced by showPrice or a
     * broadcast.
     */
    private String teamPrice;
    private int eventId;
    private int sex;
    private String teamId;
    private String disclaimer;
    private String isOther;
    private LinearLayout bottomBar;
    private LinearLayout activity_declare_ll;
    private String groupPersonType;

    /**
     * Created lazily by showContent and then only hidden or shown, so its entered data survives
     * tab switches.
     */
    private EnrollFragment myselfFragment;

    private EnrollFragment otherFragment;
    private ReceiveBroadCast receiveBroadCast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_collection);
        // Must run before initData, which writes into the views found here.
        initView();
        initData();
        initListener();
    }

    public void initView() {
        mReceive_by_myself_tv = (TextView) findViewById(R.id.receive_by_myself_tv);
        mReceive_by_other_tv = (TextView) findViewById(R.id.receive_by_other_tv);
        backiv = (ImageView) findViewById(R.id.backiv);
        titletv = (TextView) findViewById(androidx.media.R.id.title);
        ordertv = (TextView) findViewById(R.id.order_tv);
        mType_tv = (TextView) findViewById(R.id.type_tv);
        mType_ll = (LinearLayout) findViewById(R.id.type_ll);
        mLine0 = findViewById(R.id.line0);
        mAgreen_iv = (ImageView) findViewById(R.id.agreen_iv);
        mAgreen_ll = (LinearLayout) findViewById(R.id.agreen_ll);
        mAgreen_tv = (TextView) findViewById(R.id.agreen_tv);
        mTips_ll = (LinearLayout) findViewById(R.id.tips_ll);
        mCancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);
        mPrice_tv = (TextView) findViewById(R.id.price_tv);
        mSubbtn = (TextView) findViewById(R.id.subbtn);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        activity_declare_ll = findViewById(R.id.activity_declare_ll);
    }

    public void initData() {
        // Missing extra means a normal sign-up, not an update.
        update = getIntent().getBooleanExtra("update", false);
        if (update) {
            bottomBar.setVisibility(View.GONE);
            activity_declare_ll.setVisibility(View.GONE);
        }
        orderId = getIntent().getStringExtra("orderId");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        price = getIntent().getStringExtra("price");
        // eventId defaults to 0 and sex defaults to 2 when the extras are absent; both are
        // forwarded to the fragments unchanged.
        eventId = getIntent().getIntExtra("eventId", 0);
        sex = getIntent().getIntExtra("sex", 2);
        teamId = getIntent().getStringExtra("teamId");
        disclaimer = getIntent().getStringExtra("disclaimer");
        isOther = getIntent().getStringExtra("isOther");
        groupPersonType = getIntent().getStringExtra("groupPersonType");
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // The action is this class's name and the receiver is not exported, so only broadcasts
        // sent inside the app with that action arrive.
        filter.addAction(EnrollActivity.class.getName());
        ContextCompat.registerReceiver(this, receiveBroadCast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        titletv.setText(title);
        showContent();
        // Types "0" and "1" hide the personal/team tab row and show a plain type label; any other
        // type shows the tabs so the team fragment can be reached.
        if ("0".equals(type)) {
            mType_ll.setVisibility(View.GONE);
            mType_tv.setVisibility(View.VISIBLE);
            mLine0.setVisibility(View.GONE);


        } else if ("1".equals(type)) {
            mType_ll.setVisibility(View.GONE);
            mType_tv.setVisibility(View.VISIBLE);
            mLine0.setVisibility(View.GONE);
        } else {
            mType_ll.setVisibility(View.VISIBLE);
            mType_tv.setVisibility(View.GONE);
        }

        teamPrice = price;
        // price must be a numeric string: parseFloat throws on null or text. For example "0" or
        // "0.00" shows 免费 with button 报名, while "25" shows 25元 with button 报名并支付.
        if (Float.parseFloat(teamPrice) == 0) {
            mPrice_tv.setText("免费");
            mSubbtn.setText("报名");
        } else {
            mPrice_tv.setText(price + "元");
            mSubbtn.setText("报名并支付");
        }

    }

    public void initListener() {
        mReceive_by_myself_tv.setOnClickListener(this);
        mReceive_by_other_tv.setOnClickListener(this);
        mCancel_ll.setOnClickListener(this);
        mAgreen_ll.setOnClickListener(this);
        mAgreen_tv.setOnClickListener(this);
        mSubbtn.setOnClickListener(this);
        backiv.setOnClickListener(this);
        ordertv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_tv:
                Intent intent = new Intent();
                intent.setClass(EnrollActivity.this, ActivityEnrollrlActivity.class);
                intent.putExtra("currIndex", 0);
                startActivity(intent);
                break;
            case R.id.receive_by_myself_tv://个人报名
                mReceive_by_myself_tv.setTextColor(getResources().getColor(R.color.white));
                mReceive_by_myself_tv.setBackground(getResources().getDrawable(R.drawable.material_left_select));
                mReceive_by_other_tv.setTextColor(getResources().getColor(R.color.blue));
                mReceive_by_other_tv.setBackground(getResources().getDrawable(R.drawable.material_right_no_select));
                selectType = 0;
                // Switching back to the personal tab restores the individual price from price, not
                // from teamPrice.
                mPrice_tv.setText(Float.parseFloat(price) == 0 ? "免费" : price + "元");
                showContent();
                break;
            case R.id.receive_by_other_tv://跑团报名
                mReceive_by_myself_tv.setTextColor(getResources().getColor(R.color.blue));
                mReceive_by_myself_tv.setBackground(getResources().getDrawable(R.drawable.material_left_no_select));
                mReceive_by_other_tv.setTextColor(getResources().getColor(R.color.white));
                mReceive_by_other_tv.setBackground(getResources().getDrawable(R.drawable.material_right_select));
                selectType = 1;
                // Unlike the personal tab, a zero team price still shows a number, such as "0元".
                mPrice_tv.setText(teamPrice + "元");
                showContent();
                break;
            case R.id.backiv:
                finish();
                break;
            case R.id.agreen_ll:
                // Each click flips the flag and swaps the icon to match.
                if (isAgreen) {
                    isAgreen = false;
                    mAgreen_iv.setImageDrawable(getResources().getDrawable(R.drawable.agreenot));
                } else {
                    isAgreen = true;
                    mAgreen_iv.setImageDrawable(getResources().getDrawable(R.drawable.agreeicon));
                }
                break;
            case R.id.cancel_ll://取消弹出框
                mTips_ll.setVisibility(View.GONE);
                break;
            case R.id.subbtn:
                submit();
                break;
            case R.id.agreen_tv:
                // Opens the disclaimer text; agreeing there is reported back only if a broadcast
                // with data "agreen" is sent.
                Intent disclaimerIntent = new Intent(this, DisclaimerActivity.class);
                disclaimerIntent.putExtra("disclaimer", disclaimer);
                disclaimerIntent.putExtra("title", title);
                startActivity(disclaimerIntent);
                break;
        }
    }

    /**
     * 显示展示区域
     */
    public void showContent() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding both existing fragments first ensures that only the selected one is visible after
        // the commit.
        hideFragments(fragmentTransaction);
        if (selectType == 0) {
            if (myselfFragment == null) {
                myselfFragment = new EnrollFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("sex", sex);
                bundle.putInt("selectType", selectType);
                bundle.putString("eventId", eventId + "");
                bundle.putString("type", type);
                bundle.putString("price", price);
                bundle.putString("teamId", teamId);
                bundle.putString("isOther", isOther);
                bundle.putString("groupPersonType", groupPersonType);
                bundle.putBoolean("update", update);
                bundle.putString("orderId", orderId);
                myselfFragment.setArguments(bundle);
                // The first visit adds the fragment with its arguments; later visits only show it,
                // so these arguments are fixed from the first creation.
                fragmentTransaction.add(R.id.content, myselfFragment);
            } else {
                fragmentTransaction.show(myselfFragment);
            }
        } else if (selectType == 1) {
            if (otherFragment == null) {

                otherFragment = new EnrollFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("sex", sex);
                bundle.putInt("selectType", selectType);
                bundle.putString("eventId", eventId + "");
                bundle.putString("type", type);
                bundle.putString("price", price);
                bundle.putString("teamId", teamId);
                bundle.putString("isOther", isOther);
                bundle.putString("groupPersonType", groupPersonType);
                otherFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.content, otherFragment);
            } else {
                fragmentTransaction.show(otherFragment);
            }
        }
        // Allows committing even after the activity state was saved; such a change may be lost if
        // the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (myselfFragment != null) {
            fragmentTransaction.hide(myselfFragment);
        }
        if (otherFragment != null) {
            fragmentTransaction.hide(otherFragment);
        }
    }

    public void submit() {

        // For types "0" and "1" there are no tabs, so the personal fragment always submits;
        // otherwise the selected tab decides.
        if ("0".equals(type) || "1".equals(type)) {
            if (myselfFragment == null) {
                // A fragment that has not been created yet means there is nothing to submit, so
                // the click is ignored.
                return;
            }
            myselfFragment.submit(isAgreen);
        } else {
            if (selectType == 0) {//个人报名
                if (myselfFragment == null) {
                    return;
                }
                myselfFragment.submit(isAgreen);
            } else {
                if (otherFragment == null) {
                    return;
                }
                otherFragment.submit(isAgreen);
            }
        }


    }

    /**
     * Lets the fragment push a recalculated team price; it overwrites the shown price even if the
     * personal tab is active.
     */
    public void showPrice(String teamPrice) {
        this.teamPrice = teamPrice;


        mPrice_tv.setText(teamPrice + "元");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initData.
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
    }

    /*接收广播：同意声明、关闭页面、更新报名人数及团体价格*/
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra selects the action; unknown or missing values do nothing.
            String data = intent.getStringExtra("data");
            if ("agreen".equals(data)) {
                isAgreen = true;
                mAgreen_iv.setImageDrawable(getResources().getDrawable(R.drawable.agreeicon));
            } else if ("close".equals(data)) {
                finish();
            } else if ("changeNumber".equals(data)) {
                // For "changeNumber", new counts go to the personal fragment when type is "1", to
                // the team fragment when the team tab is active, and otherwise to neither.
                ArrayList<ArrayList<EventFieldList>> eventField1 = (ArrayList<ArrayList<EventFieldList>>) intent.getSerializableExtra("eventField");
                if (eventField1 != null) {
                    if ("1".equals(type)) {
                        if (myselfFragment == null) {
                            // This return leaves onReceive entirely, so the team price later in
                            // this branch is also not applied.
                            return;
                        }
                        myselfFragment.updataNumber(eventField1);
                    } else if (selectType != 0) {
                        if (otherFragment == null) {
                            return;
                        }
                        otherFragment.updataNumber(eventField1);
                    }


                }

                // An empty or missing teamPrice keeps the current price; a value such as "120" is
                // stored and shown as 120元.
                String teamPrice = intent.getStringExtra("teamPrice");
                if (!TextUtils.isEmpty(teamPrice)) {
                    EnrollActivity.this.teamPrice = teamPrice;
                    mPrice_tv.setText(teamPrice + "元");

                }

            }

        }
    }
}
