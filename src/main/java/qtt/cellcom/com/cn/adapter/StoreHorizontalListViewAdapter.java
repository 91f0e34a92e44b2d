/*
 * Adapts a list of StadiumKuStore records into cells that each show a weekday and month-day label
 * and two counts: the smaller of the Discount7 and Discount10 values, and the Discount10 value
 * alone, both padded to two digits. getView reuses inflated cells through a ViewHolder kept as the
 * view tag and rebuilds every field from the record at that position. The highlighted cell comes
 * from setSelectIndex, and that index is read only inside getView.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.StadiumKuStore;

public class StoreHorizontalListViewAdapter extends BaseAdapter {

	/**
	 * Position of the highlighted cell. The start value of -1 matches no position, so no cell with
	 * data is selected until setSelectIndex is called.
	 */
	private int selectIndex = -1;

	private List<StadiumKuStore> infos;
	private Context mContext;
	private LayoutInflater mInflater;
	private FinalBitmap finalBitmap;

	public StoreHorizontalListViewAdapter(Context blockageListActivity,
			List<StadiumKuStore> details) {
		mContext = blockageListActivity;
		infos = details;
		mInflater = (LayoutInflater) blockageListActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		finalBitmap = FinalBitmap.create(blockageListActivity);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	public Object getItem(int position) {
		return infos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only a fresh cell is inflated and has its child views looked up. Later calls reuse
			// the holder stored in the tag, so every field must be set on each call or a recycled
			// cell shows its previous record.
			convertView = mInflater.inflate(
					R.layout.store_horizontal_list_item2, null);
			holder.id_tv_date = (TextView) convertView
					.findViewById(R.id.id_tv_date);
			holder.preferential_stores = (TextView) convertView
					.findViewById(R.id.preferential_stores);
			holder.other_stores = (TextView) convertView
					.findViewById(R.id.other_stores);
			holder.view=convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String opendate = infos.get(position).getOpendate();
		String ordernum = infos.get(position).getOrdernum();
		String price = infos.get(position).getPrice();
		String Discount0 = infos.get(position).getDiscount0();
		String Discount7 = infos.get(position).getDiscount7();
		String Discount10 = infos.get(position).getDiscount10();
			// The marker view shows whenever getYb7day returns non-null, even an empty string, and
			// is hidden otherwise. It is set before the empty-record check, so blank cells update
			// it too.
			if (infos.get(position).getYb7day()!=null){
				holder.view.setVisibility(View.VISIBLE);
			}else{
				holder.view.setVisibility(View.GONE);
			}
		// A record with an empty price, order number and open date becomes a blank cell with its
		// three texts cleared. That cell is always marked selected, whatever selectIndex holds.
		if (TextUtils.isEmpty(price) && TextUtils.isEmpty(ordernum) && TextUtils.isEmpty(opendate)) {
			holder.id_tv_date.setText("");
			holder.preferential_stores.setText("");
			holder.other_stores.setText("");
			convertView.setSelected(true);
		} else {
			if (position == selectIndex) {
				convertView.setSelected(true);
			} else {
				convertView.setSelected(false);
			}
			// getWeek yields a single weekday character. A date such as yyyy-05-08 splits into
			// three parts and gives 周 plus that character, a line break, then 05 - 08, keeping the
			// leading zeros of the month and day.
			if (!TextUtils.isEmpty(opendate)) {
				String weekString = getWeek(opendate);
				String[] split = opendate.split("-");
				if(split.length > 0) {
					if(split.length == 3){
						holder.id_tv_date.setText("周"+weekString + "\n" + split[1] + " - " + split[2]);
					}
				}
			} else {
				holder.id_tv_date.setText("");
			}
			if (!TextUtils.isEmpty(Discount7)){//preferential_stores
				// The preferential count is the smaller of Discount7 and Discount10, with ties
				// taking Discount7. An empty Discount10 leaves Discount7 alone. Non-empty values
				// must parse as integers, or parseInt throws NumberFormatException.
				if(!TextUtils.isEmpty(Discount10) && Integer.parseInt(Discount7)>Integer.parseInt(Discount10)){
					// Zero and values of 10 or more are shown as given. Any other value gets a
					// leading 0, so 7 becomes 07.
					if(Integer.parseInt(Discount10)>=10){
						holder.preferential_stores.setText(""+Discount10);
					}else if(Integer.parseInt(Discount10)==0){
						holder.preferential_stores.setText(""+Discount10);
					}else{
						holder.preferential_stores.setText("0"+Discount10);
					}
				}else{
					if(Integer.parseInt(Discount7)>=10){
						holder.preferential_stores.setText(""+Discount7);
					}else if(Integer.parseInt(Discount7)==0){
						holder.preferential_stores.setText(""+Discount7);
					}else{
						holder.preferential_stores.setText("0"+Discount7);
					}
				}
			}else{
				// A missing Discount7 shows 0, whatever Discount10 holds.
				holder.preferential_stores.setText("0");
			}

			// other_stores shows Discount10 by itself, padded by the same rule, and shows 0 when
			// it is empty.
			if (!TextUtils.isEmpty(Discount10)){//other_stores
				if(Integer.parseInt(Discount10)>=10){
					holder.other_stores.setText(""+Discount10);
				}else if(Integer.parseInt(Discount10)==0){
					holder.other_stores.setText(""+Discount10);
				}else{
					holder.other_stores.setText("0"+Discount10);
				}
			}else{
				holder.other_stores.setText("0");
			}
		}
		return convertView;
	}

	/**
	 * Any int is accepted. A value outside 0 to getCount()-1, such as -1, leaves every record with
	 * data unhighlighted.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
	}




	private static class ViewHolder {
		private TextView id_tv_date;
		private View view;
		private TextView other_stores,preferential_stores;

	}

	/**
	 * Parses a yyyy-MM-dd date and returns one Chinese weekday character, from 日 for Sunday
	 * (DAY_OF_WEEK 1) to 六 for Saturday (7). If parsing fails, the stack trace is printed and the
	 * Calendar keeps the current time, so the current day's weekday is returned.
	 */
	private String getWeek(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(time));

		} catch (Exception e) {
			e.printStackTrace();
		}
		String week="";
		if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
			week += "日";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
			week += "一";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
			week += "二";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
			week +=  "三";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
			week +=  "四";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
			week +=  "五";
		}
		if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
			week +=  "六";
		}
		return week;
	}

}
