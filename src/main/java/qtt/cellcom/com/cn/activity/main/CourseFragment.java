/*
 * Shows the course screen: a horizontal strip of course types loaded by a POST request, and a
 * two-page ViewPager (recommended, then nearby) under a tab header that stays pinned at the top
 * while the page scrolls. onCreateView runs initView, initData and initListener in that order,
 * because each step uses views or lists the one before it set up. Tab clicks and page selection
 * restyle the same tab texts and underline images. Both child fragments receive this class as
 * their PedometerInterface, and its resetViewPagerHeight resizes the pager to fit a page's list.
 * Scroll events and every global layout pass go through scrollLayout to re-pin the header.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.grzx.message.NotificationCenterActivity;
import qtt.cellcom.com.cn.activity.pedometer.PedometerInterface;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.CourseProjectListActivity;
import qtt.cellcom.com.cn.activity.socialinstructor.NearbyCourseFragment;
import qtt.cellcom.com.cn.activity.socialinstructor.RecommendedCourseFragment;
import qtt.cellcom.com.cn.adapter.CourseTypeAdapter;
import qtt.cellcom.com.cn.bean.CourseTypeBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.Horizontal.HorizontalListView;
import qtt.cellcom.com.cn.widget.MyScrollView;

/**
 * 课程fragment
 */
