/*
 * Adapts StadiumKuStore records into date cells that show a weekday label, the month in Chinese
 * numerals and the day number. getView reuses cells through a ViewHolder tag and applies the
 * selection state and text colours. It then clears the three texts and refills them from the
 * record's open date. The highlighted position comes from setSelectIndex.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Color;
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

import qtt.cellcom.com.cn.bean.StadiumKuStore;

public class StoreTimeHorizontalListViewAdapter extends BaseAdapter {

	/**
	 * -1 means no explicit choice. In that case getView treats position 0 as the selected cell.
	 */
	private int selectIndex = -1;

	private List<StadiumKuStore> infos;
	private Context mContext;
	private LayoutInflater mInflater;


	public StoreTimeHorizontalListViewAdapter(Context blockageListActivity,
			List<StadiumKuStore> details) {
		mContext = blockageListActivity;
		infos = details;
		mInflater = LayoutInflater.from(blockageListActivity);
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
			convertView = mInflater.inflate(
					R.layout.store_time_horizontal_list_item, null);
			holder.mStoreDay = (TextView) convertView
					.findViewById(R.id.store_time_day_tv);
			holder.mStoreMonth = (TextView) convertView
					.findViewById(R.id.store_time_month_tv);
			holder.mStoreWeek = (TextView) convertView.findViewById(R.id.store_time_week_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Selected cells use fully opaque gray (alpha 255, RGB 51,51,51), and other cells use the
		// same gray at alpha 175, so only the strength of the tint changes. The week text keeps
		// the colour the layout gives it.
		if (position == selectIndex || (selectIndex == -1 && position == 0)) {
			convertView.setSelected(true);
			holder.mStoreMonth.setTextColor(Color.argb(255, 51, 51, 51));
			holder.mStoreDay.setTextColor(Color.argb(255, 51, 51, 51));
		} else {
			convertView.setSelected(false);
			holder.mStoreMonth.setTextColor(Color.argb(175, 51, 51, 51));
			holder.mStoreDay.setTextColor(Color.argb(175, 51, 51, 51));
		}
		String opendate = infos.get(position).getOpendate();
		// All three texts are cleared first, so a recycled cell whose open date is empty or badly
		// formed shows nothing instead of another record's date.
		holder.mStoreWeek.setText("");
		holder.mStoreMonth.setText("");
		holder.mStoreDay.setText("");
		if (!TextUtils.isEmpty(opendate)) {
			String weekString = getWeek(opendate);
			String[] split = opendate.split("-");
			if(split.length > 0) {
				// Only a date with exactly three dash-separated parts is shown. parseInt on the
				// month or day throws NumberFormatException if that part is not numeric.
				if(split.length == 3){
					holder.mStoreWeek.setText(weekString);
					// A month part of 05 parses to 5 and shows as 五月.
					holder.mStoreMonth.setText(getNumberToString(split[1])+"月");
					if(Integer.parseInt(split[2])<10){
						holder.mStoreDay.setText(split[2]);
					}else{
						holder.mStoreDay.setText(split[2]);
					}
				}
			}
		}
		return convertView;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	private static class ViewHolder {
		private TextView mStoreMonth,mStoreDay,mStoreWeek;
	}

	/**
	 * Builds the full label: 周日 for Sunday, otherwise 周 followed by the numeral for Monday
	 * (DAY_OF_WEEK 2) through Saturday (7). A date that fails to parse leaves the Calendar at the
	 * current time, so today's weekday is returned after the stack trace prints.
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
			week += "周日";
		}else{
			week += "周";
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

	/**
	 * Maps a month string to its Chinese numeral after parseInt, so leading zeros do not matter
	 * ("09" gives 九). A number outside 1 to 12 returns an empty string, and a non-numeric string
	 * throws NumberFormatException.
	 */
	private String getNumberToString(String i){
		String regex = "";
		switch (Integer.parseInt(i)) {
			case 1:
				regex="一";
				break;
			case 2:
				regex="二";
				break;
			case 3:
				regex="三";
				break;
			case 4:
				regex="四";
				break;
			case 5:
				regex="五";
				break;
			case 6:
				regex="六";
				break;
			case 7:
				regex="七";
				break;
			case 8:
				regex="八";
				break;
			case 9:
				regex="九";
				break;
			case 10:
				regex="十";
				break;
			case 11:
				regex="十一";
				break;
			case 12:
				regex="十二";
				break;
		}
		return regex;
	}
}
