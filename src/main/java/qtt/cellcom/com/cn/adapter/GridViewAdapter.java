/*
 * Backs a grid of picked photos in which each entry is a file path and an empty entry stands for
 * the add tile. Each bind sizes the image view, shows either the add icon or the photo decoded at
 * half size, and wires the cancel icon and the image to the CalInterface. setList swaps in a new
 * list and refreshes the grid. The interface decides what adding, deleting and previewing actually
 * do.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;

public class GridViewAdapter extends BaseAdapter {
	private List<String> mInfo;
	private Context mContext;
	public static final float DISPLAY_WIDTH = 200f;
	public static final float DISPLAY_HEIGHT = 200f;
	private CalInterface calInterface;
	private LayoutInflater mInflater;

	public GridViewAdapter(Context context, List<String> list) {
		mContext = context;
		mInfo = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The adapter keeps the given list itself, so later changes to it show up on the next refresh.
	 */
	public void setList(List<String> list) {
		mInfo = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfo.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hoder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.py_tqzb_updata_more, null);
			hoder = new ViewHolder();
			hoder.mHpotoiv = (ImageView) convertView.findViewById(R.id.pictrue_iv);
			hoder.mCanceliv = (ImageView) convertView.findViewById(R.id.cancel_iv);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHolder) convertView.getTag();
		}
		String info = mInfo.get(position);
		// An empty path marks the add tile. Its width is a third of the screen width minus 36 dp:
		// if dp2px(36) is 108, a 1080-pixel screen gives (1080 - 108) / 3 = 324. Its height wraps
		// the icon.
		if (TextUtils.isEmpty(info)) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hoder.mHpotoiv.getLayoutParams();
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.width = (ScreenUtils.getScreenWidth(mContext) - PixelUtils.dp2px(36)) / 3;
			hoder.mHpotoiv.setLayoutParams(layoutParams);
			hoder.mCanceliv.setVisibility(View.INVISIBLE);
			hoder.mHpotoiv.setImageResource(R.drawable.tqzb_add_add);
		} else {
			// Both branches set width and height because a recycled cell may have been the other
			// kind of tile.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hoder.mHpotoiv.getLayoutParams();
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			hoder.mHpotoiv.setLayoutParams(layoutParams);
			hoder.mCanceliv.setVisibility(View.VISIBLE);
			hoder.mHpotoiv.setImageBitmap(decodeBitmap(info));
		}
		// Listeners are replaced on each bind so they carry this cell's current position.
		hoder.mCanceliv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calInterface != null) {
					calInterface.deletePictrue(position);
				}
			}
		});
		hoder.mHpotoiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("selectID", "" + position);
				if (calInterface != null) {
					// The entry is read at click time, so after setList a tap follows the current
					// list.
					if (TextUtils.isEmpty(mInfo.get(position))) {
						calInterface.addPictrue();
					} else {
						calInterface.previewPictrue(position);
					}

				}
			}
		});
		return convertView;
	}

	public void setCalInterface(CalInterface calInterface) {
		this.calInterface = calInterface;
	}

	/**
	 * 根据路径加载图片，并压缩
	 */
	private Bitmap decodeBitmap(String path) {
		// inSampleSize 2 halves both sides, so a 4000x3000 photo decodes to 2000x1500, a quarter
		// of the pixels. decodeFile returns null for an unreadable file, which leaves the view
		// without an image.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = 2;
		return BitmapFactory.decodeFile(path, op);
	}

	/**
	 * Kept in each cell's tag so recycled cells reuse the two image views.
	 */
	static class ViewHolder {
		private ImageView mHpotoiv, mCanceliv;
	}

	/**
	 * 多图选择改变的接口
	 */
	public interface CalInterface {
		// 删除图片的接口回调
		public void deletePictrue(int position);

		// 新增图片
		public void addPictrue();

		// 预览图片
		public void previewPictrue(int position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
