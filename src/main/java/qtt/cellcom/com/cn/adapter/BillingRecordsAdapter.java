/*
 * Fills each row of a list with one order. The venue name and sport time come from the first entry
 * of the order's detail list, the order and payment lines both show the order's creation date, and
 * the amount shows the order total after a currency sign. Each row's child views are looked up
 * once and kept in a tag holder, so recycled rows skip the lookups.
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

import qtt.cellcom.com.cn.bean.Orders;

public class BillingRecordsAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so the count and every row read the caller's list directly.
	 */
	private List<Orders> list;
	private LayoutInflater inflater;

	public BillingRecordsAdapter(Context context, List<Orders> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = inflater.inflate(
					R.layout.billing_records_listitem, null);
			listItemView.cgNametv = (TextView) convertView
					.findViewById(R.id.cg_name_tv);
			listItemView.typetv = (TextView) convertView
					.findViewById(R.id.type_tv);
			listItemView.sportTimetv = (TextView) convertView
					.findViewById(R.id.sport_time_tv);
			listItemView.orderTimetv = (TextView) convertView
					.findViewById(R.id.order_time_tv);
			listItemView.paymentTimetv = (TextView) convertView
					.findViewById(R.id.payment_time_tv);
			listItemView.amountMoneytv = (TextView) convertView
					.findViewById(R.id.amount_money_tv);
			listItemView.view = convertView.findViewById(R.id.line);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Only the last row shows the bottom line. The else branch is needed because a recycled
		// row may have been the last one before.
		if (position == list.size() - 1) {
			listItemView.view.setVisibility(View.VISIBLE);
		} else
			listItemView.view.setVisibility(View.GONE);
		Orders orders_Model = list.get(position);
		// An order whose detail list is empty gets a blank name instead of failing on get(0); the
		// same check guards the sport time below.
		if(orders_Model.getDetailJSON().size()>0)
			listItemView.cgNametv.setText(orders_Model.getDetailJSON().get(0).getCgName());
		else
			listItemView.cgNametv.setText("");
		if(orders_Model.getDetailJSON().size()>0)
			listItemView.sportTimetv.setText("运动时间:"+orders_Model.getDetailJSON().get(0).getOpenDate());
		else
			listItemView.sportTimetv.setText("");
		// A null date is concatenated as the text null rather than left blank.
		listItemView.orderTimetv.setText("下单时间:"+orders_Model.getCreateDate());
		listItemView.paymentTimetv.setText("付款时间:"+orders_Model.getCreateDate());
		listItemView.amountMoneytv.setText("¥ "
				+ orders_Model.getOrderTotal());

		return convertView;
	}

	public final class ListItemView { // 控件在一个LISTVIEW每一行的显示
		private TextView cgNametv;
		private TextView typetv;
		private TextView sportTimetv;
		private TextView orderTimetv;
		private TextView paymentTimetv;
		private TextView amountMoneytv;
		private View view;
	}
}
