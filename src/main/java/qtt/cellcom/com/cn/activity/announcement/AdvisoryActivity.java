/*
 * Shows two fragment pages, a notice list and a news list, in a ViewPager under two title tabs
 * with a sliding cursor image. initView binds the views; initData measures the first title's text
 * width, which initViewPager needs to place the cursor and build the pages. Tapping a title or
 * swiping both end in onPageSelected, which recolours the titles and animates the cursor between
 * the two x positions offset and one. The fields offset and currIndex hold that cursor state.
 * Umeng page tracking starts in onResume and ends in onPause.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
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

public class AdvisoryActivity extends FragmentActivityBase {

    /**
     * Holds the pages in tab order: index 0 is the notice fragment and index 1 is the news
     * fragment. The adapter serves pages straight from this list.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    private TextView backiv;
    private NoticeFragment mNoticeFragment;
    private NewFragment mNewFragment;
    private FragmentManager fragmentManager;
    private float textPaintWidth;
    private TextView tv_title1;
    private TextView tv_title2;
    private ImageView cursor;
    private ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ggzx_activity_two);
        initView();
        initData();
        InitListener();

    }



    private void initData() {

        MyUtil.statusBarTheme(this, true, "#01b8fc");
        fragmentManager=getSupportFragmentManager();
        // Measured in pixels with the title's own Paint. initView must already have run, or
        // tv_title1 is null.
        textPaintWidth = tv_title1.getPaint().measureText(tv_title1.getText()
                .toString());

        initViewPager();
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.view_pager);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        cursor = (ImageView) findViewById(R.id.cursor);
        backiv = (TextView) findViewById(R.id.backiv);
        backiv.setVisibility(View.VISIBLE);
    }
    public void InitListener() {
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvisoryActivity.this.finish();
            }
        });

        // Switching the page here also fires onPageSelected, which sets the same colours and runs
        // the cursor animation.
        tv_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title1.setTextColor(getResources().getColor(R.color.yellow));
                tv_title2.setTextColor(getResources().getColor(R.color.white));
                pager.setCurrentItem(0);
            }
        });

        tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title1.setTextColor(getResources().getColor(R.color.white));
                tv_title2.setTextColor(getResources().getColor(R.color.yellow));
                pager.setCurrentItem(1);
            }
        });
    }
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号

    /**
     * Example: with a 1080 px wide screen, 15 dp = 30 px, 8 dp = 16 px and a 100 px title, offset
     * = (1080 - 30) / 2 - 50 - 16 = 459. The first animation moves the cursor there with no
     * duration and keeps it there.
     */
    private void initViewPager() {
        // 本身距离左边15dp和中心点距离 - 文字长度的一半 -8（距离）dp
        offset = (int) ((ContextUtil.getWidth(AdvisoryActivity.this)
                - PixelUtils.dp2px(15)) / 2
                - (textPaintWidth / 2f)
                - PixelUtils.dp2px(8));
        // 设置动画视图位置。
        Animation animation = new TranslateAnimation(0, offset, 0, 0);
        animation.setFillAfter(true);
        cursor.startAnimation(animation);
        mNoticeFragment = new NoticeFragment();

        mNewFragment = new NewFragment();

        mFragments.add(mNoticeFragment);
        mFragments.add(mNewFragment);

        tv_title1.setTextColor(getResources().getColor(R.color.yellow));
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user swipes
        // away.
        pager.setOffscreenPageLimit(2);
        // The listener must be created after offset is computed above, because its field one is
        // computed from offset when the listener is constructed.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setAdapter(new MyPagerAdapter(fragmentManager, mFragments));
    }

    /**
     * Asks both pages to refresh. The null checks cover calls made before initViewPager has
     * created the fragments.
     */
    public void updataAdvisoryFragment() {
        if (mNoticeFragment != null) {
            mNoticeFragment.updataNoticeFragment();
        }
        if (mNewFragment != null) {
            mNewFragment.updataNewFragment();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The cursor's x position for the second tab. With the example numbers above it is 459 +
         * 30 + 50 + 32 = 571.
         */
        int one = (int) ((offset + PixelUtils.dp2px(15) + textPaintWidth / 2f) + PixelUtils
                .dp2px(16));

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    tv_title1.setTextColor(getResources().getColor(R.color.yellow));
                    tv_title2.setTextColor(getResources().getColor(R.color.white));
                    // The cursor only animates when the page really changes, from offset to one or
                    // back. currIndex records which of the two positions it now sits at.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, offset, 0, 0);
                    }
                    break;
                case 1:
                    tv_title1.setTextColor(getResources().getColor(R.color.white));
                    tv_title2.setTextColor(getResources().getColor(R.color.yellow));
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    }
                    break;

            }
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // setFillAfter keeps the cursor at its end position after the 300 ms slide instead of
            // snapping back to where it started.
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The two-argument constructor is the one used; getCount and getItem both read the list it
     * stores.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> lists;
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> lists) {
            super(fm);
            this.fm = fm;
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
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed whenever the
            // adapter is notified, so the pages are rebuilt instead of reused by position.
            return POSITION_NONE;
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
        MobclickAgent.onPageStart(mPageName);
    }
/**
 * The name under which Umeng records this screen's start and end.
 */
private  String mPageName="AdvisoryFragment";
}
