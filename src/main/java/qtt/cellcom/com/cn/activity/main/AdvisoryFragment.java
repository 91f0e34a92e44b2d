/*
 * Hosts two child pages, a notice list and a latest-news list, in a ViewPager under two title
 * tabs, with a cursor image that slides between the tabs. onCreateView looks up the views,
 * measures the first title's text width, computes the cursor's resting offset, builds both pages
 * and sets the adapter, then wires the tab clicks. Tab clicks and swipes both end in
 * onPageSelected, which recolours the titles, slides the cursor between offset and endOffset, and
 * records the page in currIndex. updataAdvisoryFragment passes a refresh to both pages, and
 * onResume and onPause report page start and end to the analytics agent.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import qtt.cellcom.com.cn.activity.announcement.NewFragment;
import qtt.cellcom.com.cn.activity.announcement.NoticeFragment;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.PixelUtils;

public class AdvisoryFragment extends FragmentBase {


	private MainActivity mQttMainActivity;
	private ViewPager pager;// 页卡内容  
    private FragmentManager fragmentManager;
	private TextView tv_title1, tv_title2;
	private ImageView cursor;// 动画图片

	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private float textPaintWidth;//tv的宽度

	public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private NoticeFragment mNoticeFragment;//公告
	private NewFragment mNewFragment;  //最新资讯

	private String mPageName = "AdvisoryFragment";   //统计事件
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity, otherwise it throws ClassCastException;
		// the reference supplies the screen width in initViewPager.
		mQttMainActivity = (MainActivity)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ggzx_activity_two, container,false);
		initView(view);
		initData();
		InitListener();
		return view;
	}

	private void initData() {
		// The child fragment manager makes the two pages belong to this fragment rather than to
		// the activity.
		fragmentManager = getChildFragmentManager();
	    /*获取标题文字的宽度*/
		textPaintWidth =tv_title1.getPaint().measureText(tv_title1.getText().toString());
		initViewPager();
	}

	private void initView(View view) {
		pager = (ViewPager)view.findViewById(R.id.view_pager);
		tv_title1 = (TextView)view.findViewById(R.id.tv_title1);
		tv_title2 = (TextView)view.findViewById(R.id.tv_title2);   
		cursor = (ImageView)view.findViewById(R.id.cursor);
	}

	public void InitListener() {
		/*点击选项键*/
		tv_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title1.setTextColor(getResources().getColor(R.color.yellow));
				tv_title2.setTextColor(getResources().getColor(R.color.white));
				// setCurrentItem triggers onPageSelected, which repeats this recolouring and
				// starts the cursor slide.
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

	/**
	 * 功能描述：初始化ViewPager
	 */
	private void initViewPager() {

	    /** 初始化动画
	     *  ContextUtil.getWidth(mQttMainActivity) 屏幕的宽度
	     *  -PixelUtils.dp2px(15)  左侧留空
	     *  (textWidth/2-PixelUtils.dp2px(8))偏移图左移
	     *  **/
		offset = (int)((ContextUtil.getWidth(mQttMainActivity)-PixelUtils.dp2px(15))/2-textPaintWidth/2 - PixelUtils.dp2px(8));  
		TranslateAnimation translateAnimation = new TranslateAnimation(0, offset, 0, 0);//向右偏移了多少个像素
		// setFillAfter keeps the cursor at offset after the animation, because the animation does
		// not move the view itself.
		translateAnimation.setFillAfter(true);
		cursor.startAnimation(translateAnimation);
		mNoticeFragment = new NoticeFragment();
		mNewFragment = new NewFragment();
		mFragments.add(mNoticeFragment);
		mFragments.add(mNewFragment);
		tv_title1.setTextColor(getResources().getColor(R.color.yellow));
		pager.setOffscreenPageLimit(2);
		// The listener is built only here, after offset is set, because its endOffset field
		// initializer reads offset when it is constructed.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setAdapter(new MyPagerAdapter(fragmentManager, mFragments));
	}

	
	/*更新*/
	public void updataAdvisoryFragment() {
		// Both pages are null until initViewPager runs, so a call made before the view exists does
		// nothing.
		if(mNoticeFragment != null){
			mNoticeFragment.updataNoticeFragment();
		}
		if(mNewFragment != null){
			mNewFragment.updataNewFragment();
		}
	}


	// 页卡切换监听 这个是ViewPager自带的监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Example, with offset 433, dp2px(15)=45, half text width 60 and dp2px(16)=48: endOffset =
         * 433+45+60+48 = 586.
         */
        int endOffset = (int)(offset + PixelUtils.dp2px(15) +(textPaintWidth/2) + PixelUtils.dp2px(16));
		
		@Override
		public void onPageSelected(int arg0) {

			// 设置平移动画1，2滑过后的终点位置
			Animation animation = null;
			switch (arg0) {
			case 0:
				tv_title1.setTextColor(getResources().getColor(R.color.yellow));
				tv_title2.setTextColor(getResources().getColor(R.color.white));    
				// A slide is built only when arriving from the other page; reselecting the current
				// index leaves animation null, so no animation plays.
				if(currIndex==1){
				  animation = new TranslateAnimation(endOffset, offset,0,0);  
				}
				break;

			case 1:
				tv_title1.setTextColor(getResources().getColor(R.color.white));
				tv_title2.setTextColor(getResources().getColor(R.color.yellow));   
				if(currIndex==0){
		          animation = new TranslateAnimation(offset, endOffset, 0, 0);  
				}
				break;
			}

            // currIndex is updated before the animation starts and is read on the next selection
            // to pick the direction.
            currIndex = arg0;
           
            if(animation!=null){
            	animation.setFillAfter(true);
    			cursor.startAnimation(animation);
    		}

		}

		/*滚动*/
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/*state状态有三个，0表示什么都没做，1正在滑动，2滑动完毕*/
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		private List<Fragment> lists;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * fm must be the same manager passed to super, since instantiateItem commits its own
		 * transactions through it.
		 */
		public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
			super(fm);
			this.fm = fm;
			this.lists = list;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Fragment getItem(int position) {
			return lists.get(position);
		}
		/*将position对应的Fragment添加到ViewPager中*/
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each call commits an add of the list fragment into the view_pager container and
			// returns that fragment, instead of using FragmentPagerAdapter's own instantiation.
			fm.beginTransaction()
					.add(R.id.view_pager, lists.get(position))
					.commit();
			return lists.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed on notifyDataSetChanged, so the pager
			// recreates them all.
			return POSITION_NONE;
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page timing opened in onResume under the same mPageName.
		MobclickAgent.onPageEnd(mPageName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
