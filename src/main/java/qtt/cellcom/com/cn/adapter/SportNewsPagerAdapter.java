/*
 * Serves prebuilt ImageViews as pages, adding a position's view to the pager when the page is
 * created and removing it when the page is destroyed.
 */
package qtt.cellcom.com.cn.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of a picture carousel, one ImageView each. The list is the caller's own: after changing
 * it, notifyDataSetChanged redraws every page.
 */
public class SportNewsPagerAdapter extends PagerAdapter {

	private final List<ImageView> views;

	public SportNewsPagerAdapter(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the page
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view that still has a parent cannot be added again without an IllegalStateException,
		// so it is detached first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
