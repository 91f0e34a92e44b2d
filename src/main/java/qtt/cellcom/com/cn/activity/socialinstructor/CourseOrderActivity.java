/*
 * Shows a user's course orders as four swipeable tabs (all, awaiting class start, awaiting
 * sign-in, awaiting review), each a fragment in a ViewPager, with four title labels above and a
 * thin cursor image beneath them. onCreate binds the views, then sets up the header, broadcast
 * receiver and pager, then the label click handlers. Tapping a label or swiping both end in
 * slidingSelection, which recolors the labels and slides the cursor under the chosen one, while
 * currIndex remembers where the cursor sits. A broadcast whose action is this class's full name
 * and whose "data" extra is "upView" makes every created page fragment refresh through upView.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.widget.Header;

public class CourseOrderActivity  extends FragmentActivityBase{
    private Header header;
    private ImageView cursor;
    private TextView tv_title1 ;
    private TextView tv_title2 ;
    private TextView tv_title3 ;
    private TextView tv_title4 ;
    private ViewPager pager ;

    /**
     * Page fragments, created in initViewPager; instantiateItem repoints them at the instances the
     * pager actually shows, so upView reaches the displayed pages.
     */
    private AllCourseOrderFragment mAllCourseOrderFragment;//全部订单
    private PendingAppraiseOrderFragment mPendingAppraiseOrderFragment;//待评价订单
    private PendingCourseOrderFragment mPendingCourseOrderFragment;//待开班
    private PendingSignOrderFragment mPendingSignOrderFragment;//待签到
    /**
     * Pages in pager order: index 0 all, 1 awaiting class start, 2 awaiting sign-in, 3 awaiting
     * review, matching tv_title1 to tv_title4 and the indices used in slidingSelection.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Created and registered in InitData, unregistered in onDestroy.
     */
    private ReceiveBroadCast receiveBroadCast;

    private int offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度
    private int currIndex = 0;// 当前页卡编号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_order_activity);
        // InitView must run first, because InitData and InitListener use the header, labels,
        // cursor and pager it looks up.
        InitView();
        InitData();
        InitListener();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page leaving the foreground to the Umeng analytics agent, paired with the
        // onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    private void InitData() {
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // The action is this class's fully qualified name, so a sender must use
        // CourseOrderActivity.class.getName() as the intent action to reach upView.
        intentFilter.addAction(CourseOrderActivity.class.getName());
        registerReceiver(receiveBroadCast,intentFilter);

        header.setTitle("我的课程");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens on the first tab (all orders).
        initViewPager(0);
    }

    private void initViewPager(int position) {
        tv_title1.setText("全部");
        tv_title2.setText("待开班");
        tv_title3.setText("待签到");
        tv_title4.setText("待评价");

        // The cursor starts a quarter of the screen wide and 2dp tall, pinned to the bottom of its
        // RelativeLayout parent; slidingSelection later resizes it to the selected label's text
        // width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ContextUtil.getWidth(this) / 4, PixelUtils.dp2px(2));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        cursor.setLayoutParams(layoutParams);

        // offset and bmpW matter only through one = 2*offset + bmpW in slidingSelection, which
        // comes to a quarter of the screen width whatever the cursor width is, up to integer
        // rounding: on a 1080px screen, one = 270 for any cursor width w where 270 - w is even,
        // and 269 otherwise.
        offset = (ContextUtil.getWidth(this)/4 - cursor.getWidth()) / 2;
        bmpW = cursor.getWidth();

        mAllCourseOrderFragment = new AllCourseOrderFragment();
        mPendingAppraiseOrderFragment = new PendingAppraiseOrderFragment();
        mPendingCourseOrderFragment = new PendingCourseOrderFragment();
        mPendingSignOrderFragment = new PendingSignOrderFragment();

        mFragments.add(mAllCourseOrderFragment);
        mFragments.add(mPendingCourseOrderFragment);
        mFragments.add(mPendingSignOrderFragment);
        mFragments.add(mPendingAppraiseOrderFragment);
        // A limit of 4 covers the three other pages, so no page fragment is torn down for being
        // off screen while this screen is open.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));

        // The cursor is placed before the listener is attached, so this first selection is not
        // handled a second time by onPageSelected.
        slidingSelection(position);
        pager.setCurrentItem(position);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitListener() {
        // Each label click colors itself blue and the others black, then moves the pager; when the
        // page changes, onPageSelected runs slidingSelection, which sets the same colors and moves
        // the cursor.
        tv_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title1.setTextColor(getResources().getColor(R.color.blue));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.black));
                pager.setCurrentItem(0);
            }
        });
        tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.blue));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.black));
                pager.setCurrentItem(1);
            }
        });
        tv_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.blue));

                pager.setCurrentItem(2);
            }
        });
        tv_title4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                tv_title4.setTextColor(getResources().getColor(R.color.blue));
                pager.setCurrentItem(3);

            }
        });
    }

    /**
     * Swipes and calls to setCurrentItem both arrive here; only the final selected page is used,
     * so the cursor moves once per page change instead of following the finger.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            slidingSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> lists;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The screen builds its adapter through this constructor; the given list supplies both
         * getCount and getItem.
         */
        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> lists) {
            super(fm);
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Fragment getItem(int position) {
            return lists.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // This delegates to the base implementation, which reuses a fragment already held by
            // the fragment manager for this page and otherwise adds the one from getItem. After a
            // recreation the held fragment is the one shown, so upView's field is pointed at it.
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof AllCourseOrderFragment) {
                mAllCourseOrderFragment = (AllCourseOrderFragment) fragment;
            } else if (fragment instanceof PendingCourseOrderFragment) {
                mPendingCourseOrderFragment = (PendingCourseOrderFragment) fragment;
            } else if (fragment instanceof PendingSignOrderFragment) {
                mPendingSignOrderFragment = (PendingSignOrderFragment) fragment;
            } else if (fragment instanceof PendingAppraiseOrderFragment) {
                mPendingAppraiseOrderFragment = (PendingAppraiseOrderFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE; // 这里刷新了adapter缓存页面,就对了.
        }

    }

    private void InitView() {
        header = (Header) findViewById(R.id.header);
        pager = (ViewPager) findViewById(R.id.view_pager);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        tv_title4 = (TextView) findViewById(R.id.tv_title4);
        cursor = (ImageView) findViewById(R.id.cursor);
    }

    /**
     * 动画效果
     * @param position
     */
    private void slidingSelection(int position) {
        Animation animation = null;
        // one is the width of one tab slot, a quarter of the screen (see initViewPager); two and
        // three are the left edges of the third and fourth slots, measured from the cursor's
        // laid-out position at the left edge.
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;
        int three = one * 3;
        if (position == 0) {
            // startX is the label's text width in pixels; the cursor is resized to it, and (one -
            // startX)/2 is added to each slot edge to center the cursor under the text. E.g. one =
            // 270 and startX = 84 give a 93px margin, so going from tab 2 to tab 0 slides from 633
            // to 93.
            float startX = tv_title1.getPaint().measureText(tv_title1.getText().toString());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)startX, PixelUtils.dp2px(2));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            cursor.setLayoutParams(layoutParams);
            tv_title1.setTextColor(getResources().getColor(R.color.blue));
            tv_title2.setTextColor(getResources().getColor(R.color.black));
            tv_title3.setTextColor(getResources().getColor(R.color.black));
            tv_title4.setTextColor(getResources().getColor(R.color.black));

            if (currIndex == 1) {
                animation = new TranslateAnimation(one + ((float)one - startX) / 2, 0+((float)one - startX) / 2, 0, 0);
            }
            if (currIndex == 2) {
                animation = new TranslateAnimation(two + ((float)one - startX) / 2, 0+((float)one - startX) / 2, 0, 0);
            }
            if (currIndex == 3) {
                animation = new TranslateAnimation(three + ((float)one - startX) / 2, 0+((float)one - startX) / 2, 0, 0);
            }
            if (currIndex == 0) {
                // Staying on tab 0 slides in from the left edge to the centered spot; this is the
                // path of the first call from initViewPager, since currIndex starts at 0.
                animation = new TranslateAnimation(0, ((float)one - startX) / 2 + 0, 0, 0);
            }
        } else if (position == 1) {
            float startX = tv_title2.getPaint().measureText(tv_title2.getText().toString());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)startX, PixelUtils.dp2px(2));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            cursor.setLayoutParams(layoutParams);
            tv_title1.setTextColor(getResources().getColor(R.color.black));
            tv_title2.setTextColor(getResources().getColor(R.color.blue));
            tv_title3.setTextColor(getResources().getColor(R.color.black));
            tv_title4.setTextColor(getResources().getColor(R.color.black));

            if (currIndex == 0) {
                // From the first slot to the second: with one = 270 and startX = 84 the cursor
                // slides from 93 to 363.
                animation = new TranslateAnimation(0 + ((float)one-startX)/2, one + ((float)one-startX)/2, 0, 0);
            }
            if (currIndex == 2) {
                animation = new TranslateAnimation(two + ((float)one-startX)/2, one + ((float)one-startX)/2, 0, 0);
            }
            if (currIndex == 3) {
                animation = new TranslateAnimation(three + ((float)one-startX)/2, one + ((float)one-startX)/2, 0, 0);
            }
        } else if (position == 2) {
            float startX = tv_title3.getPaint().measureText(tv_title3.getText().toString());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)startX, PixelUtils.dp2px(2));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            cursor.setLayoutParams(layoutParams);
            tv_title1.setTextColor(getResources().getColor(R.color.black));
            tv_title2.setTextColor(getResources().getColor(R.color.black));
            tv_title3.setTextColor(getResources().getColor(R.color.blue));
            tv_title4.setTextColor(getResources().getColor(R.color.black));
            // Same pattern for the third label: start at the old slot's edge plus the margin, end
            // at two plus the margin, where the margin uses this label's own text width because
            // the cursor was just resized to it.
            if (currIndex == 0) {
                animation = new TranslateAnimation(0 + ((float)one-startX)/2, two + ((float)one-startX)/2, 0, 0);
            } else if (currIndex == 1) {
                animation = new TranslateAnimation(one + ((float)one-startX)/2, two + ((float)one-startX)/2, 0, 0);
            } else if (currIndex == 3) {
                animation = new TranslateAnimation(three + ((float)one-startX)/2, two + ((float)one-startX)/2, 0, 0);
            }

        } else if (position == 3) {
            float startX = tv_title4.getPaint().measureText(tv_title4.getText().toString());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)startX, PixelUtils.dp2px(2));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            cursor.setLayoutParams(layoutParams);
            tv_title1.setTextColor(getResources().getColor(R.color.black));
            tv_title2.setTextColor(getResources().getColor(R.color.black));
            tv_title3.setTextColor(getResources().getColor(R.color.black));
            tv_title4.setTextColor(getResources().getColor(R.color.blue));

            if (currIndex == 0) {
                animation = new TranslateAnimation(0 + ((float)one-startX)/2, three + ((float)one-startX)/2, 0, 0);
            } else if (currIndex == 1) {
                animation = new TranslateAnimation(one + ((float)one-startX)/2, three + ((float)one-startX)/2, 0, 0);
            } else if (currIndex == 2) {
                animation = new TranslateAnimation(two + ((float)one-startX)/2, three + ((float)one-startX)/2, 0, 0);
            }

        }
        // currIndex records the slot the cursor ends on, and the next call uses it as the
        // animation's start, so it has to change on every selection.
        currIndex = position;
        // A TranslateAnimation moves only the drawing, not the layout, so without fill-after the
        // cursor would snap back to the left edge when the 300ms slide ends.
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiveBroadCast is only assigned in InitData, so the check skips unregistering when it
        // was never set.
        if (receiveBroadCast!=null){
            unregisterReceiver(receiveBroadCast);
        }
    }

    /**
     * Asks each existing page fragment to refresh itself; the null checks skip any that are not
     * set.
     */
    public void upView() {
        if (mAllCourseOrderFragment!=null){
            mAllCourseOrderFragment.upView();
        }
        if (mPendingAppraiseOrderFragment!=null){
            mPendingAppraiseOrderFragment.upView();
        }
        if (mPendingCourseOrderFragment!=null){
            mPendingCourseOrderFragment.upView();
        }
        if (mPendingSignOrderFragment!=null){
            mPendingSignOrderFragment.upView();
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the value "upView" in the "data" extra acts; other broadcasts with this action
            // are ignored.
            String string = intent.getStringExtra("data");
            if ("upView".equals(string)){
                upView();
            }
        }
    }
}
