/*
 * Adapts a list of strings to centred, single-line TextView cells for a grid, with getItem
 * returning the string at a position. The adapter keeps the caller's list rather than a copy, so
 * the caller must call notifyDataSetChanged after changing that list.
 */
package qtt.cellcom.com.cn.widget.gridview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Cells of city names for the city grid; getItem returns the name. */
public class HeaderGridViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;

	public HeaderGridViewAdapter(Context context, List<String> list) {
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
		// convertView is either null or a TextView made here, so the cast holds; the styling and
		// 8dp padding are applied once per new view and kept when it is reused.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					context.getResources().getDisplayMetrics());
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setBackgroundColor(Color.WHITE);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Only the text changes on reuse, so a recycled cell shows the name at its new position.
		textView.setText(list.get(position));
		return textView;
	}
}
