/*
 * Binds GgzxTyxwData items into rows from advisory_listitem1 showing title, publish date and at
 * most one picture. The picture is the first entry of the item's comma-separated image paths. It
 * is loaded with Picasso, used as a full URL when it starts with "http" and otherwise appended to
 * FlowConsts.BASE_IMG_URL. With no usable path the image view is hidden.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.GgzxTyxwData;
import qtt.cellcom.com.cn.net.FlowConsts;

/** The sports news list: title, date and the first picture (if any) per row. */
public class GgzxTyxwAadapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<GgzxTyxwData> list;

	public GgzxTyxwAadapter(Context context, List<GgzxTyxwData> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.advisory_listitem1, parent, false);
			holder = new ViewHolder();
			holder.titletv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.datetv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.pictureiv = (ImageView) convertView.findViewById(R.id.image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GgzxTyxwData data = list.get(position);
		holder.titletv.setText(data.getPhoneTitle());
		holder.datetv.setText(data.getPublishDate());
		String images = data.getImagesPath();
		// For "a.jpg,b.jpg" this yields "a.jpg"; null or "" yields "". For "," split drops
		// trailing empty strings and returns an empty array, so the length check yields "" instead
		// of an index error; ",b.jpg" yields "" and hides the picture.
		String first = TextUtils.isEmpty(images) ? "" : images.split(",").length > 0 ? images.split(",")[0] : "";
		// Visibility is set on both branches because a recycled row may still show the picture
		// state of the item it held before.
		if (TextUtils.isEmpty(first)) {
			holder.pictureiv.setVisibility(View.GONE);
		} else {
			holder.pictureiv.setVisibility(View.VISIBLE);
			// For a relative path the base URL and the path are joined as they are, with no
			// separator added.
			String url = first.startsWith("http") ? first : FlowConsts.BASE_IMG_URL + first;
			// The load runs in the background and fills the view when done; calling into() again
			// on the same ImageView replaces its earlier request.
			Picasso.with(context).load(url).into(holder.pictureiv);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView titletv;
		TextView datetv;
		ImageView pictureiv;
	}
}
