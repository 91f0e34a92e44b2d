/*
 * Creates a fresh fragment for each of the ViewPager2 pages: positions 0 and 1 get their own
 * fragments and any other position gets PlatformNoticeFragment. FragmentStateAdapter calls
 * createFragment whenever a page needs a new instance.
 */
package qtt.cellcom.com.cn.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import qtt.cellcom.com.cn.activity.announcement.AllSportsFragment;
import qtt.cellcom.com.cn.activity.announcement.PlatformNoticeFragment;
import qtt.cellcom.com.cn.activity.announcement.SportsNewFragment;

/** The three tabs of the news screen: 全运专栏, 体育资讯, 平台公告. */
public class TabAdapter extends FragmentStateAdapter {

	/**
	 * Must agree with the switch; raising it alone adds extra PlatformNoticeFragment pages.
	 */
	private static final int TAB_COUNT = 3;

	public TabAdapter(@NonNull FragmentActivity fragmentActivity) {
		super(fragmentActivity);
	}

	@NonNull
	@Override
	public Fragment createFragment(int position) {
		switch (position) {
		case 0:
			return new AllSportsFragment();
		case 1:
			return new SportsNewFragment();
		default:
			return new PlatformNoticeFragment();
		}
	}

	@Override
	public int getItemCount() {
		return TAB_COUNT;
	}
}
