/*
 * Shows a list of Project items as single text rows, one project name per row, reusing inflated
 * rows through a holder kept in the view tag.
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

import qtt.cellcom.com.cn.bean.Project;

public class ProjectAdapter extends BaseAdapter {

	private Context mContext;
	private List<Project> infos;

	public ProjectAdapter(Context context, List<Project> infos) {
		this.mContext = context;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold = null;
		if (convertView == null) {
			hold = new ViewHolder();
			// The spinner item layout is inflated only for a new row; recycled rows reuse it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.os_spiner_item, null);
			hold.mImage = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		// Only the project name is shown, even though the holder field is named mImage.
		hold.mImage.setText(infos.get(position).getXmName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView mImage;
	}

}
