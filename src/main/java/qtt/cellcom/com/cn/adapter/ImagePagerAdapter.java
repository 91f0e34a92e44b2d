/*
 * Supplies banner pages as ImageViews built from drawable ids, reusing views through
 * RecyclingPagerAdapter. With looping on, the pager reports Integer.MAX_VALUE pages and each
 * position maps back to a picture by modulo.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import qtt.cellcom.com.cn.adapter.salvage.RecyclingPagerAdapter;
import qtt.cellcom.com.cn.util.ListUtils;

/**
 * Banner pages from drawable resource ids, optionally looping without end. A tap on a page tells
 * the SelListener the picture's index in the list.
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {

	public interface SelListener {
		void stadium(View view, int position);
	}

	private final Context context;
	private final List<Integer> imageIdList;
	private boolean isInfiniteLoop;
	private SelListener selListener;

	public ImagePagerAdapter(Context context, List<Integer> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(imageIdList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		// Example: with 3 pictures, page 7 shows picture 7 % 3 = 1. The list must not be empty, or
		// the modulo throws ArithmeticException.
		final int index = position % imageIdList.size();
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		imageView.setImageResource(imageIdList.get(index));
		// A new listener is set on every bind so a reused view reports the index it now shows;
		// selListener is read at tap time, so setting it after pages exist still takes effect.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selListener != null) {
					selListener.stadium(v, index);
				}
			}
		});
		return imageView;
	}

	public void setSelListener(SelListener selListener) {
		this.selListener = selListener;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
