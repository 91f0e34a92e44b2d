/*
 * Shows Image records as picture rows loaded with Picasso, with a bundled bitmap when a path is
 * empty. When there are at least eight images, the last position shows a count text built from
 * total in place of a picture. setTotal supplies that text.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.Image;

public class PictrueAdapter extends BaseAdapter{
	private Context context;
	private List<Image> list;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	/**
	 * Decoded once in the constructor and shared by every row whose image path is empty.
	 */
	private Bitmap loadBitmap;
	/**
	 * This count appears in the last-row text; it comes from the caller through setTotal and is
	 * not derived from the list.
	 */
	private String total;

	public PictrueAdapter(Context context,List<Image> list){
		this.list=list;
		inflater=LayoutInflater.from(context);
		this.context=context;
		finalBitmap=FinalBitmap.create(context);
		loadBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.grzx_ssgl_bjt7);
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotal() {
		return total;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.pictrue_listitem, null);

			listItemView.mPictrue = (ImageView) convertView
					.findViewById(R.id.pictrue_iv);
			listItemView.mLastPictrue = (TextView) convertView
					.findViewById(R.id.last_pictrue_tv);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// With 8 images, position 7 shows the text and hides the picture; with 7 images, position
		// 6 still shows its picture.
		if (position == list.size()-1&&list.size()>=8) {
			listItemView.mLastPictrue.setVisibility(View.VISIBLE);
			listItemView.mPictrue.setVisibility(View.GONE);
		} else {
			// An empty image path cancels any pending Picasso load and shows the bundled default bitmap.
			if(TextUtils.isEmpty(list.get(position).getImagePath())) {
				Picasso.with(context).cancelRequest(listItemView.mPictrue);
				listItemView.mPictrue.setImageBitmap(loadBitmap);
			} else {
				// Picasso ties the request to this ImageView, so a later load or cancel on the
				// same recycled view replaces it.
				Picasso.with(context).load(list.get(position).getImagePath())
						.placeholder(R.drawable.loading)    // optional
						.error(R.drawable.loading)      // optional
						.into(listItemView.mPictrue);
			}
			// Both visibilities are set in each branch because a recycled row can arrive in either
			// state.
			listItemView.mPictrue.setVisibility(View.VISIBLE);
			listItemView.mLastPictrue.setVisibility(View.GONE);
		}
		// Set on every row, even where the text is hidden; a total of "12" gives 全部照片 with 12张 on
		// the next line.
		listItemView.mLastPictrue.setText("全部照片\n"+total+"张");
		return convertView;

	}

	public final class ListItemView {
		private ImageView mPictrue;
		private TextView mLastPictrue;
	}

}
