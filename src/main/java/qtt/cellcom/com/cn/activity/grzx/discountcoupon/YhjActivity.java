/*
 * Hosts three coupon tabs in a ViewPager, each a fragment, with a title TextView per tab and a
 * cursor bar under the selected title. onCreate binds the views, configures the header buttons and
 * pager, then attaches the tab click listeners. Title clicks move the pager; page changes recolour
 * the titles and slide the cursor using offsets computed in initViewPager. The header also opens a
 * web page with the usage rules and an exchange screen.
 */
package qtt.cellcom.com.cn.activity.grzx.discountcoupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 功能描述: 优惠券首页
 */

public class YhjActivity extends FragmentActivityBase {
    private MyPagerAdapter adapter;
    private ImageView cursor;
    private Header header;
    private WsyFragment wsyFragment;
    private YsyFragment ysyFragment;
    private YgqFragment ygqFragment;
    private TextView tv_title1 ,tv_title2,tv_title3;
    /**
     * Position order here is the tab order: index 0 for tv_title1, 1 for tv_title2, 2 for
     * tv_title3.
     */
    public ArrayList<Fragment> mFragments= new ArrayList<Fragment>();
    private ViewPager pager;
    private FragmentManager fragmentManager;
    /**
     * Space between a tab's left edge and the cursor; set in initViewPager before the page
     * listener is created and reads it.
     */
    private int offset = 0;		// 动画图片偏移量
    /**
     * Previously selected page; onPageSelected reads it to choose where the slide animation
     * starts.
     */
    private int currIndex = 0;		// 当前页卡编号
    private int bmpW;				// 动画图片宽度
    /**
     * Measured text width of tv_title1 in pixels, used as both the cursor's width and the amount
     * that centres it.
     */
    float length ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grzx_yhj_activity);
        InitView();
        InitData();
        InitListener();
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        header = (Header) findViewById(R.id.header);
        pager = (ViewPager) findViewById(R.id.view_pager);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        cursor = (ImageView) findViewById(R.id.cursor);
    }
    /**
     * 初始化控件数据
     */
    private void InitData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle(getResources().getString(R.string.grzx_yhj_title));
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBusiness.closeInputMethod(YhjActivity.this);
                // The 150 ms delay lets the keyboard close before the activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YhjActivity.this.finish();
                    }
                }, 150);
            }
        });
        header.setRightImageViewRes(R.drawable.circle_question_questionmark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YhjActivity.this,WebViewActivity.class);
                intent.putExtra("URL", "coupons_use_rule");
                startActivity(intent);
            }
        });
        header.setRightView2(R.drawable.icon_exchange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YhjActivity.this,YhjExchangeActivity.class);
                startActivity(intent);
            }
        });
        initViewPager();
    }


    private void InitListener() {
       // Clicks only recolour and move the pager; onPageSelected then repeats the recolouring and
       // runs the cursor animation.
       tv_title1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               tv_title1.setTextColor(getResources().getColor(R.color.blue));
               tv_title2.setTextColor(getResources().getColor(R.color.black));
               tv_title3.setTextColor(getResources().getColor(R.color.black));
               pager.setCurrentItem(0);

           }
       });
        tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.blue));
                tv_title3.setTextColor(getResources().getColor(R.color.black));
                pager.setCurrentItem(1);
            }
        });
        tv_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title1.setTextColor(getResources().getColor(R.color.black));
                tv_title2.setTextColor(getResources().getColor(R.color.black));
                tv_title3.setTextColor(getResources().getColor(R.color.blue));
                pager.setCurrentItem(2);
            }
        });

    }
    /*
初始化 viewPage
 */
    private void initViewPager() {
        // 动态改变指示条的宽度，根据tab的宽度
         length = tv_title1.getPaint().measureText(
                tv_title1.getText().toString());// 动态获取字符串的宽度
        // The cursor is as wide as the first title's text and 2 dp tall, pinned to the bottom of
        // its RelativeLayout parent.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams((int) length, PixelUtils.dp2px(2));
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cursor.setLayoutParams(lps);

        // E.g. a 1080-px screen and a cursor width of 0 give offset 180; a 120-px title then
        // shifts the cursor to x=120, centring it under the first third.
        offset = (ContextUtil.getWidth(this)/3 - cursor.getWidth()) / 2;	// 计算偏移量
        bmpW=cursor.getWidth();
        Animation animation = new TranslateAnimation(0, offset - length /2, 0, 0);
        // Fill-after keeps the cursor at the animation's end position, because the view itself is
        // never moved.
        animation.setFillAfter(true);
        cursor.startAnimation(animation);

        // Any fragment already attached to the pager container, such as one the fragment manager
        // restored, is removed; commitNow applies this synchronously before the new instances are
        // added.
        FragmentTransaction restoredTx = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.view_pager) {
                restoredTx.remove(restored);
            }
        }
        restoredTx.commitNow();

        ysyFragment = new YsyFragment();
        wsyFragment = new WsyFragment();
        ygqFragment = new YgqFragment();
        mFragments.add(wsyFragment);
        mFragments.add(ysyFragment);
        mFragments.add(ygqFragment);

        tv_title1.setTextColor(getResources().getColor(R.color.blue)); // 设置第一个tab的字体颜色为蓝色

        // With three pages a limit of 3 keeps every tab's fragment alive, so switching tabs does
        // not recreate them or repeat their first request.
        pager.setOffscreenPageLimit(3);	// 限制页面数量

        // The adapter holds mFragments itself, so the pager's pages are the three instances
        // created just above.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
                mFragments));
        pager.setCurrentItem(0); // 初始化显示第一个页面
        // 监听事件
       pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Slides the cursor between tabs and recolours the titles on each page selection; the scroll
     * callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Computed once when the listener is built, from offset and bmpW as they are then. With
         * offset 180 and bmpW 0, one is 360 (a third of 1080) and two is 720.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;

            // Every case resizes the cursor from tv_title1's text, then animates from the old
            // tab's x to the new one. Each x is the tab's start plus (one-length)/2, which centres
            // the cursor in its third.
            switch (position) {
                case 0:{
                    length = tv_title1.getPaint().measureText(
                            tv_title1.getText().toString());// 动态获取字符串的宽度
                    RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams((int) length, PixelUtils.dp2px(2));
                    lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cursor.setLayoutParams(lps);

                    tv_title1.setTextColor(getResources().getColor(R.color.blue));
                    tv_title2.setTextColor(getResources().getColor(R.color.black));
                    tv_title3.setTextColor(getResources().getColor(R.color.black));
                    if (currIndex == 1) {
                        // E.g. one 360 and length 120: (360-120)/2 = 120, so moving from tab 1 to
                        // tab 0 slides from x=480 to x=120.
                        animation = new TranslateAnimation(one + (one-length)/2, 0+(one-length)/2, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two + (one-length)/2, 0+(one-length)/2, 0, 0);
                    } else if (currIndex == 0) {
                        animation = new TranslateAnimation(0, 0+(one-length)/2, 0, 0);
                    }
                    break;
                }
                case 1:{
                    length = tv_title1.getPaint().measureText(
                            tv_title1.getText().toString());// 动态获取字符串的宽度
                    RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams((int) length, PixelUtils.dp2px(2));
                    lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cursor.setLayoutParams(lps);

                    tv_title1.setTextColor(getResources().getColor(R.color.black));
                    tv_title2.setTextColor(getResources().getColor(R.color.blue));
                    tv_title3.setTextColor(getResources().getColor(R.color.black));
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0 + (one-length)/2,  one+(one-length)/2, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two + (one-length)/2, one+(one-length)/2, 0, 0);
                    }
                    break;
                }
                case 2:
                    length = tv_title1.getPaint().measureText(
                            tv_title1.getText().toString());// 动态获取字符串的宽度
                    RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams((int) length, PixelUtils.dp2px(2));
                    lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cursor.setLayoutParams(lps);
                    tv_title1.setTextColor(getResources().getColor(R.color.black));
                    tv_title2.setTextColor(getResources().getColor(R.color.black));
                    tv_title3.setTextColor(getResources().getColor(R.color.blue));
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0 + (one-length)/2,  two+(one-length)/2, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one + (one-length)/2, two+(one-length)/2, 0, 0);
                    }
                    break;
            }
            // Updated only after the animation is built, because the start position depends on the
            // page that was selected before.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // Each tab change slides the cursor over 300 ms and leaves it at the end position.
            animation.setDuration(300);
            cursor.startAnimation(animation);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
    /**
     * 定义适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<String> catalogs = new ArrayList<String>();
        /**
         * Same list object as the activity's mFragments, so positions match the tab indexes.
         */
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
        /**
         * 将Fragment添加到ViewPager
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each call adds the fragment to the pager container in a new asynchronous transaction
            // and returns it as the page key, instead of using the base class's lookup by tag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.view_pager, lists.get(position))
                    .commit();
            return lists.get(position);
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE reports every page as changed, so a data-set change makes the pager
            // destroy and re-instantiate all of them.
            return POSITION_NONE;
        }
    }

}
