/*
 * Binds a list of score groups to rows, where each row is a horizontal strip built in code with
 * one equal-width column per ReportScoreList. The row layout is inflated once, and its container
 * is cached in a ViewHolder. Every bind clears that container and rebuilds each column as a
 * vertical pair: a grey title above a darker result.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.ReportScoreList;
import qtt.cellcom.com.cn.util.PixelUtils;

public class ReportDetailAdapter2 extends BaseAdapter{

	/**
	 * Each inner list is one row, and its size sets how many columns that row gets.
	 */
	private List<List<ReportScoreList>> mInfo;
	private Context mContext;
	private LayoutInflater mInflater;

	public ReportDetailAdapter2(Context context, List<List<ReportScoreList>> list) {
		this.mContext = context;
		this.mInfo = list;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setList(List<List<ReportScoreList>> list) {
		mInfo = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mInfo.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.report_detail_layout2, null);
			holder.reportLl = (LinearLayout) view.findViewById(R.id.report_ll);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// A recycled row still holds the previous group's columns, so they are removed before the
		// new ones are added.
		holder.reportLl.removeAllViews();
		for (ReportScoreList scoreList : mInfo.get(position)) {
			LinearLayout layout = new LinearLayout(mContext);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			// Zero width with weight 1 splits the row's width evenly, so a group of four entries
			// gets four quarter-width columns.
			params.width = 0;
			params.weight = 1;
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView nameTv = new TextView(mContext);
			// The title has a fixed 40dp height, which leaves room for the two-line titles
			// produced below, so every column's result starts at the same height.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PixelUtils.dp2px(40));
			layoutParams.gravity = Gravity.CENTER;
			nameTv.setLayoutParams(layoutParams);
			nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
			String originName = scoreList.getTitle();
			try {
				// A title ending in 脉搏 has those two characters moved onto their own line, e.g.
				// "静息脉搏" becomes "静息\n脉搏". Any exception falls back to showing the title
				// unchanged.
				if(!TextUtils.isEmpty(originName)&&originName.endsWith("脉搏")){
					String change = originName.substring(0, originName.length()-2);
					originName=change+"\n脉搏";
				}
				nameTv.setText(originName);
			} catch (Exception e) {
				nameTv.setText(originName);
			}
			nameTv.setTextColor(Color.parseColor("#666666"));
			nameTv.setTextSize(15);
			
			TextView detailTv = new TextView(mContext);
			LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams1.gravity = Gravity.CENTER;
			layoutParams1.setMargins(0, PixelUtils.dp2px(5), 0, 0);
			detailTv.setLayoutParams(layoutParams1);
			// A null unit becomes an empty suffix, so a result of "72" with no unit shows as "72".
			String unit;
			if (scoreList.getUnit() != null) {
				unit = scoreList.getUnit();
			} else {
				unit = "";
			}
			// A null or empty result shows a single dash instead of a bare unit.
			if (TextUtils.isEmpty(scoreList.getResult())) {
				detailTv.setText("-");
			} else {
				detailTv.setText(scoreList.getResult()+unit);
			}
			detailTv.setGravity(Gravity.CENTER_HORIZONTAL);
			detailTv.setTextColor(Color.parseColor("#333333"));
			detailTv.setTextSize(15);

			layout.addView(nameTv);
			layout.addView(detailTv);

			holder.reportLl.addView(layout);
		}
		return view;
	}

	private class ViewHolder {
		LinearLayout reportLl;
	}

}
