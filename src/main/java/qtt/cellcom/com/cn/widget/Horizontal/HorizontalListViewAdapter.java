/*
 * Feeds a horizontal list of StadiumKuStore entries, turning each into a cell that shows a weekday
 * and month-day, an order count, a starting price, an optional discount banner and, when the entry
 * carries Yb7day data, a weather icon and temperature. getView inflates horizontal_list_item only
 * for a new view, caches its children in a ViewHolder kept as the view tag, and rebinds every
 * field on each call. Which cell looks selected depends on selectIndex, set through
 * setSelectIndex; the adapter does not refresh itself, so the caller must redraw the list after
 * changing it.
 */
package qtt.cellcom.com.cn.widget.Horizontal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.StadiumKuStore;
import qtt.cellcom.com.cn.bean.Yb7day;
import qtt.cellcom.com.cn.util.TimeUtils;

public class HorizontalListViewAdapter extends BaseAdapter
{
	/**
	 * -1 matches no position, so no cell is selected until setSelectIndex is given a real index.
	 */
	private int selectIndex = -1;
	private Context mContext;
	private LayoutInflater mInflater;
	private String[] mTitles;
	private int[] mIconIDs;
	private Bitmap iconBitmap;
	private LinearLayout preferential_stores_ll;
	private List<StadiumKuStore> infos;
	private FinalBitmap finalBitmap;//此类：缓存图片

