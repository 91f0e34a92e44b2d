/*
 * Read-only list that shows each field's name followed by a full-width colon, then its current
 * value, with one two-text row per EventFieldList item. Rows are reused through a holder kept in
 * the view tag.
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

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.EventFieldList;

public class FileUiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EventFieldList> list;
	private FinalBitmap finalBitmap;

	public FileUiAdapter(Context context, List<EventFieldList> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ListItemView0 mTxtItemView = null;
		View localView;
		EventFieldList info;

		// A freshly inflated row caches its two TextViews in its tag, so recycled rows skip the
		// lookups.
		if (convertView == null) {
			mTxtItemView = new ListItemView0();
			localView = inflater.inflate(R.layout.field_ui_listitem, null);
			mTxtItemView.field_code_tv = (TextView) localView.
					findViewById(R.id.field_code_tv);
			mTxtItemView.field_value_tv = (TextView) localView
					.findViewById(R.id.field_value_tv);
			localView.setTag(mTxtItemView);
		} else {
			mTxtItemView = (ListItemView0) convertView.getTag();
			localView = convertView;
		}

		info = list.get(position);
		// The colon is the full-width form, so a field named Phone shows "Phone：".
		mTxtItemView.field_code_tv.setText(info.getFieldName()+"：");
		// A null value shows as empty text, because TextView treats a null text as empty.
		mTxtItemView.field_value_tv.setText(info.getFieldValue());

		return localView;
	}

	public class ListItemView0{
		private TextView field_code_tv;
		private TextView field_value_tv;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

}
