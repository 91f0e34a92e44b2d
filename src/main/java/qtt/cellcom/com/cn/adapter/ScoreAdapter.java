/*
 * Lists score history entries. Each row shows a date derived from the creation date, the memo, and
 * the score with a sign chosen from the entry type.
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

import qtt.cellcom.com.cn.bean.Score.ScoreData;
import qtt.cellcom.com.cn.util.TimeUtils;

public class ScoreAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The initial empty list is replaced by the constructor argument.
	 */
	private List<ScoreData> listItems = new ArrayList<ScoreData>();
	private LayoutInflater listContainer;

	public ScoreAdapter(Context context, List<ScoreData> listItems) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		// Equal to the list size, so an empty list gives zero rows.
		return listItems.size() > 0 ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list instead of indexing into it.
		return listItems.size() > 0 ? listItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class ListItemView {
		private TextView titletv, scroetv, datetv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder = null;
		View view;
		if (convertView == null) {
			holder = new ListItemView();
			view = listContainer.inflate(R.layout.grzx_hyjf_jfxt_lsjl_item_two,
					null);
			holder.titletv = (TextView) view.findViewById(R.id.titletv);
			holder.scroetv = (TextView) view.findViewById(R.id.scroetv);
			holder.datetv = (TextView) view.findViewById(R.id.datetv);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ListItemView) view.getTag();
		}

		ScoreData bean = listItems.get(position);
		holder.datetv.setText(TimeUtils.getYyr(bean.getCreate_date()));
		holder.titletv.setText(bean.getMemo());
		// Type "1" shows a gain and type "2" a deduction, e.g. score "10" with type "2" shows
		// "-10". Any other type, including null, shows the score without a sign.
		if ("1".equals(bean.getType())) {
			holder.scroetv.setText("+" + bean.getScore());
		} else if ("2".equals(bean.getType())) {
			holder.scroetv.setText("-" + bean.getScore());
		} else {
			holder.scroetv.setText(bean.getScore());
		}

		return view;
	}

}
