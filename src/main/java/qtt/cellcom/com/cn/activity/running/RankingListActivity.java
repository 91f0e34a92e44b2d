/*
 * Shows a ranking screen as four swipeable tabs. Each tab is a RankingListFragment that gets the
 * same list type from the launching intent and a period code from 1 to 4 matching the tab order.
 * onCreate finds the views, registers a broadcast receiver, builds the pager and then wires the
 * buttons, and onDestroy unregisters the receiver. A broadcast whose action is this class's name
 * and whose "data" extra is "updata" makes every tab reload. For type "1" the title is set and the
 * join and search icons are hidden; otherwise the icons open the group creation and group search
 * screens.
 */
package qtt.cellcom.com.cn.activity.running;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.torbedex.sport.R;

import java.util.ArrayList;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.MyUtil;

/**
 * 排行榜
 */
public class RankingListActivity extends FragmentActivityBase implements View.OnClickListener{
    private ImageView backIv,joinIv,searchIv;//返回键, 加入跑团, 搜索跑团
    private TextView titilTv;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    /**
     * Tab labels. Position i becomes requestType i+1 in initViewPager, and the array length sets
     * how many pages exist.
     */
    private String[] titles = new String[]{"全部","当天","本周","本月"};
    /**
     * Shared with the adapter, which swaps in the fragment instances actually shown, so the
     * receiver reaches the live pages.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Replaced by the intent extra in initData. A missing extra leaves null, which the fragments
     * treat as the run-group list because they only test for "1".
     */
    private String type = "1";
    private ReceiveBroadCast receiveBroadCast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData, which onCreate calls before this can
        // run.
        unregisterReceiver(receiveBroadCast);
    }

    public void initView() {
        titilTv = (TextView) findViewById(R.id.titil_tv);
        backIv = (ImageView) findViewById(R.id.back_iv);
        joinIv = (ImageView) findViewById(R.id.join_iv);
        searchIv = (ImageView) findViewById(R.id.search_iv);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tablayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    public void initData() {
        receiveBroadCast=new ReceiveBroadCast();
        IntentFilter intentFilter=new IntentFilter();
        // The action is the class's full name, so a sender must use that exact string as the
        // intent action.
        intentFilter.addAction(RankingListActivity.class.getName());
        registerReceiver(receiveBroadCast,intentFilter);
        MyUtil.statusBarTheme(RankingListActivity.this,true,"#01b8fc");
        // Read before initViewPager so that every fragment's arguments get this value.
        type = getIntent().getStringExtra("type");
        initViewPager();
        if ("1".equalsIgnoreCase(type)) {
            titilTv.setText("个人排行榜");
            searchIv.setVisibility(View.INVISIBLE);
            joinIv.setVisibility(View.INVISIBLE);
        }
    }

    public void initListener() {
        backIv.setOnClickListener(this);
        joinIv.setOnClickListener(this);
        searchIv.setOnClickListener(this);
    }

    /**
     * 初始化顶部导航
     */
    private void initViewPager(){
        fragments = new ArrayList<>();
        // Counts from 1 so that requestType runs from 1 to 4; for example, the third tab gets "3".
        for (int i=1;i<titles.length+1;i++){
            Bundle bundle = new Bundle();
            RankingListFragment fragment = new RankingListFragment();
            bundle.putString("type",type);
            bundle.putString("requestType",i+"");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The adapter already holds this list. So this removes those fragments from the fragment
        // manager, runs the commit at once, reassigns the same list and notifies the pager.
        pagerAdapter.setFragments(fragments);
        // Keeps one page on each side of the current one attached.
        viewPager.setOffscreenPageLimit(1);
        slidingTabLayout.setViewPager(viewPager,titles);
        // onPageSelected does not fire for the first page shown, so tab 0 is enlarged here to
        // match what slidingSelection does later.
        slidingTabLayout.getTitleView(0).setTextSize(18);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.join_iv:
                OpenActivity(CreateRunningGroupActivity.class);
                break;
            case R.id.search_iv:
                OpenActivity(RunningGroupSearchActivity.class);
                break;
        }
    }

    /**
     * 滑动导航指示器
     * @param position
     */
    private void slidingSelection(int position){
        // The selected tab title gets size 18 and all others get 14. For example, selecting
        // position 2 of 4 leaves positions 0, 1 and 3 at 14.
        int count = slidingTabLayout.getTabCount();
        for (int i=0;i<count;i++) {
            if (i == position) {
                slidingTabLayout.getTitleView(i).setTextSize(18);
            } else {
                slidingTabLayout.getTitleView(i).setTextSize(14);
            }
        }
    }
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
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
         * Does not call super, so a page that is scrolled away keeps its fragment attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment that the fragment manager already holds for
            // this position instead of the list entry. Storing that instance keeps the list
            // pointing at the one on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged re-instantiate every page instead of
            // keeping the current ones.
            return POSITION_NONE;
        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param position Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            slidingSelection(position);
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * This method will be invoked when the current page is scrolled, either as part
         * of a programmatically initiated smooth scroll or a user initiated touch scroll.
         *
         * @param position             Position index of the first page currently being displayed.
         *                             Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other data values are ignored. Each entry is cast to RankingListFragment, which
            // holds because initViewPager fills the list only with those.
            String data = intent.getStringExtra("data");
            if ("updata".equalsIgnoreCase(data)) {
                for (int i = 0; i < fragments.size(); i++) {
                    ((RankingListFragment) fragments.get(i)).upDataUI();
                }
            }
        }
    }
}
