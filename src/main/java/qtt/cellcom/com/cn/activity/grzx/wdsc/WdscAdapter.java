/*
 * Draws each map in a shared list as a favourites row, reading drawables and texts under fixed
 * keys. getView inflates the row layout only for new views and caches the looked-up children in a
 * ListItemView tag that recycled rows reuse. Every key it reads must be present with the expected
 * type: a missing drawable key unboxes null and throws, and a value of the wrong type fails its
 * cast.
 */
package qtt.cellcom.com.cn.activity.grzx.wdsc;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.sport.R;

import java.util.List;
import java.util.Map;

public class WdscAdapter extends BaseAdapter {

	private Context context;
	private final int RegisterCode = 1000;
	private LayoutInflater listContainer;         //视图容器
	
	/**
	 * This is the activity's list by reference, so entries the activity removes in place show up
	 * here without a new adapter.
	 */
	private List<Map<String, Object>> listItems;

	public WdscAdapter(Context context, List<Map<String, Object>> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}


	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		Log.e("method", "getView");	  
		ListItemView  listItemView;
		// A new row is inflated only when no recycled view is offered; otherwise the cached holder
		// from the tag avoids repeated findViewById calls.
		if (convertView == null) {
			listItemView = new ListItemView();
			// No parent is passed, so the row is not attached here; the ListView attaches the view
			// that is returned.
			convertView = listContainer.inflate(R.layout.grzx_wdsc_listitem, null);
			
			// The layout id tpiv is stored in the holder field tuiv, which is bound below from the
			// "tuiv" map key.
			listItemView.tuiv = (ImageView)convertView.findViewById(R.id.tpiv);  //头像
			listItemView.zxiv = (ImageView)convertView.findViewById(R.id.zxiv);  //正线
			
			listItemView.nametv = (TextView) convertView.findViewById(R.id.nametv);  //昵称
			
			listItemView.kdiv = (ImageView)convertView.findViewById(R.id.kdiv);
			//最新线
			listItemView.xxiv = (ImageView)convertView.findViewById(R.id.xxiv);
			listItemView.xx2iv = (ImageView)convertView.findViewById(R.id.xx2iv);
			listItemView.xx3iv = (ImageView)convertView.findViewById(R.id.xx3iv);
			listItemView.xx4iv = (ImageView)convertView.findViewById(R.id.xx4iv);
			listItemView.xx5iv = (ImageView)convertView.findViewById(R.id.xx5iv);
			
			listItemView.addresstv = (TextView) convertView.findViewById(R.id.addresstv);//地址
			
			listItemView.moneytv = (TextView) convertView.findViewById(R.id.moneytv);//金额
			
			listItemView.qitv = (TextView) convertView.findViewById(R.id.qitv);  //起
			listItemView.yytv = (TextView) convertView.findViewById(R.id.yytv);  //营业
			listItemView.jltv = (TextView) convertView.findViewById(R.id.jltv);  //里程
						
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView)convertView.getTag();
		}


		//activity传递过来的list里面的数据提取显示
		listItemView.tuiv.setBackgroundResource((Integer) listItems.get(position).get("tuiv"));
		// A missing text key casts to null, which leaves the TextView empty instead of throwing.
		listItemView.nametv.setText((String) listItems.get(position).get("nametv"));
		
		// Drawable values are cast to Integer and unboxed for setBackgroundResource, so an absent
		// key throws a NullPointerException here.
		listItemView.kdiv.setBackgroundResource((Integer) listItems.get(position).get("kdiv"));

		//最新线
		listItemView.xxiv.setBackgroundResource((Integer) listItems.get(position).get("xxiv"));
		// Each of the five indicator images takes its drawable from its own key, in step with the
		// keys the activity puts.
		listItemView.xx2iv.setBackgroundResource((Integer) listItems.get(position).get("xx2iv"));
		listItemView.xx3iv.setBackgroundResource((Integer) listItems.get(position).get("xx3iv"));
		listItemView.xx4iv.setBackgroundResource((Integer) listItems.get(position).get("xx4iv"));
		listItemView.xx5iv.setBackgroundResource((Integer) listItems.get(position).get("xx5iv"));
		
		
		//地址
		listItemView.addresstv.setText((String) listItems.get(position).get("addresstv"));

		//金额
		listItemView.moneytv.setText((String) listItems.get(position).get("moneytv"));
		
		listItemView.qitv.setText((String) listItems.get(position).get("qitv"));
		listItemView.yytv.setText((String) listItems.get(position).get("yytv"));
		listItemView.jltv.setText((String) listItems.get(position).get("jltv"));
		
		//正线
		listItemView.zxiv.setBackgroundResource((Integer) listItems.get(position).get("zxiv"));
		
		return convertView;
	}
	
	/**
	 * Holds one row's child views, including the five indicator images, and is stored as the row's
	 * tag so a recycled row can be rebound without new lookups.
	 */
	public final class ListItemView{//自定义控件集合  
		private ImageView tuiv, zxiv, 
		   kdiv;//头像 正线 会员
		private TextView nametv;//昵称						
		private ImageView xxiv,xx2iv,xx3iv,xx4iv,xx5iv;//最新线
		private TextView addresstv; //地址		
		private TextView moneytv;  //金额	
		private TextView qitv,yytv,jltv;  //起  营业  里程 
	}

}
