package qtt.cellcom.com.cn.adapter.salvage;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A PagerAdapter that hands views of pages that left the pager back to getView for reuse, the way
 * a ListView adapter gets a convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final Deque<View> scrapViews = new ArrayDeque<View>();

	/** The page view for position; convertView is an old page view to reuse, or null. */
	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(position, scrapViews.pollFirst(), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrapViews.addLast(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		scrapViews.clear();
		super.notifyDataSetChanged();
	}
}
