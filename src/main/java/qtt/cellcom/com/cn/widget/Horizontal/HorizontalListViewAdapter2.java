/*
 * Feeds a horizontal date strip from StadiumKuStore entries, each cell showing 周 plus a weekday
 * character above a label such as 3月7日. getView inflates horizontal_list_item2 only for a new
 * view, keeps its two TextViews in a ViewHolder tag and rebinds text and colour on every call. The
 * cell at selectIndex, set through setSelectIndex, is marked selected and coloured #01b8fc, while
 * every other cell is grey #A0A0A0.
 */
package qtt.cellcom.com.cn.widget.Horizontal;

import android.content.Context;
import android.graphics.Bitmap;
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

public class HorizontalListViewAdapter2 extends BaseAdapter
{
	/**
	 * -1 matches no position, so all cells start grey and unselected.
	 */
	private int selectIndex = -1;
	private Context mContext;
	private LayoutInflater mInflater;

	Bitmap iconBitmap;
	List<StadiumKuStore> infos;

	public HorizontalListViewAdapter2(Context context, List<StadiumKuStore> infos){
		this.mContext = context;
		this.infos = infos;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			//获取指定的布局，绑定控件
			convertView = mInflater.inflate(R.layout.horizontal_list_item2, null);
			mHolder.id_tv_date = (TextView) convertView.findViewById(R.id.id_tv_date);
			mHolder.id_tv_date2 = (TextView) convertView.findViewById(R.id.id_tv_date2);
			convertView.setTag(mHolder);//绑定ViewHolder对象
		}else{
			mHolder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
		}
		// Both branches set colour and selection, because a recycled view keeps whatever the last
		// position gave it.
		if(position == selectIndex){
			convertView.setSelected(true);
			mHolder.id_tv_date.setTextColor(Color.parseColor("#01b8fc"));
			mHolder.id_tv_date2.setTextColor(Color.parseColor("#01b8fc"));
		}
		else{
			convertView.setSelected(false);
			mHolder.id_tv_date.setTextColor(Color.parseColor("#A0A0A0"));
			mHolder.id_tv_date2.setTextColor(Color.parseColor("#A0A0A0"));
		}
		String opendate = infos.get(position).getOpendate();
		// A blank opendate leaves both labels showing what the recycled view last had.
		if(!TextUtils.isEmpty(opendate)){
			String week = getWeek(opendate);
			mHolder.id_tv_date.setText("周" + week);

			String date =  getDate(opendate);
			mHolder.id_tv_date2.setText(date);
		}
		return convertView;
	}

	public void setSelectIndex(int i){
		selectIndex = i;
	}

	private static class ViewHolder{
		private TextView id_tv_date;
		private TextView id_tv_date2;
	}


	/**获取日期是周几
	 * @param date yyyy-MM-dd
	 * @return String
	 */
	private String getWeek(String  date){
		// On a parse failure the Calendar keeps the current time, so today's weekday is returned;
		// exactly one character results, with Sunday as 日.
		String res = "";
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sf.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	/**获取日期是月、日
	 * @param date yyyy-MM-dd
	 * @return String
	 */
	private  String getDate(String date){
		// Stays empty when parsing fails, since the assignment happens only inside the try.
		String res = "";
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sf.parse(date));
			// MONTH is zero-based, so a month field of 03 gives index 2 and prints as 3; DATE has
			// no padding, so day 07 prints as 7, giving 3月7日.
			res = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}
