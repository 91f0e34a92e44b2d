/*
 * Binds a list of GgzxPtggData into rows inflated from advisory_listitem0, writing each item's
 * title, publish time and publisher into three text views. The list is kept by reference, so the
 * caller edits it and then calls notifyDataSetChanged for the rows to follow.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.GgzxPtggData;

/** The platform notices list: title, publish time and publisher per row. */
public class GgzxPtggAadapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<GgzxPtggData> list;

	public GgzxPtggAadapter(Context context, List<GgzxPtggData> list) {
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
		// Ids are positions, so an item's id shifts when items before it are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the layout's root parameters without
			// adding the row; the list view adds it itself.
			convertView = inflater.inflate(R.layout.advisory_listitem0, parent, false);
			holder = new ViewHolder();
			holder.titletv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.datetv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.publishertv = (TextView) convertView.findViewById(R.id.publisher_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GgzxPtggData data = list.get(position);
		holder.titletv.setText(data.getTitle());
		holder.datetv.setText(data.getPublishTime());
		holder.publishertv.setText(data.getPublisher());
		return convertView;
	}

	private static class ViewHolder {
		TextView titletv;
		TextView datetv;
		TextView publishertv;
	}
}
