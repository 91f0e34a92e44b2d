/*
 * Shows one category per row with its name and count, and lets the caller hide every count through
 * a flag that is read on each row bind.
 */
package qtt.cellcom.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;

import qtt.cellcom.com.cn.bean.Categorys;

public class CategoryMenuAdapter extends BaseAdapter {

	private List<Categorys> listCategory;
	private Context mContext;
	/**
	 * Defaults to true. A change through setShowNumFlag only reaches rows bound afterwards, so
	 * rows already on screen keep their old state until the list redraws.
	 */
	private boolean isShowNumber = true;

	public CategoryMenuAdapter(Context con, List<Categorys> listCategory) {
		this.mContext = con;
		this.listCategory = listCategory;
	}

	public void setShowNumFlag(boolean isShowNumber) {
		this.isShowNumber = isShowNumber;
	}

	@Override
	public int getCount() {
		return listCategory.size();
	}

	@Override
	public Object getItem(int position) {
		return listCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the layout is reused; the child views are looked up again on every call because no
		// holder is tagged.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_category, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.id_tv_name);
		TextView tv_number = (TextView) convertView
				.findViewById(R.id.id_tv_number);
		LinearLayout id_lay_directorright = (LinearLayout) convertView
				.findViewById(R.id.id_lay_directorright);

		name.setText(listCategory.get(position).getName());
		// Visibility is reset to VISIBLE first so that a reused row hidden earlier shows again
		// once the flag is back on. INVISIBLE keeps the count's space in the layout.
		tv_number.setVisibility(View.VISIBLE);
		if (!isShowNumber) {
			tv_number.setVisibility(View.INVISIBLE);
		}
		tv_number.setText(String.valueOf(listCategory.get(position).getCounts()));
		return convertView;
	}
}