public class CourseFragment extends FragmentBase implements View.OnClickListener,
        PedometerInterface {
    private TextView mNearbyCoursetv, mRecommendedCoursestv;
    private ImageView mRecommendedCoursesiv, mNearbyCourseiv;
    /**
     * Page order is fixed: index 0 is the recommended fragment and index 1 the nearby one, which
     * matches the cases in onPageSelected and the setCurrentItem calls in onClick.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentManager mFragmentManager;
    private RecommendedCourseFragment mRecommendedCourseFragment;
    private NearbyCourseFragment mNearbyCourseFragment;
    private ViewPager mViewPager;
    private LinearLayout mTopLayout, mBottomLayout, mParentLayout;
    // 滚动条的目标布局
    private MyScrollView myScrollView;
    // 表头
    private HorizontalListView mHorizontalListView;
    /**
     * Shared by reference with mCourseTypeAdapter and filled in place, so the adapter never needs
     * a new list. Size 0 means nothing has loaded yet; the failure retry and both tab clicks rely
     * on that to decide whether to fetch again.
     */
    private List<CourseTypeBean> mCourseTypelistItems;
    private CourseTypeAdapter mCourseTypeAdapter;
    private RelativeLayout mSearchrl;
    private TextView mInformation_tv;
    /**
     * Set in onAttach and used as the Context for every preference read, adapter, analytics event
     * and Intent in this class.
     */
    private MainActivity mQttMainActivity;
    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private String mPageName = "CourseFragment";
    // 课程类型请求失败后是否已自动重试过一次
    private boolean mCourseTypeRetried = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mQttMainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData measures tab text and binds the adapter to views that initView has just looked
        // up, so these three calls cannot be reordered.
        View view = inflater.inflate(R.layout.course_fragment_layout, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    /**
     * 获取消息，显示小红点
     */
    private ImageView mNotificationPoint;


    /**
     * 抽取initView()的方法，初始化Views
     *
     * @param view
     */
    private void initView(View view) {
        mTopLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        mNearbyCoursetv = (TextView) mTopLayout.findViewById(R.id.id_textview_host);//附近课程
        mRecommendedCoursestv = (TextView) mTopLayout.findViewById(R.id.id_textview_privilege);//推荐课程
        mRecommendedCoursesiv = (ImageView) mTopLayout.findViewById(R.id.privilege_cursoriv);
        mNearbyCourseiv = (ImageView) mTopLayout.findViewById(R.id.host_cursoriv);
        mHorizontalListView = (HorizontalListView) view.findViewById(R.id.horizon_listview);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        myScrollView = (MyScrollView) view.findViewById(R.id.scrollView);
        mParentLayout = (LinearLayout) view.findViewById(R.id.parent_layout2);
        mSearchrl = (RelativeLayout) view.findViewById(R.id.searchrl);
        mInformation_tv = (TextView) view.findViewById(R.id.information_tv);
        mNotificationPoint = (ImageView) view.findViewById(R.id.notification_point_iv);

    }

    /**
     * 抽取initData()的方法，初始化数据
     */
    private void initData() {
        // The width is measured from the tab's layout text before setText below runs, so both
        // underline images take the width of that initial text, with a height of 2dp.
        float ihostcourse = mRecommendedCoursestv.getPaint().measureText(mRecommendedCoursestv.getText().toString());
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int) (ihostcourse), PixelUtils.dp2px(2));
        parms.gravity = Gravity.CENTER_HORIZONTAL;
        mRecommendedCoursesiv.setLayoutParams(parms);
        // Both cursor images share one LayoutParams object, so any change to it affects both
        // underlines.
        mNearbyCourseiv.setLayoutParams(parms);
        mRecommendedCoursestv.setText("推荐课程");
        mNearbyCoursetv.setText("附近课程");
        //init HorizontalListView
        mCourseTypelistItems = new ArrayList<CourseTypeBean>();
        // The adapter is bound to the empty list before the request starts, so the async callback
        // only has to fill the list and notify.
        mCourseTypeAdapter = new CourseTypeAdapter(mQttMainActivity, mCourseTypelistItems);
        mHorizontalListView.setAdapter(mCourseTypeAdapter);
        getCourseTypeListItems();
        initViewPager();
        // This listener is never removed and runs on every layout pass. Each pass can reset the
        // header's manual position, so this re-applies it from the current scroll offset.
        mParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 全局监听layout的变化，设置界面初始位置
                        scrollLayout(myScrollView.getScrollY());
                    }
                });
        // The red dot is shown only when the stored flag equals "Y" in any case; otherwise it
        // keeps its layout default.
        if ("Y".equalsIgnoreCase(PreferencesUtils.getString(mQttMainActivity, "is_notification"))) {
            mNotificationPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        DismissProgressDialog();
        MobclickAgent.onPageStart(mPageName);
        // Sends a broadcast with the extra data "is_show_notification" on this action string each
        // time the page resumes.
        Intent intent = new Intent();
        intent.putExtra("data", "is_show_notification");
        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
        mQttMainActivity.sendBroadcast(intent);
    }


    /**
     * 抽取initlisten()的方法，监听器
     */
    public void initListener() {
        mNearbyCoursetv.setOnClickListener(this);
        mRecommendedCoursestv.setOnClickListener(this);
        mSearchrl.setOnClickListener(this);
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                String modelcity;
                String sendCity = PreferencesUtils.getString(mQttMainActivity, "locationcity");
                // With no stored location city, the analytics event falls back to 广州市 so its value
                // is never empty.
                if (TextUtils.isEmpty(sendCity)) {
                    modelcity = "广州市";
                } else {
                    modelcity = sendCity;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                // The position indexes the same list the adapter draws, so the clicked sport name
                // matches the tapped item. The event records that sport name as key and the city
                // as value.
                map.put(mCourseTypelistItems.get(position).getSportName(), modelcity);
                MobclickAgent.onEvent(mQttMainActivity, "CourseIcon", map);
                Intent intent = new Intent();
                intent.setClass(mQttMainActivity, CourseProjectListActivity.class);
                intent.putExtra("title", mCourseTypelistItems.get(position).getSportName());
                startActivity(intent);

            }
        });
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                scrollLayout(scrollY);
            }
        });
        // 跳转至消息记录
        mInformation_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty resourceId is treated as logged out, so the user is sent to login
                // instead of the message center.
                if (TextUtils.isEmpty(PreferencesUtils.getString(mQttMainActivity, "resourceId"))) {
                    OpenActivity(LoginActivity2.class);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Page", "课程页");
                    MobclickAgent.onEvent(mQttMainActivity, "message_ring", map);
                    OpenActivity(NotificationCenterActivity.class);
                }
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        // The child fragment manager nests both pages inside this fragment, so their lifecycle
        // follows this fragment rather than the activity.
        mFragmentManager = getChildFragmentManager();
        mNearbyCourseFragment = new NearbyCourseFragment();
        // Both pages get this fragment as their PedometerInterface, which is how
        // resetViewPagerHeight can be reached from them.
        mNearbyCourseFragment.setOnPedometerInterface(this);
        mRecommendedCourseFragment = new RecommendedCourseFragment();
        mRecommendedCourseFragment.setOnPedometerInterface(this);
        mFragments.add(mRecommendedCourseFragment);
        mFragments.add(mNearbyCourseFragment);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mViewPager.setAdapter(new MyPagerAdapter(mFragmentManager, mFragments));
    }

    /**
     * 获取课程类型列表，填充HorizontalListView
     **/
    private void getCourseTypeListItems() {
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        // A stored queryCourseType path wins. Otherwise the path is derived from the stadium URL
        // by swapping one path segment. For example, a URL ending in
        // androidstadium/queryStadiumAll becomes one ending in
        // androidsocialcourse/queryCourseType, with the host unchanged.
        String sportTypePath = PreferencesUtils.getString(mQttMainActivity, "queryCourseType");
        if (TextUtils.isEmpty(sportTypePath)) {
            String url = PreferencesUtils.getString(mQttMainActivity, "queryStadiumAll");
            sportTypePath = url.replace("androidstadium/queryStadiumAll", "androidsocialcourse/queryCourseType");
        }
        // The request sends no parameters; the server returns every course type as a JSON array.
        HttpHelper.getInstances(mQttMainActivity).send(sportTypePath, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                // An empty body is ignored and leaves any list already shown untouched.
                if (!TextUtils.isEmpty(result.getResult())) {
                    try {
                        // Clearing the flag after a success lets a later failure retry once again.
                        mCourseTypeRetried = false;
                        // The list is cleared before parsing. If GSON throws, the list stays empty
                        // and the exception is only printed, so the next tab click will see size 0
                        // and fetch again.
                        mCourseTypelistItems.clear();
                        CourseTypeBean[] courseTypeBeans = result.read(CourseTypeBean[].class, CellComAjaxResult.ParseType.GSON);
                        mCourseTypelistItems.addAll(Arrays.asList(courseTypeBeans));
                        mCourseTypeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Retries right away, once until a later success, as long as the device reports a
                // connection and nothing has loaded yet. A later tab click can fetch it again.
                if (!mCourseTypeRetried && NetUtils.isConnected(mQttMainActivity)) {
                    if (mCourseTypelistItems.size() == 0) {
                        // The flag is set before the recursive call, so a second failure in a row
                        // stops without retrying.
                        mCourseTypeRetried = true;
                        getCourseTypeListItems();
                    }
                }
            }
        });
    }


    /**
     * ViewPager切换时的监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                // Page 0 gets the same tab styling as a click on the recommended tab: blue text
                // and a visible underline for it, gray text and a hidden underline for nearby.
                case 0:
                    resetViewPagerHeight(1);
                    mRecommendedCoursestv.setTextColor(getResources().getColor(R.color.blue));
                    mNearbyCoursetv.setTextColor(getResources().getColor(R.color.gray));
                    mRecommendedCoursesiv.setVisibility(View.VISIBLE);
                    mNearbyCourseiv.setVisibility(View.GONE);
                    break;
                // Page 1 mirrors case 0, highlighting the nearby tab instead.
                case 1:
                    resetViewPagerHeight(0);
                    mRecommendedCoursestv.setTextColor(getResources().getColor(R.color.gray));
                    mNearbyCoursetv.setTextColor(getResources().getColor(R.color.blue));
                    mRecommendedCoursesiv.setVisibility(View.GONE);
                    mNearbyCourseiv.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 适配ViewPage
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragment's own mFragments list, not a copy, so page count and order follow
         * that list.
         */
        private List<Fragment> lists;

        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> lists) {
            super(fm);
            this.lists = lists;
        }

        @Override
        public Fragment getItem(int position) {
            return lists.get(position);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 附近课程
            case R.id.id_textview_host:
                // The tab is restyled here as well as in onPageSelected, because setCurrentItem
                // fires onPageSelected only when the page actually changes.
                MobclickAgent.onEvent(mQttMainActivity, "course_nearby");
                mRecommendedCoursestv.setTextColor(getResources().getColor(R.color.gray));
                mNearbyCoursetv.setTextColor(getResources().getColor(R.color.blue));
                mRecommendedCoursesiv.setVisibility(View.GONE);
                mNearbyCourseiv.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(1);
                // Either tab click refreshes both pages, not just the one being shown. The null
                // checks cover clicks before initViewPager has created them.
                if (mNearbyCourseFragment != null) {
                    mNearbyCourseFragment.upDateNearbyCourseListItems();
                }

                if (mRecommendedCourseFragment != null) {
                    mRecommendedCourseFragment.upDategetRecommendedCourseListItems();
                }
                // A tab click is the second chance to load course types when the initial request
                // and its single retry both left the list empty.
                if (mCourseTypelistItems.size() == 0) {
                    getCourseTypeListItems();
                }
                break;
            // 推荐课程
            case R.id.id_textview_privilege:
                // Mirrors the nearby case: styles the recommended tab, moves to page 0 and
                // refreshes both pages and, if needed, the type list.
                MobclickAgent.onEvent(mQttMainActivity, "home_nearby");
                mRecommendedCoursestv.setTextColor(getResources().getColor(R.color.blue));
                mNearbyCoursetv.setTextColor(getResources().getColor(R.color.gray));
                mRecommendedCoursesiv.setVisibility(View.VISIBLE);
                mNearbyCourseiv.setVisibility(View.GONE);
                mViewPager.setCurrentItem(0);

                if (mRecommendedCourseFragment != null) {
                    mRecommendedCourseFragment.upDategetRecommendedCourseListItems();
                }
                if (mNearbyCourseFragment != null) {
                    mNearbyCourseFragment.upDateNearbyCourseListItems();
                }
                if (mCourseTypelistItems.size() == 0) {
                    getCourseTypeListItems();
                }
                break;
            // 搜索
            case R.id.searchrl:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Page", "课程");
                MobclickAgent.onEvent(mQttMainActivity, "Search", map);
                Intent intent = new Intent();
                intent.setClass(mQttMainActivity, SearchRecordActivity.class);
                // The "fromclass" extra tells SearchRecordActivity that the search started from
                // this course page.
                intent.putExtra("fromclass", "CourseFragment");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /***
     * 设置ViewPager的高度
     */
    @Override
    public void resetViewPagerHeight(int currentItem) {
        // Takes the pager's child view at the given index and looks up its list by id. A missing
        // list or an empty adapter leaves the pager height unchanged.
        ListView lv = (ListView) mViewPager.getChildAt(currentItem).findViewById(R.id.listview);
        if (lv != null && lv.getAdapter().getCount() > 0) {
            int totalHeight = 0;
            int count = lv.getAdapter().getCount();
            // Each row is built fresh from the adapter and measured with unspecified specs, and
            // its divider height is added. For example, 3 rows of 100px with 2px dividers give
            // 306px, and 40dp of padding is then added for the final height.
            for (int i = 0; i < count; i++) {
                View listItem = lv.getAdapter().getView(i, null, lv);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight() + lv.getDividerHeight();
            }
            // The cast requires the pager's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            layoutParams.height = totalHeight + PixelUtils.dp2px(40);
            mViewPager.setLayoutParams(layoutParams);
        }

    }

    public void scrollLayout(int scrollY) {
        // The header never rises above its own slot: with mBottomLayout's top at 300, scrollY 120
        // gives 300 and the header stays in place, while scrollY 450 gives 450, keeping it at the
        // visible top of the scrolled content.
        int top = Math.max(scrollY, mBottomLayout.getTop());
        // Calling layout() directly moves the header without a layout request, so the next layout
        // pass can undo it. That is why the global layout listener calls this again.
        mTopLayout.layout(0, top, mTopLayout.getWidth(), top + mTopLayout.getHeight());
    }

    /**
     * 显示课程页面的小红点
     */
    public void showCourseFragmentPoint() {
        // When logged out, the dot is always hidden whatever the stored flag says; when logged in,
        // it follows the same "Y" test as initData.
        if (TextUtils.isEmpty(PreferencesUtils.getString(mQttMainActivity, "resourceId"))) {
            mNotificationPoint.setVisibility(View.GONE);
        } else {
            if ("Y".equalsIgnoreCase(PreferencesUtils.getString(mQttMainActivity, "is_notification"))) {
                mNotificationPoint.setVisibility(View.VISIBLE);
            } else {
                mNotificationPoint.setVisibility(View.GONE);
            }
        }
    }
}
