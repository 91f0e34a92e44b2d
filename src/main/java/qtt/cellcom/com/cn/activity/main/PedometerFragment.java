/*
 * Hosts the home-page pedometer area: a banner carousel filled from a server request, and a
 * two-page ViewPager holding a running page and a step-count page, with tab titles and a sliding
 * cursor under them. onCreateView runs initView, initData and initListener in that order, because
 * initData measures a title and builds adapters from the views that initView found, and
 * initListener uses lists that initData creates. On success the banner request adds images and
 * dots and starts a Timer. The Timer task advances pager_position every 4 s and posts to
 * mainHandler, which moves the banner on the handler's thread. onDestroy cancels the timer and
 * nulls the handler so no more page changes are sent. The host activity must be a MainActivity.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.pedometer.PedometerInterface;
import qtt.cellcom.com.cn.activity.pedometer.RunFragment;
import qtt.cellcom.com.cn.activity.pedometer.StepCountFragment;
import qtt.cellcom.com.cn.adapter.SportNewsPagerAdapter;
import qtt.cellcom.com.cn.bean.SportLaunch;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;

/**
 * 首页计步  健身跑步计划
 *
 */
public class PedometerFragment extends FragmentBase implements PedometerInterface {
	
	private FragmentManager mFragmentManager;
	private Timer mTimer;
	private MainActivity mQttMainActivity;
	private FinalBitmap mFinalBitmap;
	/**
	 * Pages of the lower ViewPager. initViewPager adds the run page first and the step page
	 * second, so index 0 is running and index 1 is step counting.
	 */
	public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private LinearLayout mLayDot;
	/**
	 * One dot per banner image, in the same order, so dot i marks page i of mSportvp.
	 */
	private ArrayList<ImageView> mDotList;
	private ViewPager mSportvp;
    private ImageView mSportiv;
	/**
	 * Banner image views handed to mSportNewsPagerAdapter. They are filled in after the adapter is
	 * created, so notifyDataSetChanged must follow the additions.
	 */
	private  ArrayList<ImageView> mListicon;
    private SportNewsPagerAdapter mSportNewsPagerAdapter;
    private Bitmap mLoadingBitmap;

	private ImageView cursor;// 动画图片
	private TextView tv_title1, tv_title2, wdata;
	private ViewPager mViewPager;
	/**
	 * X offset in pixels where the cursor rests under the first title.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private float textPaintWidth;
    /**
     * Current banner index. It is written by the page-change listener and by the timer task, and
     * read by mainHandler.
     */
    private int pager_position = 0;

	private String mPageName="PedometerFragment";

