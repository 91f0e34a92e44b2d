/*
 * Shows running records as list rows giving the distance in kilometres, the step count, the day
 * and a formatted time. Recycled rows are reused through a ListViewItem holder cached in the view
 * tag.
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

import qtt.cellcom.com.cn.bean.RunningRecordBean;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.TimeUtils;

public class RunningRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RunningRecordBean> list;
	private Context context;

	public RunningRecordAdapter(Context context, List<RunningRecordBean> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder for the four text views of one row, kept in the row's tag.
	 */
	public final class ListViewItem {
		private TextView kilometreTv, stepTv, dateTv, timeTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem viewItem = null;
		if (convertView == null) {
			viewItem = new ListViewItem();
			convertView = inflater.inflate(R.layout.running_record_list_item,
					null);
			viewItem.kilometreTv = (TextView) convertView
					.findViewById(R.id.kilometre_tv);
			viewItem.stepTv = (TextView) convertView.findViewById(R.id.step_tv);
			viewItem.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			viewItem.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(viewItem);
		} else {
			viewItem = (ListViewItem) convertView.getTag();
		}

		RunningRecordBean bean = list.get(position);
		// The distance goes through DoubleUtil.formatStr before the km suffix is appended.
		viewItem.kilometreTv
				.setText(DoubleUtil.formatStr(bean.getDistance()) + "km");
		viewItem.stepTv.setText(bean.getSteps());
		viewItem.dateTv.setText(bean.getDay());
		
		// The stored time is read as whole seconds and multiplied by 1000 into milliseconds for
		// TimeUtils.formatTime, so "90" becomes 90000. A null or non-numeric value, or any other
		// exception, leaves the time blank instead of failing the row.
		try {
			viewItem.timeTv
			.setText(TimeUtils.formatTime(Long.parseLong(bean.getTime()) * 1000L));
		} catch (Exception e) {
			viewItem.timeTv.setText("");
		}

		return convertView;
	}

}
