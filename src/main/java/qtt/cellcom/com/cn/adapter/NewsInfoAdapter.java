/*
 * Binds NewsInfo items to rows of a single layout, each showing a title, a publish time and an
 * optional picture on the right. getView inflates or recycles a row, keeps its views in a
 * ListItemView2 tag, and loads the first cover image URL through FinalBitmap with a loading bitmap
 * as placeholder.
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

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.NewsInfo;

/**
 * 咨询item2 - 右图
 * 
 */
public class NewsInfoAdapter extends BaseAdapter {

	private Bitmap loadBitmap;

	private FinalBitmap finalBitmap;
	private LayoutInflater inflater;
	private List<NewsInfo> list;

	public NewsInfoAdapter(Context context, List<NewsInfo> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);
		loadBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.loading);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every position reports type 2, so all rows share one recycle pool and any convertView passed
	 * back holds a ListItemView2 tag. The value must stay below the 4 that getViewTypeCount
	 * returns.
	 */
	public int getItemViewType(int position) {

		return 2;
	}

	public int getViewTypeCount() {
		return 4;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView2 lv2;
		if (convertView == null) {
			lv2 = new ListItemView2();
			convertView = inflater.inflate(
					R.layout.advisory_listitem2, null);
			lv2.titletv = (TextView) convertView
					.findViewById(R.id.title_tv);

			lv2.datetv = (TextView) convertView
					.findViewById(R.id.date_tv);

			lv2.rightPictureiv = (ImageView) convertView
					.findViewById(R.id.image_iv);
			convertView.setTag(lv2);
		} else {
			lv2 = (ListItemView2) convertView.getTag();
		}
		lv2.titletv.setText(list.get(position).getTitle());
		lv2.datetv.setText(list.get(position).getPublishTime());
		String imagepath = list.get(position).getCoverImageUrl();
		// Visibility is set on each bind because a recycled row may still show or hide the
		// previous item's picture. Only the first comma-separated URL is used, and a value made
		// only of commas gives an empty array and hides the image.
		if (!TextUtils.isEmpty(imagepath)) {
			String[] urls = imagepath.split(",");
			if (urls != null) {
				if (urls.length > 0) {
					lv2.rightPictureiv.setVisibility(View.VISIBLE);
					// loadBitmap serves as both the loading image and the failure image.
					finalBitmap.display(lv2.rightPictureiv, urls[0], loadBitmap,
							loadBitmap, false);
				}else{
					lv2.rightPictureiv.setVisibility(View.GONE);
				}
			}
		}else{
			lv2.rightPictureiv.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ListItemView2 { // 自定义控件集合

		private TextView titletv;
		private ImageView rightPictureiv;
		private TextView datetv;
	}

}
