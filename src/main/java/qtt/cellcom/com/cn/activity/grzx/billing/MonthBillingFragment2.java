/*
 * Builds the month tab: getSignDate fetches the billing date ranges, and on success initNav makes
 * one tab title per range. initViewPager then creates one BaseFragment per range, with type "2",
 * inside a ViewPager linked to a SlidingTabLayout. Control runs onCreateView, initData,
 * getSignDate, then initNav and initViewPager from the network callback. The pager stays empty
 * until that request succeeds with at least one range.
 */
package qtt.cellcom.com.cn.activity.grzx.billing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.flyco.tablayout.SlidingTabLayout;
import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.bean.BillingDateCom;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;

public class MonthBillingFragment2 extends FragmentBase {
	private ViewPager mViewPager;
	private SlidingTabLayout slidingTabLayout;
	private String[] mTitles;
	private ArrayList<Fragment> fragments;
	/**
	 * Filled in the success callback; initViewPager builds pages from this list, while initNav
	 * titles come from the same ranges passed directly.
	 */
	private ArrayList<BillingDateCom.BillingDate> mBillingDateList;
	private Activity activity;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.billing_fragment2, container, false);
		initView(contentView);
		initData();
		return contentView;
	}

	public void initView(View contentView) {
		slidingTabLayout = (SlidingTabLayout) contentView.findViewById(R.id.sliding_tablayout);
		mViewPager = (ViewPager) contentView.findViewById(R.id.pager);
	}

	public void initData() {
		mBillingDateList = new ArrayList<BillingDateCom.BillingDate>();
		getSignDate();
	}

	private void initNav(List<BillingDateCom.BillingDate> mList) {
		// A null or empty list leaves the pager without an adapter and the tab strip empty.
		if (mList != null && mList.size() > 0) {
			mTitles = new String[mList.size()];

			for (int i = 0; i < mList.size(); i++) {
				// Each title is TimeUtils.getYear of the range start plus the "月" suffix, so
				// titles and pages share index order.
				mTitles[i] = TimeUtils.getYear(mList.get(i).getStart()) + "月";
			}
			initViewPager();
		}

	}

	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < mBillingDateList.size(); i++) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("text", mBillingDateList.get(i));
			// BaseFragment sends this as its "type" request parameter; the week screen's fragments
			// are not shown here.
			bundle.putString("type", "2");
			BaseFragment mBaseFragment = new BaseFragment();
			mBaseFragment.setArguments(bundle);
			fragments.add(mBaseFragment);
		}
		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
		mViewPager.setAdapter(myFragmentPagerAdapter);
		// The adapter already holds this list, so this call removes those fragments from the child
		// manager if present, keeps the same list and notifies the pager.
		myFragmentPagerAdapter.setFragments(fragments);
		// Keeps one neighbour page created; BaseFragment still queries only once its page is
		// visible.
		mViewPager.setOffscreenPageLimit(1);
		slidingTabLayout.setViewPager(mViewPager, mTitles);
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		private ArrayList<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		/**
		 * Removes every old fragment synchronously, allowing state loss, before swapping the list,
		 * so the pager does not find stale fragments when it instantiates pages again.
		 */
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

		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are kept; nothing is destroyed here.
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
			// and instantiate it again.
			return POSITION_NONE;
		}
	}

	private void getSignDate() {
		String userId = PreferencesUtils.getString(activity, "resourceId");
		String mobilephone = PreferencesUtils.getString(activity, "mobilePhone");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", userId);
		params.put("mobilephone", mobilephone);
		String uri = PreferencesUtils.getString(activity, "getSignDate");
		// Same fallback as BaseFragment: the endpoint is derived from the stored queryStadiumAll
		// URL when no URL for it is stored.
		if (TextUtils.isEmpty(uri)) {
			uri = PreferencesUtils.getString(activity, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
					"androidcwinf/getSignDate");
		}
		HttpHelper.getInstances(activity).send(uri, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult data) {

						// Only the first parsed BillingDateCom supplies ranges; an empty result
						// leaves the pager untouched.
						if (!TextUtils.isEmpty(data.getResult())) {
							BillingDateCom[] mBillingDate = data.read(BillingDateCom[].class,
									CellComAjaxResult.ParseType.GSON);
							mBillingDateList.addAll(mBillingDate[0].getMlist());
							initNav(mBillingDate[0].getMlist());
						}
					}

				});
	}
}
