/*
 * Shows a list of photo models as a three-column grid of centre-cropped thumbnails loaded with
 * Picasso, growing to its full height because it extends NoScrollGridView. setPhotoAdapter copies
 * the given models into the grid's own list and notifies the single built-in adapter, which reads
 * that list for every cell.
 */
package qtt.cellcom.com.cn.widget.gridview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/** The photos of a comment as square thumbnails, three to a row, all rows shown. */
public class FeedGridView extends NoScrollGridView {

	private static final int COLUMNS = 3;

	private final List<FeedPhotoModel> photos = new ArrayList<FeedPhotoModel>();
	private final PhotoAdapter adapter = new PhotoAdapter();

	public FeedGridView(Context context) {
		super(context);
		init();
	}

	public FeedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setNumColumns(COLUMNS);
		// 4dp between cells, converted to pixels by the screen density.
		int spacing = (int) (4 * getResources().getDisplayMetrics().density);
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
		setAdapter(adapter);
	}

	/**
	 * Copying means later changes to models do not reach the grid until this is called again; null
	 * clears the grid.
	 */
	public void setPhotoAdapter(List<FeedPhotoModel> models) {
		photos.clear();
		if (models != null) {
			photos.addAll(models);
		}
		adapter.notifyDataSetChanged();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is either null or an ImageView this adapter made, so the cast holds.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each new cell gets a fixed 90dp height and the column's full width, whatever
				// that width is.
				int size = (int) (90 * getResources().getDisplayMetrics().density);
				imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			}
			String url = photos.get(position).getOriginalurl();
			if (!TextUtils.isEmpty(url)) {
				Picasso.with(getContext()).load(url).into(imageView);
			} else {
				// Clearing matters on a recycled view, which would otherwise keep showing the
				// previous photo.
				imageView.setImageDrawable(null);
			}
			return imageView;
		}
	}
}
