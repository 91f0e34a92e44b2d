/*
 * Supplies ListView rows for a list of event records, each inflated from grzx_ssgl_listitem. Row
 * views are cached in a ListItemView holder stored as the row's tag, so a recycled row skips the
 * view lookups. The row count follows the list size, and each row shows the title, publisher,
 * address and raw start time of its record.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.SshdInfo;

public class SsglAdapter extends BaseAdapter {
	private final int RegisterCode = 1000;
	private Context context;
	private LayoutInflater listContainer;
	private List<SshdInfo> listItems;

	public SsglAdapter(Context context, List<SshdInfo> listItems) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		// The list is kept by reference, not copied, so getCount and getView always read its
		// current contents.
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("method", "getView");
		ListItemView listItemView = null;
		// The views are found only when a row is inflated. A recycled convertView returns its
		// cached holder through getTag.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer
					.inflate(R.layout.grzx_ssgl_listitem, null);
			listItemView.nametv = (TextView) convertView
					.findViewById(R.id.nametv);
			listItemView.ssgliv = (ImageView) convertView
					.findViewById(R.id.adviseiv);
			listItemView.timetv = (TextView) convertView
					.findViewById(R.id.timetv);
			listItemView.bmbtn = (Button) convertView.findViewById(R.id.bmbtn);
			listItemView.guantv = (TextView) convertView
					.findViewById(R.id.guantv);
			listItemView.addresstv = (TextView) convertView
					.findViewById(R.id.adresstv);
			listItemView.tull = (LinearLayout) convertView
					.findViewById(R.id.tull);
			listItemView.ssglll = (LinearLayout) convertView
					.findViewById(R.id.ssglll);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Every call overwrites all four texts, so a recycled row never shows text left over from
		// its earlier position.
		listItemView.nametv.setText(listItems.get(position).getTitle());
		listItemView.guantv.setText(listItems.get(position).getPublishuser());
		listItemView.addresstv.setText(listItems.get(position)
				.getEventsAddress());
		listItemView.timetv.setText(listItems.get(position).getEventsStart());
		return convertView;
	}

	/**
	 * Holds the views found in one inflated row. It is attached with setTag and read back with
	 * getTag.
	 */
	public final class ListItemView {
		private TextView nametv, timetv, guantv, addresstv;
		private LinearLayout tull, ssglll;
		private ImageView ssgliv;
		private Button bmbtn;

	}

}
