/*
 * Shows a list of PhysicalHospital records as horizontally swipeable pages, one PhysicalFragment
 * per record, with a row of dot indicators that highlights the current page. onCreate sizes the
 * window and then runs initView to find the views, initData to read the list from the launching
 * intent, build the fragments and dots and wire the pager, and initListener to hook up the cancel
 * row. The activity closes on the cancel row, on back, or when a broadcast arrives whose action is
 * this class's full name. initData registers the receiver for that broadcast and onDestroy
 * unregisters it.
 */
package qtt.cellcom.com.cn.activity.grzx.physicaltest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.sport.R;

import java.util.ArrayList;

import qtt.cellcom.com.cn.bean.PhysicalHospital;
import qtt.cellcom.com.cn.util.PixelUtils;

/**
 * 地址选择界面
 */

public class AddressSelectActivity extends FragmentActivity implements View.OnClickListener{

    private LinearLayout                mCancel_ll;
    private ViewPager                   mView_pager;
    private ArrayList<Fragment>         fragments;
    private LinearLayout                mId_lay_dot;
    /**
     * Read from the "PhysicalHospital" extra; its size decides how many pages and dots are built.
     */
    private ArrayList<PhysicalHospital> mHospitallist;
    /**
     * Holds one ImageView per page in the same order as the fragments, so page index i maps to dot
     * i.
     */
    private ArrayList<ImageView>        mDotList;
    private ReceiveBroadCast            receiveBroadCast;
    /**
     * Lets other screens close this one by sending a broadcast with this class's full name as its
     * action.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_select_layout);
        /**相面界面宽度设置成铺满*/
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mView_pager = (ViewPager) findViewById(R.id.view_pager);
        mCancel_ll  = (LinearLayout) findViewById(R.id.cancel_ll);
        mId_lay_dot = (LinearLayout) findViewById(R.id.id_lay_dot);
    }

    private void initData() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter rc_filter = new IntentFilter();
        rc_filter.addAction(AddressSelectActivity.class.getName());
        registerReceiver(receiveBroadCast, rc_filter);
        mDotList                    = new ArrayList<ImageView>();
        // The launching intent must carry extras with a serializable list under
        // "PhysicalHospital"; every page and dot is built from it.
        mHospitallist               = (ArrayList<PhysicalHospital>) getIntent().getExtras().getSerializable("PhysicalHospital");
        // One params object, 8dp by 8dp, is shared by every dot, with 3dp on the left and 2dp
        // above and below, so three hospitals give three gray dots spaced 3dp apart.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PixelUtils.dp2px(8), PixelUtils.dp2px(8));
        lp.setMargins(PixelUtils.dp2px(3), PixelUtils.dp2px(2), PixelUtils.dp2px(0), PixelUtils.dp2px(2));
        fragments = new ArrayList<>();
        for(int i = 0; i < mHospitallist.size(); i++) {
            // Each fragment gets its own hospital record in its arguments, under the same
            // "PhysicalHospital" key.
            PhysicalFragment fragment = new PhysicalFragment();
            Bundle args = new Bundle();
            args.putSerializable("PhysicalHospital",mHospitallist.get(i));
            fragment.setArguments(args);
            fragments.add(fragment);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            imageView.setBackgroundResource(R.drawable.dot_gray);
            mDotList.add(imageView);
            mId_lay_dot.addView(imageView);
        }
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        mView_pager.setAdapter(adapter);
        // Passing the same list the constructor already holds makes setFragments remove those
        // fragments from the fragment manager and then notify the pager. Because getItemPosition
        // returns POSITION_NONE, the pager then asks for every page again.
        adapter.setFragments(fragments);
        mView_pager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The first dot starts blue because the pager opens on page 0; the size check skips this
        // when the list is empty.
        if (mDotList.size()>0) {
            mDotList.get(0).setBackgroundResource(R.drawable.dot_blue);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initListener() {
        mCancel_ll.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Resets every dot to gray, then colors the dot at position blue. ViewPager reports
            // position as the leftmost visible page, so while swiping forward from page 0 the blue
            // dot stays on 0 until page 1 settles.
            for (int i = 0; i < mDotList.size(); i ++) {
                mDotList.get(i).setBackgroundResource(R.drawable.dot_gray);
            }
            // The guard stops a position beyond the last dot from indexing past the list.
            if (position < mDotList.size()) {
                mDotList.get(position).setBackgroundResource(R.drawable.dot_blue);
            }
        }
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_ll:
                this.finish();
                break;
        }
    }
    /**
     * Serves the prepared fragments by index; the pager reaches them through getItem and getCount.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Removes the old fragments in one transaction and runs it at once with
         * executePendingTransactions. This finishes the removals before the new list is installed
         * and notifyDataSetChanged rebuilds the pages.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            if(this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for(Fragment f:this.fragments){
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,Object object) {

        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when initData has created the receiver.
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
    }
}
