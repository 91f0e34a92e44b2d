/*
 * Shows three swipeable coupon list tabs under a header that has a back button and a
 * rule-explanation button, which opens YhjDetailActivity. onCreate binds the views, then InitData
 * sets up the header and builds the ViewPager, then InitListener wires the three title views.
 * Tapping a title and swiping both end in a page change. The page-change listener then recolours
 * the titles and slides the cursor bar beneath them. Both paths update the same shared state: the
 * title colours, currIndex and the cursor position.
 */
package qtt.cellcom.com.cn.activity.grzx.yhj;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.util.ContextUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.widget.Header;

public class YhjActivity extends FragmentActivityBase {

	private Header header;

	private ViewPager pager;

	private TextView tv_title1;
	private TextView tv_title2;
	private TextView tv_title3;

	private YsyFragment ysyFragment;
	private WsyFragment wsyFragment;
	private YgqFragment ygqFragment;
	private FragmentManager fragmentManager;
	public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	private ImageView cursor;
	private int offset = 0; // 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Cursor width in pixels, set in initViewPager to one third of the screen width; the page
	 * listener derives its tab-to-tab distances from it.
	 */
	private int bmpW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.grzx_yhj_activity);
		// InitView must run first because InitData and InitListener dereference the views it looks
		// up.
		InitView();
		InitData();
		InitListener();
	}

	private void InitData() {
		header.setTitle(getResources().getString(R.string.grzx_yhj_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView view = new TextView(this);
		view.setText("规则说明");
		view.setTextColor(getResources().getColor(R.color.white));
		view.setTextSize(16);
		header.setRightView(view, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YhjActivity.this, YhjDetailActivity.class);
				startActivity(intent);
			}
		});
		initViewPager();

	}

	private void initViewPager() {
		// The cursor is a 2dp-high bar one third of the screen wide, pinned to the bottom of its
		// RelativeLayout parent, so it spans exactly one tab title.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((ContextUtil.getWidth(this) / 3), PixelUtils.dp2px(2f));
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		cursor.setLayoutParams(rl);

		// 计算View偏移量
		offset = (ContextUtil.getWidth(this) / 3 - rl.width) / 2;
		// Because rl.width is that same third of the screen, offset works out to 0: on a
		// 1080px-wide screen, (360 - 360) / 2 = 0 and bmpW = 360.
		bmpW = rl.width;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

		ysyFragment = new YsyFragment();
		wsyFragment = new WsyFragment();
		ygqFragment = new YgqFragment();

		// List order fixes the page indices: WsyFragment is page 0 under tv_title1, YsyFragment is
		// page 1 under tv_title2, and YgqFragment is page 2 under tv_title3.
		mFragments.add(wsyFragment);
		mFragments.add(ysyFragment);
		mFragments.add(ygqFragment);

		// Page 0 is shown first, so its title starts highlighted without waiting for a page-change
		// callback.
		tv_title1.setTextColor(getResources().getColor(R.color.blue));

		// A limit of 3 exceeds the two other pages, so all three fragments stay created while
		// swiping.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));

		pager.setCurrentItem(0);
		// The listener is built only after offset and bmpW are set above, because its one and two
		// fields are computed once, at construction, from those values.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	private void InitListener() {

		// Each title click sets the colours directly and then switches the page; onPageSelected
		// recolours again and moves the cursor.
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

	private void InitView() {
		header = (Header) findViewById(R.id.header);
		pager = (ViewPager) findViewById(R.id.view_pager);

		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title3 = (TextView) findViewById(R.id.tv_title3);

		cursor = (ImageView) findViewById(R.id.cursor);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the two-argument constructor sets lists, which getCount and getItem read.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> lists;
		private FragmentManager fm;
		private final List<String> catalogs = new ArrayList<String>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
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

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every existing page as removed whenever
			// notifyDataSetChanged is called on this adapter, so pages are instantiated again
			// rather than kept in place.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * With the 1080px example this is 0 * 2 + 360 = 360, so page 1 sits at x = 360 and page 2
		 * at two = 720.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The slide runs from the previous tab's x (picked by currIndex) to the new tab's x:
			// page 0 is at 0, page 1 at one, page 2 at two, and offset is the start position when
			// leaving page 0.
			Animation animation = null;

			switch (arg0) {
				case 0:

					tv_title1.setTextColor(getResources().getColor(R.color.blue));
					tv_title2.setTextColor(getResources().getColor(R.color.black));
					tv_title3.setTextColor(getResources().getColor(R.color.black));
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					break;
				case 1:
					tv_title1.setTextColor(getResources().getColor(R.color.black));
					tv_title2.setTextColor(getResources().getColor(R.color.blue));
					tv_title3.setTextColor(getResources().getColor(R.color.black));
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					}

					if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					break;
				case 2:
					tv_title1.setTextColor(getResources().getColor(R.color.black));
					tv_title2.setTextColor(getResources().getColor(R.color.black));
					tv_title3.setTextColor(getResources().getColor(R.color.blue));
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, two, 0, 0);
					}
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
					break;

			}
			// currIndex is updated only after the animation is chosen, since the start position
			// depends on the previous page.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// A 300ms slide; fillAfter keeps the cursor drawn at the destination, while its image
			// matrix stays at the initial offset.
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}
}
