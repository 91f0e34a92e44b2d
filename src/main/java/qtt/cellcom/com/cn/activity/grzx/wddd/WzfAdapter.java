/*
 * Binds a list of Orders to ListView rows for a WdddActivity. getView inflates the row layout only
 * when no view is recycled and keeps the row's child views in a ListItemView stored as the view's
 * tag. It then fills the logo, the cgName and sportName text and the total from the order at that
 * position. The two row buttons hand that Orders object back to WdddActivity through deleteClick
 * and qzfClick, and setList swaps in another list and redraws.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.annotation.SuppressLint;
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

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;

public class WzfAdapter extends BaseAdapter {
	private LayoutInflater listContainer;// 视图容器
	/**
	 * Held by reference, not copied here; getCount and getView read it directly, so changes the
	 * caller makes show only after notifyDataSetChanged or setList.
	 */
	private List<Orders> listItems;
	private FinalBitmap finalBitmap;
	private WdddActivity wdddActivity;
	private final int RegisterCode = 1000;

	public WzfAdapter(WdddActivity context, FinalBitmap initBitmap, List<Orders> listItems) {
		this.wdddActivity = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.finalBitmap = initBitmap;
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
	public long getItemId(int position) {
		return 0;
	}
	
	public void setList(List<Orders> list) {
		listItems = list;
		notifyDataSetChanged();
	}
	


	/**
	 * Holder for one row's child views, filled once when the row is inflated and then taken back
	 * from the tag when the row is recycled.
	 */
	public final class ListItemView { // 自定义控件集合
		private ImageView tpiv,zxiv;
		private LinearLayout tpll;
		private TextView nametv,pricetv,moneytv,typetv;
		private Button delbtn,qzfbtn;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;
		final int selectID = position;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(R.layout.grzx_wddd_wzf_listitem, null);
			// 获取控件对象
			listItemView.tpiv = (ImageView) convertView.findViewById(R.id.tpiv);
			listItemView.tpll = (LinearLayout) convertView.findViewById(R.id.tull);
			listItemView.nametv = (TextView) convertView.findViewById(R.id.nametv);
			listItemView.pricetv = (TextView) convertView.findViewById(R.id.pricetv);
			listItemView.moneytv = (TextView) convertView.findViewById(R.id.moneytv);
			listItemView.typetv = (TextView) convertView.findViewById(R.id.typetv);
			listItemView.delbtn = (Button) convertView.findViewById(R.id.delbtn);
			listItemView.qzfbtn = (Button) convertView.findViewById(R.id.qzfbtn);
			listItemView.zxiv = (ImageView) convertView.findViewById(R.id.zxiv);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Listeners are set on every bind, not only at inflation, so a recycled row's buttons act
		// on the order now shown at this position rather than the one the row was first built for.
		listItemView.delbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listItems.size() > 0) {
					wdddActivity.deleteClick(listItems.get(selectID));
				}
			}
		});

		listItemView.qzfbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listItems.size() > 0) {
					wdddActivity.qzfClick(listItems.get(selectID));
				}
			}
		});

		String img = listItems.get(position).getCgLogo();
		// Backslash separators become forward slashes before loading, e.g. "img\logo.png" becomes
		// "img/logo.png"; FinalBitmap then loads the result into tpiv.
		img = img.replace("\\", "/");
		finalBitmap.display(listItemView.tpiv, img);

		// Only the first detail entry supplies name and sport. With no entries these two views are
		// cleared.
		if(listItems.get(position).getDetailJSON().size()>0){
			listItemView.nametv.setText(listItems.get(position).getDetailJSON().get(0).getCgName());
			listItemView.typetv.setText(listItems.get(position).getDetailJSON().get(0).getSportName());
		} else {
			listItemView.nametv.setText("");
			listItemView.typetv.setText("");
		}
		
		
		// Prefixes the total with the ￥ sign, e.g. an orderTotal of "35.00" shows as "￥35.00".
		listItemView.moneytv.setText("￥" + listItems.get(position).getOrderTotal().toString());
		
		return convertView;
	}

}
