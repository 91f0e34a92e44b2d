/*
 * Binds per-day sign-in records into rows with a score badge, a date label and a connecting line.
 * A record whose flag is "Y" (any case) gets the filled badge with white text; any other record
 * gets the outline badge with blue text. The date label is 今天 when TimeUtils.getTimePoor2 returns
 * 0 and 明天 when it returns 24. Otherwise it is built from the parts of the day string. setList
 * swaps in a new list and redraws.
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

import java.util.List;

import qtt.cellcom.com.cn.bean.SignPerDayData;
import qtt.cellcom.com.cn.util.TimeUtils;

public class SignAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<SignPerDayData> mInfo;
	
	private LayoutInflater mInflater;
	
	public SignAdapter(Context context,List<SignPerDayData> list){
		
		this.mContext = context;
		this.mInfo = list;
		
		this.mInflater = LayoutInflater.from(mContext);
		
	}

	/**
	 * Keeps the list reference it is given rather than a copy, then redraws.
	 */
	public void setList(List<SignPerDayData> list){
		this.mInfo = list;
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.mInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Child lookups happen only when a row is inflated; recycled rows reuse the tagged holder.
		if(convertView == null) {
			convertView = this.mInflater.inflate(R.layout.sign_item_layout, null);
			vh = new ViewHolder();
			vh.mScroe = (TextView)convertView.findViewById(R.id.scroe_tv);
			vh.mLine = (TextView)convertView.findViewById(R.id.line_tv);
			vh.mDate = (TextView)convertView.findViewById(R.id.date_tv);
			
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder)convertView.getTag();
		}
		
		// Only the last row hides its line, e.g. with 7 items only position 6.
		if(this.mInfo.size() >=1 && position == this.mInfo.size() -1) {
			vh.mLine.setVisibility(View.GONE);
		}else {
			vh.mLine.setVisibility(View.VISIBLE);
		}
		
		SignPerDayData signPerDayData = this.mInfo.get(position);
		String issign = signPerDayData.getIsSign();
		if(!TextUtils.isEmpty(issign) && "Y".equalsIgnoreCase(issign)) {
			vh.mScroe.setBackground(this.mContext.getResources().getDrawable(R.drawable.sign));
			vh.mScroe.setTextColor(this.mContext.getResources().getColor(R.color.white));
		}else {
			vh.mScroe.setBackground(this.mContext.getResources().getDrawable(R.drawable.sign_nor));
			vh.mScroe.setTextColor(this.mContext.getResources().getColor(R.color.blue));
		}
		
		String days = signPerDayData.getDays();
		String nowDay = signPerDayData.getNowDay();
		if(!TextUtils.isEmpty(days)) 
		{
			// getTimePoor2 may be called twice, once for each comparison.
			if(TimeUtils.getTimePoor2(nowDay, days)==0) 
			{
				vh.mDate.setText("今天");
			}
			else if(TimeUtils.getTimePoor2(nowDay, days)==24) 
			{
				vh.mDate.setText("明天");
			}
			else 
			{
				// A three-part hyphenated string "a-b-c" shows as "b.c"; other shapes leave the
				// label unchanged.
				String dayArray[] = days.split("-");
				if(dayArray != null && dayArray.length == 3) {
					vh.mDate.setText(dayArray[1]+"."+dayArray[2]);
				}
			}
		}else {
			vh.mDate.setText("");
		}
		String score = signPerDayData.getSignScore();
		// The score text always gets a leading plus sign.
		vh.mScroe.setText("+"+score);
		
		return convertView;
	}

	static class ViewHolder{
		
		private TextView mLine;
		
		private TextView mDate;
		
		private TextView mScroe;
		
	}
}
