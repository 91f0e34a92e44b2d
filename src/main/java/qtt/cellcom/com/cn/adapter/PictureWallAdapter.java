/*
 * Lays out Image records two per row, loading each with Picasso, or a bundled bitmap when its path
 * is empty. Row n shows items 2n and 2n+1, and the right slot is hidden when no item 2n+1 exists.
 * Tapping a picture opens ImagePagerActivity with the whole list and that item's index.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbedex.sport.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.stadium.previewpicture.ImagePagerActivity;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;

public class PictureWallAdapter extends BaseAdapter {

	private ArrayList<Image> listItems;
	private LayoutInflater inflater;
	private Bitmap loadBitmap;
	private FinalBitmap finalBitmap;
	private Context mContext;
	
	public PictureWallAdapter(Context context, ArrayList<Image> listItems){
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.listItems = listItems;
		finalBitmap=FinalBitmap.create(context);
		loadBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.grzx_ssgl_bjt7);
	}

	/**
	 * The row count is the item count halved and rounded up: 5 images give 2 + 1 = 3 rows, and 4
	 * give 2.
	 */
	@Override
	public int getCount() {
		if(listItems.size()%2 == 0){
			return listItems.size() / 2;
		} else {
			return listItems.size() / 2 + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int rowPosition, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.picture_wall_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.leftPictrue = (ImageView) convertView.findViewById(R.id.left_pictrue_iv);
			viewHolder.rightPictrue = (ImageView) convertView.findViewById(R.id.right_pictrue_iv);
			LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) viewHolder.leftPictrue.getLayoutParams();
			// Each picture's height is set to half of the screen width minus 36dp. On a 1080px
			// screen where 36dp is 108px this gives (1080 - 108) / 2 = 486px. It is set only on
			// inflation, and recycled rows keep it.
			lp.height = (ScreenUtils.getScreenWidth(mContext) - PixelUtils.dp2px(36.0F)) / 2;
			viewHolder.leftPictrue.setLayoutParams(lp);
			LinearLayout.LayoutParams lp1 = (android.widget.LinearLayout.LayoutParams) viewHolder.rightPictrue.getLayoutParams();
			lp1.height = (ScreenUtils.getScreenWidth(mContext) - PixelUtils.dp2px(36.0F)) / 2;
			viewHolder.rightPictrue.setLayoutParams(lp1);
			viewHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// 每行显示两张图片
		if(TextUtils.isEmpty(listItems.get(rowPosition * 2).getImagePath())) {
			// Cancelling first stops a pending load started for this view's earlier row from later
			// overwriting the default bitmap.
			Picasso.with(mContext).cancelRequest(viewHolder.leftPictrue);
			viewHolder.leftPictrue.setImageBitmap(loadBitmap);
		} else {
			Picasso.with(mContext).load(listItems.get(rowPosition * 2).getImagePath())
					.placeholder(R.drawable.loading) // optional
					.error(R.drawable.loading) // optional
					.into(viewHolder.leftPictrue);
		}

		// A right item exists only when index 2n+1 lies inside the list; otherwise the slot
		// becomes INVISIBLE and keeps its space in the row.
		if(listItems.size() > (rowPosition * 2 + 1)) {
			viewHolder.rightPictrue.setVisibility(View.VISIBLE);

			if(TextUtils.isEmpty(listItems.get(rowPosition * 2 + 1).getImagePath())){
				Picasso.with(mContext).cancelRequest(viewHolder.rightPictrue);
				viewHolder.rightPictrue.setImageBitmap(loadBitmap);
			} else {
				Picasso.with(mContext).load(listItems.get(rowPosition * 2 + 1).getImagePath())
						.placeholder(R.drawable.loading) // optional
						.error(R.drawable.loading) // optional
						.into(viewHolder.rightPictrue);
			}
		} else {
			viewHolder.rightPictrue.setVisibility(View.INVISIBLE);
		}

		// The condition reduces to 2n+1 < size-1: when more items follow this row, line is hidden,
		// and only the last row shows it. With 5 items, rows 0 and 1 hide it and row 2 shows it;
		// with 4 items, row 1 has 3 == 3 and shows it.
		if(rowPosition * 2 + 1 <= listItems.size() - 1 && rowPosition * 2 + 1 != listItems.size() - 1){
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		// The listeners are rebound on every call, so the captured row position matches the data a
		// recycled view now shows.
		viewHolder.leftPictrue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPictrueList(rowPosition * 2);
			}
		});

		viewHolder.rightPictrue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPictrueList(rowPosition * 2 + 1);
			}
		});

		return convertView;
	}


	static class ViewHolder{
		private ImageView leftPictrue;
		private ImageView rightPictrue;
		private View line;
	}


	/**
	 * Returns without launching when the list is empty. Otherwise it passes the whole list under
	 * image_urls and the tapped index under image_index.
	 */
	public void openPictrueList(int position){

		if(listItems.size() < 1){
			return;
		}

		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", listItems);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}


}
