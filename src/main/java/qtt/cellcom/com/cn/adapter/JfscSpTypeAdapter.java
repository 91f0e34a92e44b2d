/*
 * Shows each JfscSpType's name as a centered text row built in code: 15 sp dark grey text on white
 * with equal padding on all sides. Rows are plain TextViews, so a recycled convertView is cast
 * straight back and only its text changes.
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
import android.widget.TextView;

import java.util.List;

import qtt.cellcom.com.cn.bean.JfscSpType;

/** The choices of a drop-down (e.g. sex: 男 / 女), one name per row. */
public class JfscSpTypeAdapter extends BaseAdapter {

	private final Context context;
	private final List<JfscSpType> list;

	public JfscSpTypeAdapter(Context context, List<JfscSpType> list) {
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
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// 12 dp becomes 36 px at density 3.0; the cast drops any fraction.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setBackgroundColor(Color.WHITE);
			// Rows fill the list's width and are as tall as the text plus padding.
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Only the text depends on position; the styling set at creation is the same for every
		// row, so reused rows need no restyling.
		textView.setText(list.get(position).getName());
		return textView;
	}
}
