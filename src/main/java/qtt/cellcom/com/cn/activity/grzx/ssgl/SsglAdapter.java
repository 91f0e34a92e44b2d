/*
 * Binds rows of the event list. Each item is a map from string keys to values. getView inflates a
 * row layout once, caches its child views in a ListItemView stored as the row's tag, and then
 * writes two background resources and four texts taken from the item's map. getCount reports the
 * list size, while getItem and getItemId return null and 0 for every position.
 */
package qtt.cellcom.com.cn.activity.grzx.ssgl;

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
import java.util.Map;

public class SsglAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	/**
	 * Each map must hold Integer resource ids under "image" and "image2" and Strings under
	 * "title", "guantv", "addresstv" and "timetv". A missing image key makes the unboxing in
	 * getView throw NullPointerException.
	 */
	private List<Map<String, Object>> listItems;// 数据集合
	private Context context;
	
	public SsglAdapter(Context context,List<Map<String, Object>> listItems) {
		this.context=context;
		// The inflater is created once from the constructor's context and reused for every row.
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = listItems; // 设置列表项集合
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Logs at error level with tag "method" on every call, once per row drawn.
		Log.e("method", "getView");
		ListItemView listItemView = null;
		// A null convertView means there is no recycled row: inflate the layout, look up its views
		// once and keep the holder as the tag, so reused rows skip findViewById.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(
					R.layout.grzx_ssgl_listitem, null);
			// 获取控件对象
			 listItemView.nametv = (TextView) convertView.findViewById(R.id.nametv);
			 listItemView.ssgliv = (ImageView) convertView.findViewById(R.id.adviseiv);
			 listItemView.timetv = (TextView) convertView.findViewById(R.id.timetv);
			 listItemView.bmbtn = (Button) convertView.findViewById(R.id.bmbtn);
			 listItemView.guantv = (TextView) convertView.findViewById(R.id.guantv);
			 listItemView.addresstv =(TextView) convertView.findViewById(R.id.adresstv);
			 listItemView.tull = (LinearLayout) convertView.findViewById(R.id.tull);
			 listItemView.ssglll = (LinearLayout) convertView.findViewById(R.id.ssglll);

			convertView.setTag(listItemView);
		} else
			listItemView = (ListItemView) convertView.getTag();
		
		//设置绑定的值
		 listItemView.tull.setBackgroundResource((Integer) listItems.get(position).get("image2"));
		 listItemView.ssgliv.setBackgroundResource((Integer) listItems.get(position).get("image"));
		 listItemView.nametv.setText((String) listItems.get(position).get("title"));
		 listItemView.guantv.setText((String) listItems.get(position).get("guantv"));
		 listItemView.addresstv.setText((String) listItems.get(position).get("addresstv"));
		 listItemView.timetv.setText((String) listItems.get(position).get("timetv"));
		return convertView;
	}
	
	/**
	 * Holds one row's child views so that a recycled row can reuse them; getView reads the private
	 * fields directly because this is an inner class.
	 */
	public final class ListItemView { // 自定义控件集合
		private TextView nametv;
		private ImageView ssgliv;
		private TextView timetv;
		private Button bmbtn;
		private TextView guantv;
		private TextView addresstv;
		private LinearLayout tull;
		private LinearLayout ssglll;
	}

}
