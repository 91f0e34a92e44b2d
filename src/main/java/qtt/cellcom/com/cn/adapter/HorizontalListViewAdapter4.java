/*
 * Shows the names of Project items as single-line text cells built in code, painting one highlight
 * in blue with the selected state and greying the others. isSelected decides the highlight: an
 * index set through setSelectIndex wins, and while none is set any project whose getXmBm equals
 * the constructor's sport code is highlighted. The setter does not redraw, so callers follow it
 * with notifyDataSetChanged.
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

import qtt.cellcom.com.cn.bean.Project;

/**
 * The venue's sport projects as a horizontal strip of names. Until a cell is chosen with
 * setSelectIndex, the project whose code (xmBm) equals the given sport code is highlighted.
 */
public class HorizontalListViewAdapter4 extends BaseAdapter {

	private final Context context;
	private final List<Project> list;
	private final String sportCode;
	/**
	 * -1 means no cell chosen yet; any negative value set later has the same effect and falls back
	 * to the code match.
	 */
	private int selectIndex = -1;

	public HorizontalListViewAdapter4(Context context, List<Project> list, String sportCode) {
		this.context = context;
		this.list = list;
		this.sportCode = sportCode;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	private boolean isSelected(int position) {
		if (selectIndex >= 0) {
			return position == selectIndex;
		}
		// With no index set, several cells light up if several projects share the code, and none
		// if sportCode is null or matches nothing. Example: sportCode "A" with codes [B, A, C]
		// highlights position 1 only.
		return sportCode != null && sportCode.equals(list.get(position).getXmBm());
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
			// 14 dp turned into pixels for the screen density, e.g. 42 px at density 3.0; the cast
			// drops any fraction.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					context.getResources().getDisplayMetrics());
			textView.setPadding(padding, 0, padding, 0);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Width wraps the name and height fills the strip.
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		boolean selected = isSelected(position);
		textView.setText(list.get(position).getXmName());
		// State and color are set on every call, so a recycled cell never keeps the highlight of
		// the position it showed before.
		textView.setSelected(selected);
		textView.setTextColor(selected ? Color.parseColor("#01B8FC") : Color.parseColor("#A0A0A0"));
		return textView;
	}
}
