/*
 * Lists saved search records for one of two host activities, which it reads from the context. Each
 * row shows the record text and an icon that asks the host to delete that record. Rows hosted by
 * RunningGroupSearchActivity also show a delete-all control on the last record. The icon click
 * handler casts the context to one of these two activities, so the context must be one of them.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.running.RunningGroupSearchActivity;
import qtt.cellcom.com.cn.activity.searchrecord.SearchRecordActivity;
import qtt.cellcom.com.cn.bean.SearchRecord;

public class SearchRecordAdapter extends BaseAdapter {
	
	private Context context;
	private List<SearchRecord> listItems = new ArrayList<SearchRecord>();
	private LayoutInflater listContainer;

	public SearchRecordAdapter(Context context, List<SearchRecord> listItems) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView icon;
		public TextView deleteTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = listContainer.inflate(R.layout.search_record_item, null);
			// The title and icon views are looked up by ids from the androidx media R class, so
			// search_record_item must use those ids.
			holder.title = (TextView) view.findViewById(androidx.media.R.id.title);
			holder.icon = (TextView) view.findViewById(androidx.media.R.id.icon);
			holder.deleteTv = (TextView) view.findViewById(R.id.delete_tv);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		SearchRecord bean = listItems.get(position);
		holder.title.setText(bean.getRecord());
		
		// In SearchRecordActivity the delete-all control is always hidden; elsewhere it appears
		// only on the final row. It is set on every bind because a recycled row carries its
		// previous visibility.
		if (context instanceof SearchRecordActivity) {
			holder.deleteTv.setVisibility(View.GONE);
		} else {
			if (position == listItems.size()-1) {
				holder.deleteTv.setVisibility(View.VISIBLE);
			} else {
				holder.deleteTv.setVisibility(View.GONE);
			}
		}
		
		// Listeners are attached again on every bind, so a recycled row's icon deletes the record
		// now at this position rather than the one the row first showed.
		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (context instanceof SearchRecordActivity) {
					((SearchRecordActivity) context)
							.deletSeearchRecord(listItems.get(position));
				} else {
					((RunningGroupSearchActivity) context)
							.deletSeearchRecord(listItems.get(position));
				}

			}
		});
		
		// Only RunningGroupSearchActivity handles delete-all; in any other host the click does
		// nothing.
		holder.deleteTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (context instanceof RunningGroupSearchActivity) {
					((RunningGroupSearchActivity) context).deletAllRecord();
				}
			}
		});

		return view;
	}

}