	/**
	 * Message 0 moves the banner to pager_position. The field is set to null in onDestroy, and the
	 * timer task checks for that before sending.
	 */
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mSportvp.setCurrentItem(pager_position);
			}
		}
	};

	private RunFragment mRunFragment;
	private StepCountFragment mStepCountFragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host activity makes this cast throw ClassCastException.
		mQttMainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pedometer_layout, container, false);
		initView(view);
		initData();
		initListener();
		return view;
	}

	private void initData() {

		textPaintWidth = tv_title1.getPaint().measureText(tv_title1.getText().toString());
		// Centres the cursor under the first half of the screen, minus half the title width and
		// 8dp. For example, at 1080 px wide, 3 px per dp and a 120 px title: (1080 - 60) / 2 - 60
		// - 24 = 426.
		offset =(int) ((ContextUtil.getWidth(mQttMainActivity) - PixelUtils.dp2px(20f)) / 2 - (textPaintWidth / 2) - PixelUtils.dp2px(8f));
		Animation animation = new TranslateAnimation(0, offset, 0, 0);// 平移动画
		animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
		// No duration is set, so the cursor moves to offset at once, and setFillAfter keeps it
		// there.
		cursor.startAnimation(animation);

		mFragmentManager = getChildFragmentManager();
		mFinalBitmap = FinalBitmap.create(mQttMainActivity);
		mDotList = new ArrayList<ImageView>();
		mListicon = new ArrayList<ImageView>();
		this.mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_top_adv2);
		mSportNewsPagerAdapter = new SportNewsPagerAdapter(mListicon);
		mSportvp.setAdapter(mSportNewsPagerAdapter);

		// Requests banner type "2". The images arrive asynchronously, after onCreateView has
		// returned.
		launchImg("2");
		initViewPager();
	}

	public void initListener() {
		tv_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title1.setTextColor(getResources().getColor(R.color.blue));
				tv_title2.setTextColor(getResources().getColor(R.color.gray));
				// Only switches the page. MyOnPageChangeListener then moves the cursor and resizes
				// the pager.
				mViewPager.setCurrentItem(0);
			}
		});
		tv_title2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title1.setTextColor(getResources().getColor(R.color.gray));
				tv_title2.setTextColor(getResources().getColor(R.color.blue));
				mViewPager.setCurrentItem(1);
			}
		});

		mSportvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every dot is reset to white, then the selected dot turns blue. position stays
				// inside mDotList because dots and images are always added in pairs.
				for (int i = 0; i < mDotList.size(); i++) {
					mDotList.get(i).setBackgroundResource(R.drawable.dot_wihte);
				}
				mDotList.get(position).setBackgroundResource(R.drawable.dot_blue);
				pager_position = position;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initView(View view) {
		mViewPager = view.findViewById(R.id.view_pager);
		tv_title1 = view.findViewById(R.id.tv_title1);
		tv_title2 = view.findViewById(R.id.tv_title2);
		wdata = view.findViewById(R.id.wdata_tv);
		mSportvp = view.findViewById(R.id.sportvp);
		cursor = view.findViewById(R.id.cursor);
		mLayDot = view.findViewById(R.id.id_lay_dot);
		mSportiv = view.findViewById(R.id.sportiv);

	}

	/**
	 * Serves fragments straight from the supplied list, so the list order is the page order.
	 */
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
			return lists.size();
		}

		@Override
		public Fragment getItem(int position) {
			return lists.get(position);
		}

	}

	/**
	 * 初始化ViewPager页
	 */
	private void initViewPager() {

		// Each page gets this fragment as its PedometerInterface callback.
		mRunFragment = new RunFragment();
		mRunFragment.setOnPedometerInterface(this);

		mStepCountFragment = new StepCountFragment();
		mStepCountFragment.setOnPedometerInterface(this);

		mFragments.add(mRunFragment);
		mFragments.add(mStepCountFragment);

		tv_title1.setTextColor(getResources().getColor(R.color.blue));

		// The listener is attached before the adapter, so it is in place for every page change.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setAdapter(new MyPagerAdapter(mFragmentManager, mFragments));

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Cursor x under the second title: offset plus 20dp, half the title width and 16dp. It is
		 * computed once, when initViewPager builds the listener after offset is known. With the
		 * example above: 426 + 60 + 60 + 48 = 594 px.
		 */
		int one = (int) (offset + PixelUtils.dp2px(20f) + (textPaintWidth/2)+ PixelUtils.dp2px(16f));// 两个页卡之间的偏移量

		@Override
		public void onPageSelected(int position) {
			Log.e("MyOnPageChangeListener", "" + position + "");
			Animation animation = null;
			// Picks the animation from the previous page kept in currIndex, sliding between offset
			// and one.
			switch (position) {
				case 0:
					resetViewPagerHeight(0);
					tv_title1.setTextColor(getResources().getColor(R.color.blue));
					tv_title2.setTextColor(getResources().getColor(R.color.gray));
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, offset, 0, 0);// 平移动画
					}
					break;
				case 1:
					resetViewPagerHeight(1);
					tv_title1.setTextColor(getResources().getColor(R.color.gray));
					tv_title2.setTextColor(getResources().getColor(R.color.blue));
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);// 平移动画
					}
					break;
			}

			// Recorded before animating so the next selection knows which side the cursor is
			// coming from.
			currIndex = position;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);
			cursor.startAnimation(animation);// 开始动画
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	@Override
	public void resetViewPagerHeight(int currentItem) {
		// measure(0, 0) passes UNSPECIFIED specs, so the child reports its natural content height.
		// If there is no child at that index, the pager keeps its current height.
		View child = mViewPager.getChildAt(currentItem);
		if (child != null) {
			child.measure(0, 0);
			int height = child.getMeasuredHeight();
			// The cast requires the pager's parent to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
			// The second page gets 10dp of extra height.
			if(currentItem == 1){
				layoutParams.height = height + PixelUtils.dp2px(10f);
			}else{
				layoutParams.height = height;
			}

			mViewPager.setLayoutParams(layoutParams);
			Log.e("MyOnPageChangeListener", "" + currentItem + "*" + height);
		}
	}

	private void launchImg(String type) {
		CellComAjaxParams params = new CellComAjaxParams();

		String path = PreferencesUtils.getString(mQttMainActivity, "launchImgNew");

		// 未保存接口地址时由场馆查询地址推出
		if (TextUtils.isEmpty(path)) {
			path = PreferencesUtils.getString(mQttMainActivity, "queryStadiumAll");
			// Builds the banner endpoint by swapping the endpoint segment in the stored
			// stadium-query URL. If that segment is absent, the path is left unchanged.
			path = path.replace("androidstadium/queryStadiumAll", "androiddict/launchImgNew");
		}
		params.put("type", type);
		// cityActivity is fixed and does not follow the user's location.
		params.put("cityActivity", "440100");

		HttpHelper.getInstances(mQttMainActivity).send(path, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						SportLaunch[] launch = result.read(SportLaunch[].class, CellComAjaxResult.ParseType.GSON);
						// A null or empty result leaves the placeholder mSportiv visible and adds
						// no banners.
						if (launch != null && launch.length > 0) {
							mSportiv.setVisibility(View.GONE);
							// Dot layout shared by every dot: 8dp square, 3dp left margin and 2dp
							// top and bottom margins.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PixelUtils.dp2px(8f),
									PixelUtils.dp2px(8f));
							lp.setMargins(PixelUtils.dp2px(3f), PixelUtils.dp2px(2f), PixelUtils.dp2px(0f),
									PixelUtils.dp2px(2f));
							for (int i = 0; i < launch.length; i++) {
								ImageView advimageview = new ImageView(mQttMainActivity);
								advimageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT));
								advimageview.setScaleType(ImageView.ScaleType.FIT_XY);

								final String url=launch[i].getUrl();//资源地址
								// url supplies the banner image; urls and title are what a tap
								// opens in WebViewActivity.
								final String urls=launch[i].getUrls();//链接地址
								final String title=launch[i].getTitle();//标题
								// 网络图片地址
								mFinalBitmap.display(advimageview, url, mLoadingBitmap, mLoadingBitmap, true);
								advimageview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mQttMainActivity, WebViewActivity.class);
										intent.putExtra("URL", urls);
										intent.putExtra("title", title);
										startActivity(intent);
									}
								});
								mListicon.add(advimageview);

								ImageView imageView = new ImageView(mQttMainActivity);
								imageView.setLayoutParams(lp);
								imageView.setBackgroundResource(R.drawable.dot_wihte);
								mDotList.add(imageView);
								mLayDot.addView(imageView);
							}

							// mainHandler is null after onDestroy, so a late response still adds
							// views but starts no timer.
							if (mListicon.size() > 0 && mainHandler != null) {
								mDotList.get(0).setBackgroundResource(R.drawable.dot_blue);
								mSportNewsPagerAdapter.notifyDataSetChanged();
								mTimer = new Timer();
								// The first run happens immediately, then every 4000 ms. With 3
								// images and pager_position at 0, the pages shown are 1, 2, 0, 1
								// and so on.
								mTimer.schedule(new TimerTask() {
									@Override
									public void run() {
										// Once the position reaches the last image it restarts:
										// it is set to -1 and then incremented to 0.
										if (pager_position >= mListicon.size() - 1)
											pager_position = -1;
										pager_position++;
										if (mainHandler != null) {
											mainHandler.sendEmptyMessage(0);
										}
									}
								}, 0, 4000);
							}
						}
					}
				});

	}

	/**
	 * Forwards the refresh to the running page only. It does nothing until initViewPager has
	 * created that page.
	 */
	public void updataPedometerFragment() {
		if (mRunFragment != null) {
			mRunFragment.updataRunFragment();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends Umeng page tracking under mPageName.
		MobclickAgent.onPageEnd( mPageName );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further timer runs, then drops any queued page change and nulls the handler. Both
		// the timer task and the response callback check that field.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if(mainHandler != null){
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
	}
}
