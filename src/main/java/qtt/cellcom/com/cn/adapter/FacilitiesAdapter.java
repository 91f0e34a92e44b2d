/*
 * BaseAdapter for a grid that builds each cell in code: a vertical LinearLayout with an icon over
 * a small grey title, both taken from an InterestBean in the caller's list. New cells store their
 * ViewHolder as the view tag, and recycled cells read it back. The child views are therefore
 * created once per cell and only rebound after that.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qtt.cellcom.com.cn.bean.InterestBean;

/** The venue's facilities grid: each cell an icon over the facility name. */
public class FacilitiesAdapter extends BaseAdapter {

	private final Context context;
	private final List<InterestBean> list;

	public FacilitiesAdapter(Context context, List<InterestBean> list) {
		this.context = context;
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
			// Sizes are given in dp and multiplied by density by hand: at density 2.0 the padding
			// is 12px and the icon 56px square, each product truncated to an int.
			float density = context.getResources().getDisplayMetrics().density;
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			int pad = (int) (6 * density);
			cell.setPadding(pad, pad, pad, pad);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.icon = new ImageView(context);
			int size = (int) (28 * density);
			cell.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
			holder.title = new TextView(context);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			holder.title.setTextColor(Color.parseColor("#666666"));
			holder.title.setGravity(Gravity.CENTER);
			cell.addView(holder.title);
			cell.setTag(holder);
			convertView = cell;
		} else {
			// Any convertView is a cell built above, so its tag is always a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		InterestBean bean = list.get(position);
		holder.title.setText(bean.getTitle());
		// The bitmap is set on every bind, so a recycled cell does not keep the previous
		// facility's icon.
		holder.icon.setImageBitmap(bean.getBitMap());
		return convertView;
	}

	/**
	 * Keeps a cell's two child views so rebinding needs no view lookups.
	 */
	private static class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
