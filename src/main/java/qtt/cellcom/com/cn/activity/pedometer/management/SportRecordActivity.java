/*
 * Hosts two pages in a ViewPager: run records at index 0 and step records at index 1. Two title
 * tabs switch between them, and their colors and backgrounds mirror the selected page. The page is
 * chosen by a tab click, a swipe, or at launch: a "from" extra equal to "StepCountFragment" opens
 * the step page. Tab styling is written in three places (launch, tab clicks, page selection), and
 * they must stay consistent.
 */
package qtt.cellcom.com.cn.activity.pedometer.management;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.ViewPagerCompat;

public class SportRecordActivity extends FragmentActivityBase {

	private ImageView mBackiv;
	/**
	 * Insertion order fixes the page index: the run page is 0 and the step page is 1.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private ViewPagerCompat mPager;
	private RunRecordFragment mRunRecordFragment;
	private StepRecordFragment mStepRecordFragment;
	private TextView tv_title1;
	private TextView tv_title2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedometer_sport_record_activity);
		
		// initView must run first because initViewPager uses the pager and title views.
		initView();
		initData();
		initListener();
	}
	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		initViewPager();
	}
	private void initViewPager(){
		mRunRecordFragment = new RunRecordFragment();
		mStepRecordFragment = new StepRecordFragment();
	    mFragments.add(mRunRecordFragment);
	    mFragments.add(mStepRecordFragment);
	    // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
	    // between them.
	    mPager.setOffscreenPageLimit(2);
	    mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
	    if("StepCountFragment".equals(getIntent().getStringExtra("from"))){
	    	// The styling is set by hand because the listener is attached only after this
	    	// selection, so onPageSelected does not fire for the first page.
	    	tv_title1.setTextColor(getResources().getColor(R.color.white));
			tv_title1.setBackground(getResources().getDrawable(R.drawable.run_no_selector));
			tv_title2.setTextColor(getResources().getColor(R.color.blue));
			tv_title2.setBackground(getResources().getDrawable(R.drawable.step_selector));
			mPager.setCurrentItem(1);
	    } else {
	    	mPager.setCurrentItem(0);
	    }
	    // The listener is attached after the initial setCurrentItem, so the launch selection does
	    // not call it.
	    mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	private void initListener() {
		tv_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title1.setTextColor(getResources().getColor(R.color.blue));
				tv_title1.setBackground(getResources().getDrawable(R.drawable.run_selector));
				tv_title2.setTextColor(getResources().getColor(R.color.white));
				tv_title2.setBackground(getResources().getDrawable(R.drawable.step_no_selector));
				// If the page actually changes, onPageSelected applies the same styling again.
				mPager.setCurrentItem(0);
			}
		});
		tv_title2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title1.setTextColor(getResources().getColor(R.color.white));
				tv_title1.setBackground(getResources().getDrawable(R.drawable.run_no_selector));
				tv_title2.setTextColor(getResources().getColor(R.color.blue));
				tv_title2.setBackground(getResources().getDrawable(R.drawable.step_selector));
				mPager.setCurrentItem(1);
			}
		});
		mBackiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initView() {
		mBackiv = (ImageView) findViewById(R.id.back_iv);
		mPager = (ViewPagerCompat) findViewById(R.id.view_pager);
		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
	}
	/**
	 * getCount and getItem read lists, which only the two-argument constructor sets.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
		private List<Fragment> lists;
		private FragmentManager fm;

		public MyPagerAdapter(FragmentManager fm){
			super(fm);
		}
		public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> lists){
			super(fm);
			this.fm = fm;
			this.lists = lists;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}
		@Override
		public int getCount() {
			return lists.size();
		}
		@Override
		public Fragment getItem(int position) {
			return lists.get(position);
		}
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Positions other than 0 and 1 leave the tabs unchanged.
			switch (position) {
			case 0:
				tv_title1.setTextColor(getResources().getColor(R.color.blue));
				tv_title1.setBackground(getResources().getDrawable(R.drawable.run_selector));
				tv_title2.setTextColor(getResources().getColor(R.color.white));
				tv_title2.setBackground(getResources().getDrawable(R.drawable.step_no_selector));
				break;
			case 1:
				tv_title1.setTextColor(getResources().getColor(R.color.white));
				tv_title1.setBackground(getResources().getDrawable(R.drawable.run_no_selector));
				tv_title2.setTextColor(getResources().getColor(R.color.blue));
				tv_title2.setBackground(getResources().getDrawable(R.drawable.step_selector));
				break;
			}
		}
	}
}
