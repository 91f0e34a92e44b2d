/*
 * Binds OrderDetailJSON records to rows that show a field name and a time section. Each inflated
 * row keeps its views in a holder stored as the view tag, and setList swaps the backing list and
 * triggers a redraw.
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

import qtt.cellcom.com.cn.bean.OrderDetailJSON;

public class OrdersListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	/**
	 * This is the backing list read by getCount and getView; setList replaces the reference as a
	 * whole.
	 */
	private List<OrderDetailJSON> listItems;

	public OrdersListAdapter(Context context, List<OrderDetailJSON> jdatas) {
		listContainer = LayoutInflater.from(context);
		listItems = jdatas;
	}

	public int getCount() {
		return listItems.size();
	}

	/**
	 * notifyDataSetChanged makes the ListView call getCount again and rebind the rows on screen
	 * against the new list.
	 */
	public void setList(List<OrderDetailJSON> jlist) {
		listItems = jlist;
		notifyDataSetChanged();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;
		// A new row looks up its two TextViews once and stores them as the tag; a recycled row
		// reads them back, so findViewById runs only when a row is inflated.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.order_detail_listitems,
					null);
			listItemView.nametv = (TextView) convertView
					.findViewById(R.id.nametv);
			listItemView.timetv = (TextView) convertView
					.findViewById(R.id.timetv);
			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.nametv.setText(listItems.get(position).getFieldName());
		listItemView.timetv.setText(listItems.get(position).getTimeSection());
		return convertView;

	}

	public final class ListItemView {

		private TextView nametv;
		private TextView timetv;

	}

}
