/*
 * Binds a list of Seat entries into rows that show the field name, an indoor or outdoor tag, the
 * time section, the selected count and prices, with minus and plus buttons to change the count.
 * getView puts one ViewHolder, holding the position and the Seat, on the row and on each clickable
 * child. Three shared click listeners read that tag and pass the click to the SelNumListener given
 * to setSelNumListener, so clicks do nothing until a listener is set. The adapter never changes a
 * Seat's count itself; the listener has to update it and refresh the list.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;

import qtt.cellcom.com.cn.widget.model.Seat;

public class SelGroupTicketNumAdapter extends BaseAdapter{

	private Context mContext=null;
	/**
	 * Held by reference, so changes the caller makes to this list appear after the next notify.
	 */
	private ArrayList<Seat>listSelStore=null;
	private SelNumListener selNumListener=null;

	/**
	 * Only notifyDataSetChangedByTime writes these; getView does not read them.
	 */
	private String strStime="";
	private String strEtime="";

	public SelGroupTicketNumAdapter(Context con,ArrayList<Seat>listSelStore) {

		mContext=con;
		this.listSelStore=listSelStore;

	}

	public void setSelNumListener(SelNumListener selNumListener) {
		this.selNumListener=selNumListener;
	}

	@Override
	public int getCount() {
		return listSelStore.size();
	}

	@Override
	public Object getItem(int position) {

		return listSelStore.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		View view=convertView;

		if(view==null)
		{
			view=LayoutInflater.from(mContext).inflate(R.layout.item_selnum_view, null);
		}

		TextView tvitemname=(TextView)view.findViewById(R.id.id_tv_ground);
		TextView tvitemtotalnum=(TextView)view.findViewById(R.id.id_tv_num);
		TextView tvitemstoretel=(TextView)view.findViewById(R.id.id_tv_time);
		TextView tvdistance=(TextView)view.findViewById(R.id.id_tv_price);
		TextView tvDoor=(TextView)view.findViewById(R.id.indoor);
		ImageView id_img_sub=(ImageView)view.findViewById(R.id.id_img_sub);
		ImageView id_img_add=(ImageView)view.findViewById(R.id.id_img_add);
		LinearLayout number_ll = (LinearLayout)view.findViewById(R.id.number_ll);
		TextView costmoney = (TextView)view.findViewById(R.id.id_tv_costmoney);
		TextView price1 = (TextView)view.findViewById(R.id.id_tv_price1);
		// OR-ing the flag in means binding the same recycled row again leaves it set just once.
		price1.setPaintFlags(price1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
		Seat ci=listSelStore.get(pos);

		tvitemname.setText(ci.getFieldName());
		String fieldType = ci.getFieldType();
		// Only "1" gives 室内 (indoor); any other value, null included, gives 室外 (outdoor).
		if(!TextUtils.isEmpty(fieldType) && "1".equals(fieldType)) {
			tvDoor.setText("室内");
		}
		else {
			tvDoor.setText("室外");
		}
		tvitemstoretel.setText(ci.getTimeSection());

		tvitemtotalnum.setText(String.valueOf(ci.getSelNum()));		//选择的数量

		String costprice = ci.getCostmoney();
		String price = ci.getPrice0();
		// With a cost price, price0 is shown struck through next to it. In the other branch only
		// the strike bit is cleared, because a recycled row may still carry it. Note that setFlags
		// at 97 replaces every paint flag with strike plus anti-alias.
		if(!TextUtils.isEmpty(costprice)) {
			tvdistance.setText("￥"+price);
			tvdistance.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			costmoney.setText("￥"+costprice);
			costmoney.setVisibility(View.VISIBLE);
		} else {
			tvdistance.setText("￥"+price);	//商家价格
			tvdistance.setPaintFlags(tvdistance.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			// INVISIBLE keeps the view's space, so the row layout does not shift.
			costmoney.setVisibility(View.INVISIBLE);
		}

		// Hidden when empty or equal to price0, e.g. price0 "50" with price1 "50" hides it; price1
		// "60" shows "￥60" struck through.
		if(TextUtils.isEmpty(ci.getPrice1()) || ci.getPrice1().equals(price)) {
			price1.setVisibility(View.GONE);
		} else {
			price1.setText("￥"+ci.getPrice1());
			price1.setVisibility(View.VISIBLE);
		}



		// pos and store are overwritten on every bind, so a reused holder always points at the
		// current item.
		ViewHolder vh=(ViewHolder)view.getTag();
		if(vh==null)
		{
			vh=new ViewHolder();

		}
		vh.pos=pos;
		vh.store=ci;

		// Same threshold subListener uses: a count of 1 shows the disabled minus icon and its
		// clicks are ignored.
		if(1<ci.getSelNum())
		{
			id_img_sub.setBackgroundResource(R.drawable.sub_up);
		}
		else
		{
			id_img_sub.setBackgroundResource(R.drawable.sub_nosel);
		}

		if(1<=ci.getOrderNum() && ci.getAccountNum()>=2) {
			number_ll.setVisibility(View.VISIBLE);
		} else {
			number_ll.setVisibility(View.GONE);
		}

		// Mirrors addListener's checks, e.g. accountNum 3, selNum 2, orderNum 2 gives add_up;
		// selNum 3 gives add_nosel.
		if(ci.getAccountNum()>ci.getSelNum() && 1<ci.getOrderNum()) {
			id_img_add.setBackgroundResource(R.drawable.add_up);
		}
		else
		{
			id_img_add.setBackgroundResource(R.drawable.add_nosel);
		}

		tvitemname.setOnClickListener(selListener);
		tvitemstoretel.setOnClickListener(selListener);
		tvdistance.setOnClickListener(selListener);
		id_img_sub.setOnClickListener(subListener);
		id_img_add.setOnClickListener(addListener);

		// The holder goes on each child because a click listener only receives the view that was
		// clicked, not the row.
		tvitemname.setTag(vh);
		tvitemstoretel.setTag(vh);
		tvdistance.setTag(vh);
		id_img_sub.setTag(vh);
		id_img_add.setTag(vh);

		view.setTag(vh);

		return view;
	}

	private class ViewHolder
	{
		public int pos=0;
		public Seat store;
	}

	private View.OnClickListener subListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {

			ViewHolder vh=(ViewHolder)v.getTag();
			if(null!=vh && null!=selNumListener)
			{
				// At a count of 1 or less the click is dropped before it reaches the listener.
				if(vh.store.getSelNum()<=1)				//选择的场次小于等于1时，按钮不可以被点击
				{
					return;
				}
				selNumListener.subNum(v, vh.pos, vh.store);
			}
		}

	};


	private View.OnClickListener addListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {

			ViewHolder vh=(ViewHolder)v.getTag();
			if(null!=vh && null!=selNumListener)
			{
				// A click that would go past accountNum, or an orderNum of 1 or less, is dropped
				// without a callback.
				if(vh.store.getSelNum() >= vh.store.getAccountNum()) {		//选择的场次大于等于了最大可以预订的场次
					return;
				} else {
					if(1 < vh.store.getOrderNum()) {		//每个场次的订单数大于1时才可以加订单
						selNumListener.addNum(v, vh.pos, vh.store);
					}
				}
			}

		}

	};

	private View.OnClickListener selListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {

			ViewHolder vh=(ViewHolder)v.getTag();
			if(null!=vh && null!=selNumListener)
			{
				selNumListener.selTicket(v, vh.pos, vh.store);
			}
		}

	};

	/**
	 * 更新选择的开始和结束时间并刷新列表
	 * @param strStime
	 * @param strEtime
	 */
	public void notifyDataSetChangedByTime(String strStime,
										   String strEtime) {

		this.strStime=strStime;
		this.strEtime=strEtime;

		// Redraws with the current list; getView reads no time fields.
		super.notifyDataSetChanged();

	}

	/**
	 * Each callback gets the clicked view, the row position and that row's Seat.
	 */
	public interface SelNumListener
	{
		public void addNum(View v,int pos,Seat si);
		public void subNum(View v,int pos,Seat si);
		public void selTicket(View v,int pos,Seat si);
	}
}
