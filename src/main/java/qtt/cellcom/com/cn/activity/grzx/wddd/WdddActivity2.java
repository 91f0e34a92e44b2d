/*
 * Hosts the order list as tabbed pages: a ViewPager2 of pre-built fragments kept in step with a
 * TabLayout in both directions. onCreate must run initView first, because initData and
 * initListener use the views it looks up. Both the pages and the layout's tabs depend on the saved
 * location city, so a fifth page and tab exist only when that city is "广州市". A broadcast whose
 * action is this class's name makes each attached fragment reload, and public methods take an
 * Orders object and open rating, payment, detail, refund-progress or sport screens. Back
 * navigation, by header arrow or back key, either finishes or notifies the main screen and opens
 * MainActivity a second later.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.torbedex.sport.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.circlesociety.LaunchSportActivity;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.refund.OrderRefundSuccessActivity;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 我的订单
 */
public class WdddActivity2 extends FragmentActivityBase {

    private Header header;
    /**
     * initViewPager fixes the page order: all-status, wzf, yzf, qrxf, then the ball-friend page
     * when it is present; tab indices must follow the same order.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager2 pager;
    private TabLayout tabHeader;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * The fragments are held as fields so updateViewData and deleteClick reach the same instances
     * the adapter gives to ViewPager2.
     */
    private WzfFragment wzfFragment;
    private YzfFragment yzfFragment;
    private QrxfFragment qrxfFragment;
    private BallFriendFragment ballFriendFragment;
    private AllStatusOrderFragment allStatusOrderFragment;
    /**
     * A non-empty "from" extra switches both back paths to the broadcast-then-MainActivity route
     * instead of finish().
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_wddd_activity2);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter=new IntentFilter();
        // The action is the fully qualified class name, so any broadcast sent with that name
        // triggers updateViewData; onDestroy unregisters the receiver.
        filter.addAction(WdddActivity2.class.getName());
        registerReceiver(receiveBroadCast, filter);

        from = getIntent().getStringExtra("from");
        header.setTitle(getResources().getString(R.string.grzx_wddd_title));
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same logic as onKeyDown: with a "from" value, the main screen is told
                // "is_open_personfragment" instead of this activity finishing.
                if (!TextUtils.isEmpty(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "is_open_personfragment");
//                          Action指定当前Activity别名
                    intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                    //发送广播
                    sendBroadcast(intent);

                    // The broadcast goes out first, and MainActivity starts only after 1000 ms;
                    // this activity is not finished on this path.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(WdddActivity2.this, MainActivity.class);
                            startActivity(intent);
                        }
                    },1000);
                } else {
                    finish();
                }
            }
        });
        // Without a "currIndex" extra, page 1, the wzf fragment, opens; index 0 is the all-status
        // page.
        int currIndex = getIntent().getIntExtra("currIndex", 1);
        initViewPager(currIndex);
    }

    private void initViewPager(int currIndex) {
        wzfFragment = new WzfFragment();
        yzfFragment = new YzfFragment();
        qrxfFragment = new QrxfFragment();
        ballFriendFragment = new BallFriendFragment();
        allStatusOrderFragment = new AllStatusOrderFragment();
        mFragments.add(allStatusOrderFragment);
        mFragments.add(wzfFragment);
        mFragments.add(yzfFragment);
        mFragments.add(qrxfFragment);
        // The fifth page is added only for this city; in every other case initView removes tab 4,
        // so the tab count matches four pages.
        if("广州市".equals(PreferencesUtils.getLocationCity(this))){
            mFragments.add(ballFriendFragment);
        }
        // Both setCurrentItem and selectTab are called here because the two sync listeners are
        // registered later, in initListener.
        pager.setAdapter(new MyPagerAdapter(this, mFragments));
        pager.setCurrentItem(currIndex);
        tabHeader.selectTab(tabHeader.getTabAt(currIndex));
    }

    private void initListener() {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swiping selects the matching tab, and onTabSelected below moves the pager when a
                // tab is tapped, so the two stay aligned either way.
                tabHeader.selectTab(tabHeader.getTabAt(position));
            }
        });
        tabHeader.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        header = (Header) findViewById(R.id.header);
        pager = (ViewPager2) findViewById(R.id.view_pager);
        tabHeader = (TabLayout) findViewById(R.id.tab_header);
        // Assumes the layout defines at least five tabs; index 4 is the ball-friend tab, removed
        // for any other city.
        if (!"广州市".equals(PreferencesUtils.getLocationCity(this))) {
            tabHeader.removeTabAt(4);
        }
    }

    public void qplClick(Orders orders){
        //已评论，不允许再评论
        if (1 == orders.getIsComment()) return;

        // The rating screen receives the order together with a fixed "QrxfActivity" className.
        Intent intent = new Intent(this, QplActivity2.class);
        Bundle b = new Bundle();
        b.putString("className", "QrxfActivity");
        b.putSerializable("orders", orders);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void deleteClick(Orders orders){
       // Deletion is always delegated to the wzf fragment, and nothing happens while that fragment
       // is not attached to an activity.
       if(wzfFragment!=null&&wzfFragment.getActivity()!=null){
           wzfFragment.deleteClick(orders);
       }
    }

    //未支付支付
    public void qzfClick(Orders orders) {
        Intent intent = new Intent(this, OrderPayActivity.class);
        // The payment screen gets the order's resource id as "orderId" plus the whole order; the
        // slide-up animation is applied right after startActivity.
        intent.putExtra("orderId", orders.getResourceId());
        intent.putExtra("orders", orders);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    public void detail(Orders orders){
        Intent intent = new Intent(this, OrderDetailActivity3.class);
        Bundle b = new Bundle();
        b.putSerializable("orders", orders);
        intent.putExtras(b);
        // The detail screen is told the caller is "WdddActivity" through the "class" extra.
        intent.putExtra("class", "WdddActivity");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=receiveBroadCast){
            unregisterReceiver(receiveBroadCast);
        }
    }

    private void updateViewData() {
        // Each refresh is guarded by getActivity() != null, so only attached fragments reload; the
        // ball-friend page is not refreshed here.
        if(yzfFragment!=null&&yzfFragment.getActivity()!=null){
            yzfFragment.upDateYzfActivity();
        }
        if(qrxfFragment!=null&&qrxfFragment.getActivity()!=null){
            qrxfFragment.upDateQrxfActivity();
        }
        if(wzfFragment!=null&&wzfFragment.getActivity()!=null){
            wzfFragment.upDateWzfActivity();
        }
        if(allStatusOrderFragment!=null&&allStatusOrderFragment.getActivity()!=null){
            allStatusOrderFragment.upDateOrdersRefundActivity();
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateViewData();
        }
    }

    /**
     * A ViewPager (not ViewPager2) listener that does the same page-to-tab sync as the callback
     * registered in initListener.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
           tabHeader.selectTab(tabHeader.getTabAt(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class MyPagerAdapter extends FragmentStateAdapter {
        private List<Fragment> lists;

        public MyPagerAdapter(FragmentActivityBase fm, ArrayList<Fragment> lists) {
            super(fm);
            this.lists = lists;
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the pre-built instances instead of creating new ones, so the activity's
            // fragment fields point at the pages actually shown; getItemCount follows mFragments,
            // four or five pages.
            return lists.get(position);
        }
    }
    /**
     * 退款进度
     */
    public void orderRefundProgress(Orders orders){
        Intent intent = new Intent(this, OrderRefundSuccessActivity.class);
        // The refund progress screen is identified by the order's refund id and cgId.
        intent.putExtra("refundId",orders.getRefundId());
        intent.putExtra("cgId",orders.getCgId());
        startActivity(intent);
    }
    /**
     * 去运动
     */
    public void launshSport(Orders orders){
        Bundle b = new Bundle();
        // LaunchSportActivity receives the order under "Orders" with a capital O, unlike the
        // "orders" key used by the other screens.
        b.putSerializable("Orders", orders);
        Intent intent = new Intent(this, LaunchSportActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed by returning true; every other key goes to the default
        // handling. The branch mirrors the header's left button.
        if (keyCode==KeyEvent.KEYCODE_BACK ) {
            if (!TextUtils.isEmpty(from)) {
                Intent intent = new Intent();
                intent.putExtra("data", "is_open_personfragment");
//                          Action指定当前Activity别名
                intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                //发送广播
                sendBroadcast(intent);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(WdddActivity2.this, MainActivity.class);
                        startActivity(intent);
                    }
                },1000);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
