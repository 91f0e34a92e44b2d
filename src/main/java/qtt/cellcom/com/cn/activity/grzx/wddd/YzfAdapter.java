/*
 * Binds a list of Orders to order rows for WdddActivity: each row shows the venue logo, the venue
 * and sport names from the first detail entry, and the order total, and it forwards taps to the
 * activity's detail and deleteClick2 methods. getView inflates the row layout only when no view is
 * recycled and caches the child views in a ListItemView stored as the view's tag. Data and
 * listeners are rebound on every call because a recycled row can come back for a different
 * position. setList swaps the backing list and asks the ListView to redraw.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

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

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.bean.Orders;

public class YzfAdapter extends BaseAdapter {

	private LayoutInflater listContainer;         //视图容器
	private FinalBitmap finalBitmap;
	private List<Orders> listItems;
	private WdddActivity wdddActivity;

	/**
	 * Keeps the activity both as the inflater context and as the target of row click callbacks;
	 * the list reference is stored as given.
	 */
	public YzfAdapter(WdddActivity context,FinalBitmap fb , List<Orders> listItems) {
		this.wdddActivity=context;
		listContainer = LayoutInflater.from(wdddActivity);
		this.listItems = listItems;
		this.finalBitmap= fb;

	}


	@Override
	public int getCount() {
		// The row count follows listItems directly, so the list must be non-null before the
		// ListView first asks for it.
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

	/**
	 * Replaces the list reference rather than its contents; notifyDataSetChanged makes the
	 * ListView call getCount and getView again against the new list.
	 */
	public void setList(List<Orders> list){
		this.listItems=list;
		notifyDataSetChanged();

	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// A final copy of position lets the anonymous click listeners below capture it; each call
		// makes fresh listeners tied to the current position.
		final int selectID = position;  
		Log.e("method", "getView");	  
		ListItemView  listItemView;
		// On first use the row is inflated and its child views are found once and kept in a holder
		// set as the tag; recycled rows read the holder back and skip findViewById.
		if (convertView == null) { 
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.grzx_wddd_yzf_listitem, null);
			listItemView.tpiv = (ImageView)convertView.findViewById(R.id.tpiv2);//图片
			listItemView.nametv = (TextView) convertView.findViewById(R.id.nametv2);//场馆名字
			listItemView.pricetv = (TextView) convertView.findViewById(R.id.pricetv2);//价格
			listItemView.moneytv = (TextView) convertView.findViewById(R.id.moneytv2);//金额
			listItemView.typetv=(TextView) convertView.findViewById(R.id.typetv2);//类型
			listItemView.qplbtn=(Button) convertView.findViewById(R.id.qpjbtn2);
			listItemView.delbtn=(Button) convertView.findViewById(R.id.delbtn);//删除
			listItemView.zxiv=(ImageView) convertView.findViewById(R.id.zxiv);

			listItemView.lineout=(LinearLayout) convertView.findViewById(R.id.lineout);
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView)convertView.getTag();
		}

		listItemView.qplbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				wdddActivity.detail(listItems.get(selectID));
			}
		});


		// Delete is hidden for any positive total or for status "5", and otherwise shown with a
		// handler. For example, total "12.5" parses to 12.5 and hides it, while total "0" with
		// status "3" shows it. parseFloat throws on a null or non-numeric total.
		if(Float.parseFloat(  listItems.get(position).getOrderTotal())>0){
			listItemView.delbtn.setVisibility(View.INVISIBLE);
		}else if(listItems.get(position).getStatus().equals("5")){
			listItemView.delbtn.setVisibility(View.INVISIBLE);
		}else{
			listItemView.delbtn.setVisibility(View.VISIBLE);

			listItemView.delbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listItems.size()>0){
						wdddActivity.deleteClick2(listItems.get(selectID));
					}
				}
			});
		}

		listItemView.lineout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wdddActivity.detail(listItems.get(selectID));
			}
		});


		// Backslashes in the logo path become forward slashes before FinalBitmap loads it into the
		// row image.
		String img=listItems.get(position).getCgLogo().replace("\\", "/");

		finalBitmap.display(listItemView.tpiv, img);


		// Name and sport come only from the first detail entry; when there is none, both texts are
		// cleared so a recycled row does not keep the previous order's values.
		if(listItems.get(position).getDetailJSON().size()>0){
			listItemView.nametv.setText(listItems.get(position).getDetailJSON().get(0).getCgName());//场馆名字
			listItemView.typetv.setText(listItems.get(position).getDetailJSON().get(0).getSportName());//项目名			
		}else{
			listItemView.nametv.setText("");
			listItemView.typetv.setText("");
		}

			// The float is concatenated as it is, so a total of "20" shows as ￥20.0.
			float  totalmoney=Float.parseFloat( listItems.get(position).getOrderTotal() );

			listItemView.moneytv.setText("￥"+totalmoney);//金额		

		return convertView;
	}


	/**
	 * Holds one row's child views; it is created once per inflated row and kept as that row's tag.
	 */
	public final class ListItemView{//自定义控件集合  	
		private ImageView tpiv; //图片
		private TextView nametv;//场馆名字
		private TextView pricetv;//价格
		private TextView moneytv;//金额
		private TextView typetv;//类型
		private ImageView  zxiv;
		private Button qplbtn;
		private LinearLayout lineout;
		private Button delbtn;
	}

}
