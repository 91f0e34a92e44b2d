/*
 * Lists the seats chosen for a stadium booking, one row each with time section, field name, price
 * times quantity and open date. The row layout depends on the hosting Context. Inside
 * StadiumNoOrderNoActivityTow or PublicStadiumOrderActivity, rows also carry a 1-based index and a
 * cancel icon whose click calls that activity's cancleStadium with the row position. setHidePrice
 * and setOrdersno change how later rows are built or shown, so callers set them before the list is
 * drawn.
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

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import qtt.cellcom.com.cn.activity.stadium.PublicStadiumOrderActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.StadiumNoOrderNoActivityTow;
import qtt.cellcom.com.cn.widget.model.Seat;

public class StadiumOrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Seat> arrayList;
	private boolean hidePrice = false;
	private String ordersno;
	public StadiumOrderAdapter(Context context, ArrayList<Seat> arrayList){
		this.context = context;
		this.arrayList = arrayList;
	}
	/**
	 * Read only when a row view is first inflated, so rows already created keep their price
	 * visibility.
	 */
	public void setHidePrice(boolean hidePrice){
		this.hidePrice = hidePrice;
	}
	@Override
	public int getCount() {
		return arrayList.size();
	}
	/**
	 * A non-empty order number hides the cancel icon on every row bound after it is set.
	 */
	public void setOrdersno(String ordersno){
		this.ordersno=ordersno;
	}
	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int selectId, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// The item2 layout holds the extra index and cancel views; the other layout lacks
			// them, which is why ordertv and cancleiv are only touched under the same Context
			// check below.
			if(context instanceof StadiumNoOrderNoActivityTow||context instanceof PublicStadiumOrderActivity){
				convertView = LayoutInflater.from(context).inflate(R.layout.stadium_order_item2, null);
				viewHolder.timetv = (TextView) convertView.findViewById(R.id.timetv);
				viewHolder.datetv = (TextView) convertView.findViewById(R.id.datetv);
				viewHolder.cdtv = (TextView) convertView.findViewById(R.id.cdtv);
				viewHolder.pricetv = (TextView) convertView.findViewById(R.id.pricetv);
				viewHolder.ordertv=(TextView) convertView.findViewById(R.id.ordertv);
				viewHolder.cancleiv=(ImageView) convertView.findViewById(R.id.order_cancle_iv);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.stadium_order_item, null);
				viewHolder.timetv = (TextView) convertView.findViewById(R.id.timetv);
				viewHolder.datetv = (TextView) convertView.findViewById(R.id.datetv);
				viewHolder.cdtv = (TextView) convertView.findViewById(R.id.cdtv);
				viewHolder.pricetv = (TextView) convertView.findViewById(R.id.pricetv);
			}
			if(hidePrice){
				viewHolder.pricetv.setVisibility(View.GONE);
			}
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.timetv.setText(arrayList.get(selectId).getTimeSection());
		viewHolder.cdtv.setText(arrayList.get(selectId).getFieldName()+"  ");
		String costmoney = arrayList.get(selectId).getCostmoney();
		// A non-empty costmoney is printed as a float before the quantity, e.g. "50" with
		// getSelNum 2 gives "50.0×2". Otherwise getPrice0 is used as it comes.
		if(costmoney != null && !costmoney.equals(""))
			viewHolder.pricetv.setText(Float.parseFloat(costmoney)+"×"+arrayList.get(selectId).getSelNum());
		else
			viewHolder.pricetv.setText(arrayList.get(selectId).getPrice0()+"×"+arrayList.get(selectId).getSelNum());
		viewHolder.datetv.setText(arrayList.get(selectId).getOpenDate());
		if(context instanceof StadiumNoOrderNoActivityTow||context instanceof PublicStadiumOrderActivity){
			// The index is 1-based. The cancel icon shows only when there is more than one seat
			// and no order number, so the last remaining seat cannot be removed from the list.
			viewHolder.ordertv.setText(""+(selectId+1));
			if (arrayList.size()>1) {
				if (TextUtils.isEmpty(ordersno)) {
					viewHolder.cancleiv.setVisibility(View.VISIBLE);
				}else{
					viewHolder.cancleiv.setVisibility(View.GONE);
				}
			}else{
				viewHolder.cancleiv.setVisibility(View.GONE);
			}
			viewHolder.cancleiv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// An analytics event "deleteChoice" is logged first. The position captured
					// when the row was bound then goes to the hosting activity's cancleStadium;
					// the cast picks the activity by the same Context check that chose the layout.
					MobclickAgent.onEvent(
							context,
							"deleteChoice");
					if(context instanceof StadiumNoOrderNoActivityTow){
						((StadiumNoOrderNoActivityTow)context).cancleStadium(selectId);
					}else{
						((PublicStadiumOrderActivity)context).cancleStadium(selectId);
					}
					

				}
			});
		}
		return convertView;
	}
	static class ViewHolder{
		private TextView pricetv,timetv,cdtv,datetv,ordertv;
		private ImageView cancleiv;
	}
}
