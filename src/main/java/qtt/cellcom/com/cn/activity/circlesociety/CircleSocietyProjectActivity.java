/*
 * Hosts one team's activity screen: a header with the team name and member count, three tabs in a
 * ViewPager (all, joined, launched), and a cursor bar under the tabs that slides when the page
 * changes. The team bean arrives as an intent extra, and its resource id is handed to each tab
 * fragment. A broadcast receiver, registered in initData for an action equal to this class's name,
 * reloads the all and joined tabs when its "data" extra is "updata". It is unregistered in
 * onDestroy. The pager adapter keeps the fragment fields pointing at the instances actually
 * attached, so those reload calls reach live fragments.
 */
package qtt.cellcom.com.cn.activity.circlesociety;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.stadium.search.StadiumActivityTwo;
import qtt.cellcom.com.cn.bean.CircleSocietyProjectData;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.PixelUtils;

public class CircleSocietyProjectActivity extends FragmentActivityBase implements View.OnClickListener {
	private ImageView mCircle_back_iv, mCircle_question_iv, mCursor, mCircle_sport_iv;
	private TextView mCircle_name_tv, mCircle_number_tv, mAll_movement_tv, mJoin_in_movement_tv, mLaunched_movement_tv;
	private ViewPager mView_pager;
	private LinearLayout mCircle_soceity_ll;
	/**
	 * Order fixes the page index: 0 is all, 1 is joined, 2 is launched. This must match the tab
	 * clicks in onClick and the cursor positions in MyOnPageChangeListener.
	 */
	public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * offset is the cursor's left margin inside a tab slot, bmpW is its width, and currIndex is
	 * the last selected page, which decides where each slide animation starts.
	 */
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;
	private ReceiveBroadCast mReceiveBroadCast;
	private CircleSocietyProjectData mCircleSocietyProjectData;
	private AllMovement mAllMovement;
	private JoinMovement mJoinMovement;
	private LaunchedMovement mLaunchedMovement;
	private String mResourceid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_society_circlesocietyprojectactivity);
		findViews();
		// initData must run before initListener, since onClick reads the team bean that initData
		// loads.
		initData();
		initListener();
	}

	private void findViews() {
		mCircle_back_iv = (ImageView) findViewById(R.id.circle_back_iv);
		mCircle_question_iv = (ImageView) findViewById(R.id.circle_question_iv);
		mCircle_name_tv = (TextView) findViewById(R.id.circle_name_tv);
		mCircle_number_tv = (TextView) findViewById(R.id.circle_number_tv);
		mAll_movement_tv = (TextView) findViewById(R.id.all_movement_tv);
		mJoin_in_movement_tv = (TextView) findViewById(R.id.join_in_movement_tv);
		mLaunched_movement_tv = (TextView) findViewById(R.id.launched_movement_tv);
		mCursor = (ImageView) findViewById(R.id.cursor);
		mCircle_sport_iv = (ImageView) findViewById(R.id.circle_sport_iv);
		mView_pager = (ViewPager) findViewById(R.id.view_pager);
		mCircle_soceity_ll = (LinearLayout) findViewById(R.id.circle_soceity_ll);
	}

	private void initData() {
		mReceiveBroadCast = new ReceiveBroadCast();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(CircleSocietyProjectActivity.class.getName());
		// Registered before the fragments exist. The update calls therefore check the fragment
		// fields for null.
		registerReceiver(mReceiveBroadCast, mIntentFilter);
		// The launching intent must carry a CircleSocietyProjectData extra, or this line fails.
		mCircleSocietyProjectData = (CircleSocietyProjectData) getIntent().getExtras().get("CircleSocietyProjectData");
		mResourceid = mCircleSocietyProjectData.getResourceid();
		mCircle_name_tv.setText(mCircleSocietyProjectData.getName());
		mCircle_number_tv.setText(mCircleSocietyProjectData.getNums() + "位成员");
		initViewPager();
	}

	private void initListener() {
		mCircle_back_iv.setOnClickListener(this);
		mCircle_question_iv.setOnClickListener(this);
		mAll_movement_tv.setOnClickListener(this);
		mLaunched_movement_tv.setOnClickListener(this);
		mJoin_in_movement_tv.setOnClickListener(this);
		mCircle_sport_iv.setOnClickListener(this);
	}

	private void initViewPager() {
		// Cursor width is one third of the screen width, and its height is 2dp. For example, a
		// 1080px screen gives a 360px cursor.
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ContextUtil.getWidth(this) / 3,
				PixelUtils.dp2px(2.0f));
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mCursor.setLayoutParams(mLayoutParams);
		// Centers the cursor in its slot. For example, a 360px slot with a 360px cursor gives
		// (360-360)/2 = 0.
		offset = (ContextUtil.getWidth(this) / 3 - mLayoutParams.width) / 2;
		bmpW = mLayoutParams.width;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		mCursor.setImageMatrix(matrix);
		mAllMovement = AllMovement.newInstance(mResourceid);
		mJoinMovement = JoinMovement.newInstance(mResourceid);
		mLaunchedMovement = LaunchedMovement.newInstance(mResourceid);
		mFragments.add(mAllMovement);
		mFragments.add(mJoinMovement);
		mFragments.add(mLaunchedMovement);
		mAll_movement_tv.setTextColor(getResources().getColor(R.color.blue));
		// A limit of 3 keeps all three fragments alive, so each one loads its list when created
		// and keeps it across tab switches.
		mView_pager.setOffscreenPageLimit(3);
		mView_pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
		mView_pager.setCurrentItem(0);
		mView_pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_back_iv:
			finish();
			break;
		case R.id.circle_question_iv:
			Intent mIntent = new Intent();
			mIntent.putExtra("URL", "circle_rule");
			mIntent.setClass(this, WebViewActivity.class);
			startActivity(mIntent);
			break;
		case R.id.all_movement_tv:
			mView_pager.setCurrentItem(0);
			break;
		case R.id.join_in_movement_tv:
			mView_pager.setCurrentItem(1);
			break;
		case R.id.launched_movement_tv:
			mView_pager.setCurrentItem(2);
			break;
		case R.id.circle_sport_iv:
			Intent mStadiumIntent = new Intent();
			mStadiumIntent.setClass(this, StadiumActivityTwo.class);
			mStadiumIntent.putExtra("tag", mCircleSocietyProjectData.getSportName());
			startActivity(mStadiumIntent);
			break;
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> lists;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> lists) {
			super(fm);
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return this.lists.size();
		}

		@Override
		public Fragment getItem(int position) {
			return this.lists.get(position);
		}

		/**
		 * Overrides the base lookup so that fragments the manager restores, rather than the list's
		 * originals, become the ones referenced.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fragment already held by the fragment manager is reused; otherwise getItem
			// supplies the one from the list. The list and fields track the instance in use.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			this.lists.set(position, fragment);
			if (fragment instanceof AllMovement) {
				mAllMovement = (AllMovement) fragment;
			} else if (fragment instanceof JoinMovement) {
				mJoinMovement = (JoinMovement) fragment;
			} else if (fragment instanceof LaunchedMovement) {
				mLaunchedMovement = (LaunchedMovement) fragment;
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed whenever the adapter is
			// notified.
			return POSITION_NONE;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * one is the x of the second slot and two the x of the third. For example, offset 0 and
		 * bmpW 360 give one = 360 and two = 720. Both are computed when the listener is built, so
		 * initViewPager must set offset and bmpW first.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:// 第一个
				mAll_movement_tv.setTextColor(getResources().getColor(R.color.blue));
				mJoin_in_movement_tv.setTextColor(getResources().getColor(R.color.black));
				mLaunched_movement_tv.setTextColor(getResources().getColor(R.color.black));
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0.0f, 0.0f);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0.0f, 0.0f);// 位移动画，从C点到A点
				}
				break;
			case 1:// 第二个
				mAll_movement_tv.setTextColor(getResources().getColor(R.color.black));
				mJoin_in_movement_tv.setTextColor(getResources().getColor(R.color.blue));
				mLaunched_movement_tv.setTextColor(getResources().getColor(R.color.black));
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0.0f, 0.0f);// 位移动画，从A点到B点
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0.0f, 0.0f);// 位移动画，从C点到B点
				}
				break;
			case 2:// 最后一个
				mAll_movement_tv.setTextColor(getResources().getColor(R.color.black));
				mJoin_in_movement_tv.setTextColor(getResources().getColor(R.color.black));
				mLaunched_movement_tv.setTextColor(getResources().getColor(R.color.blue));
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0.0f, 0.0f);// 位移动画，从A点到C点
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0.0f, 0.0f);// 位移动画，从B点到C点
				}
				break;
			}
			// Records the page just left behind, so the next change starts its animation from
			// here.
			currIndex = arg0;
			// setFillAfter keeps the cursor at the end position once the 300 ms slide finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mCursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String mString = intent.getStringExtra("data");
			// Only the "updata" value triggers a reload, and the launched tab is not reloaded.
			if ("updata".equals(mString)) {
				updataAllMovement();
				updataJoinMovement();
			}
		}
	}

	public void updataAllMovement() {
		// The field may still be null if the receiver fires before the pager has created this
		// fragment.
		if (mAllMovement != null) {
			mAllMovement.updataAllMovement();
		}
	}

	public void updataJoinMovement() {
		if (mJoinMovement != null) {
			mJoinMovement.updataJoinMovement();
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in initData, which keeps the receiver from outliving
		// the activity.
		if (null != mReceiveBroadCast) {
			unregisterReceiver(mReceiveBroadCast);
		}
		super.onDestroy();
	}
}