	public HorizontalListViewAdapter(Context context,List<StadiumKuStore> infos){
		this.mContext = context;
		this.infos = infos;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One FinalBitmap per adapter; getView passes it the icon values from Yb7day and it fills
		// temperature_icon_iv.
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount(){
		return infos.size();
	}

	@Override
	public Object getItem(int position){
		return infos.get(position);
	}

	@Override
	public long getItemId(int position){
		// Ids are plain positions, so they shift whenever entries in infos are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder mHolder = null;
		// A recycled view already holds its ViewHolder as tag, so the findViewById lookups run
		// only on first inflation.
		if (convertView == null) {
			mHolder = new ViewHolder();
			//获取指定的布局，绑定控件
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
			mHolder.mImage = (LinearLayout) convertView.findViewById(R.id.id_img_date);
			mHolder.id_tv_date = (TextView) convertView.findViewById(R.id.id_tv_date);
			mHolder.id_tv_stores = (TextView) convertView.findViewById(R.id.id_tv_stores);
			mHolder.id_tv_price = (TextView) convertView.findViewById(R.id.id_tv_price);
			mHolder.temperature_tv = (TextView) convertView.findViewById(R.id.temperature_tv);
			mHolder.temperature_icon_iv = (ImageView) convertView.findViewById(R.id.temperature_icon_iv);
			mHolder.temperature_ll = (LinearLayout) convertView.findViewById(R.id.temperature_ll);
			mHolder.preferential_stores_ll = (LinearLayout) convertView.findViewById(R.id.preferential_stores_ll);
			mHolder.view = convertView.findViewById(R.id.view);
			mHolder.preferential_stores = (TextView) convertView.findViewById(R.id.preferential_stores);
			convertView.setTag(mHolder);//绑定ViewHolder对象
		}else{
			mHolder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
		}
		// Every branch below sets each weather view's visibility explicitly, because a recycled
		// cell may still show the previous entry's state.
		Yb7day yb7day = infos.get(position).getYb7day();
		if(yb7day != null){
			// TimeUtils.getCurrentTime() picks the icon: true uses getL12weather_icon, false uses
			// getF12weather_icon.
			if(TimeUtils.getCurrentTime()){
				finalBitmap.display(mHolder.temperature_icon_iv, yb7day.getL12weather_icon());
			}else{
				finalBitmap.display(mHolder.temperature_icon_iv, yb7day.getF12weather_icon());
			}
			mHolder.temperature_icon_iv.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(yb7day.getTmin())){
				mHolder.temperature_tv.setVisibility(View.GONE);
				mHolder.temperature_tv.setText("");
			}else{
				mHolder.temperature_tv.setVisibility(View.VISIBLE);
				// Tmin is read as a float and rounded to the nearest int, so "12.6" becomes 13 and
				// shows as 13°C; text Float.parseFloat cannot read throws NumberFormatException
				// out of getView.
				int temperature = Math.round(Float.parseFloat(yb7day.getTmin()));
				mHolder.temperature_tv.setText(temperature+"°C");
			}
			mHolder.view.setVisibility(View.VISIBLE);
			mHolder.temperature_ll.setVisibility(View.VISIBLE);
			// Date text aligns left while the weather column is shown and is centred when it is
			// hidden.
			mHolder.id_tv_date.setGravity(Gravity.LEFT);
		}else{
			mHolder.view.setVisibility(View.GONE);
			mHolder.temperature_ll.setVisibility(View.GONE);
			mHolder.temperature_icon_iv.setVisibility(View.GONE);
			mHolder.temperature_tv.setVisibility(View.GONE);
			mHolder.id_tv_date.setGravity(Gravity.CENTER);
		}
		//优惠信息
		String discount0 = infos.get(position).getDiscount0();
		String opendate = infos.get(position).getOpendate();
		String ordernum = infos.get(position).getOrdernum();
		String price = infos.get(position).getPrice();
		String price1 = infos.get(position).getPrice1();
		String costmoney = infos.get(position).getCostmoney();
		String costmoney1 = infos.get(position).getCostmoney1();
		// The discount banner appears only when discount0 has text; otherwise the whole row is
		// hidden.
		if(!TextUtils.isEmpty(discount0)){
			mHolder.preferential_stores.setText(discount0);
			mHolder.preferential_stores_ll.setVisibility(View.VISIBLE);
		}else{
			mHolder.preferential_stores_ll.setVisibility(View.GONE);
		}
		// An entry with no price, order count and date counts as empty: its texts are cleared and
		// the cell is marked selected whatever selectIndex holds.
		if(TextUtils.isEmpty(price)  && TextUtils.isEmpty(ordernum) && TextUtils.isEmpty(opendate)){
			mHolder.id_tv_date.setText("");
			mHolder.id_tv_stores.setText("");
			mHolder.id_tv_price.setText("");
			convertView.setSelected(true);
		}else{
			// Selection is set in both directions, since a recycled view may carry the selected
			// state of another position.
			if(position == selectIndex){
				convertView.setSelected(true);
			}
			else{
				convertView.setSelected(false);
			}
			if(!TextUtils.isEmpty(opendate)){
				String week = getWeek(opendate);
				String[] strings = opendate.split("-");
				// Only a three-part date is shown, as 周 plus weekday, a newline, then the month
				// and day parts as written; any other shape leaves the date text as the recycled
				// view last had it.
				if(strings.length > 0 && strings.length == 3){
					mHolder.id_tv_date.setText("周" + week+"\n"+strings[1] + "-" + strings[2]);
				}
			}else{
				mHolder.id_tv_date.setText("");
			}
			if(!TextUtils.isEmpty(ordernum)){
				mHolder.id_tv_stores.setText(ordernum);
			}else{
				// Here at least one of the three fields has text, so a missing count falls back to
				// "0" and a missing price to "￥0起".
				mHolder.id_tv_stores.setText("0");
			}
			if(!TextUtils.isEmpty(price)){
				mHolder.id_tv_price.setText("￥"+price+"起");
			}else{
				mHolder.id_tv_price.setText("￥0起");
			}
		}
		return convertView;
	}

	public void setSelectIndex(int i){
		selectIndex = i;
	}

	/**
	 * Caches the cell's child views so rebinding needs no view lookups.
	 */
	private static class ViewHolder{

		private LinearLayout mImage;
		private TextView id_tv_date;
		private TextView id_tv_stores;
		private TextView id_tv_price;
		private TextView temperature_tv;
		private ImageView temperature_icon_iv;
		private LinearLayout temperature_ll;
		private TextView preferential_stores;
		private LinearLayout preferential_stores_ll;
		private View view;
	}


	/**获取日期是周几
	 * @param date yyyy-MM-dd
	 * @return String
	 */
	private String getWeek(String  date){
		// The weekday checks are mutually exclusive, so exactly one character is added.
		String res = "";
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			// If parsing fails the exception is printed and the Calendar keeps the current time,
			// so today's weekday is returned.
			calendar.setTime(sf.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Calendar.SUNDAY maps to 日 and MONDAY through SATURDAY to 一 through 六.
		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
			res = "日";
		}
		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY){
			res = res+"一";
		}
		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY){
			res = res+"二";
		}
		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY){

			res = res+"三";
		}
		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY){

			res = res+"四";
		}
		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){

			res = res+"五";
		}
		if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
			res = res+"六";
		}
		return  res;
	}
}
