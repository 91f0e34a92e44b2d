/*
 * Shows a list of favourites that is built from parallel arrays of drawables and strings, turned
 * into maps keyed by row view names and drawn by WdscAdapter. onCreate runs initView, which finds
 * the views, builds the list and sets the adapter, then initData for the header, then
 * InitListener. That order matters because the later two use the header and listView that initView
 * looks up. A long press asks for confirmation and then removes the entry from the list the
 * adapter shares, so the change shows once the adapter is set again.
 */
package qtt.cellcom.com.cn.activity.grzx.wdsc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.widget.Header;

/**我的收藏界面
 * 
 */
public class WdscActivity extends FragmentActivityBase {
    private static final int RegisterCode = 1000;


    private Header header;//头
	private ListView listView;
	/**
	 * This is the same List instance that the adapter holds, so changes made to it in place become
	 * visible to the adapter.
	 */
	private List<Map<String, Object>> listItems;  //键-值对  （图片-XX）
	private WdscAdapter ssglAdapter;
	private ImageButton imgbt_sum;
	
	/**
	 * These arrays are read in parallel by row index; each has seven entries. getListItems reads
	 * index i from every one of them for i below names.length, so names sets the row count and
	 * must not be longer than seven.
	 */
	private Integer[] imgeIDs={ R.drawable.grzx_wddd_bjt, R.drawable.grzx_wddd_bjt,R.drawable.grzx_wddd_bjt,
			R.drawable.grzx_wddd_bjt, R.drawable.grzx_wddd_bjt,R.drawable.grzx_wddd_bjt,R.drawable.grzx_wddd_bjt,};
	/**
	 * Because names is empty, the loop in getListItems runs zero times and the list starts with no
	 * rows.
	 */
	private String[]  names={}; 
	
	 //会员
 	private Integer[] kdiv={  R.drawable.grzx_wdsc_bjt, R.drawable.grzx_wdsc_bjt,R.drawable.grzx_wdsc_bjt,
 			R.drawable.grzx_wdsc_bjt, R.drawable.grzx_wdsc_bjt, R.drawable.grzx_wdsc_bjt, R.drawable.grzx_wdsc_bjt, 
 			};
 			
 	//最新线
 	private Integer[]  xxiv={  R.drawable.grzx_wddd_yzf_qpl,R.drawable.grzx_wddd_yzf_qpl,R.drawable.grzx_wddd_yzf_qpl,
 			 R.drawable.grzx_wddd_yzf_qpl,R.drawable.grzx_wddd_yzf_qpl,R.drawable.grzx_wddd_yzf_qpl,R.drawable.grzx_wddd_yzf_qpl   
 			};
 	private Integer[]  xx2iv={ R.drawable.grzx_wddd_yzf_qpl2, R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,
 			R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2 ,R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2
 			};
 	private Integer[]  xx3iv={R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,
 			 R.drawable.grzx_wddd_yzf_qpl2, R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2
 			};
 	private Integer[]  xx4iv={ R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,
 			 R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2
 			};
 	private Integer[]  xx5iv={R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,
 			 R.drawable.grzx_wddd_yzf_qpl2, R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2,R.drawable.grzx_wddd_yzf_qpl2
 			};
 	
 	private Integer[]  zxiv  //正线
 			={  R.drawable.grzx_zhixian,R.drawable.grzx_zhixian,R.drawable.grzx_zhixian,
 			 R.drawable.grzx_zhixian, R.drawable.grzx_zhixian, R.drawable.grzx_zhixian,  R.drawable.grzx_zhixian
 				};
 	
 	//地址
 	private String[]  addresstv={ "广东省广州市荔湾黄沙大道 ", "广东省广州市荔湾黄沙大道2","广东省广州市荔湾黄沙大道3",
 			"广东省广州市荔湾黄沙大道 4","广东省广州市荔湾黄沙大道5",
 			 "广东省广州市荔湾黄沙大道6","广东省广州市荔湾黄沙大道7",
 			};
 	//支付金额
 	private String[]  moneytv={   "￥20", "￥45","￥500",
 			 "￥70", "￥90", "￥100", "￥120"
 				};
 	
 	//起 营业  里程
 	private String[]  qitv={  "起", "起","起",
 			 "起", "起","起","起"}; //起
 	private String[]  yytv={"游泳","乒乓球","羽毛球",
 			"篮球","足球","网球","健身"}; //营业
 	private String[]  jltv={ "1500m", "200m", "900m",
 			"5000m", "1200m", "1600m","600m"}; //里程

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.grzx_wdsc_activity);
	
	// initData and InitListener dereference header and listView, so initView has to run first.
	this.initView();
	this.initData();
	this.InitListener();
}

@Override
protected void onResume() {
	super. onResume();
	
}

private void  initData(){
			header.setTitle(getResources().getString(R.string.grzx_wdsc_title));
	// The left header image closes this screen.
	header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// exitDialog is only called on the down action of the back key; every key event returns false,
	// which reports it as not handled here.
	if (keyCode == KeyEvent.KEYCODE_BACK    && event.getAction() == KeyEvent.ACTION_DOWN) {
		exitDialog();
	}
	return false;
}

	private void exitDialog() {
	}
	/**
	 * Stores the new list in the field and also returns it. Each map's keys match the keys that
	 * WdscAdapter reads, with Integer values for drawables and String values for texts.
	 */
	private List<Map<String,Object>> getListItems(){
		listItems =   new ArrayList<Map<String,Object>>();
		for(int i=0;i<names.length;i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tuiv", imgeIDs[i]); //头像
			map.put("nametv", names[i]);//名称
			
			map.put("kdiv", kdiv[i]);//会员

			map.put("moneytv", moneytv[i]);//金额
			//最新线
			map.put("xxiv", xxiv[i]);
			map.put("xx2iv", xx2iv[i]);
			map.put("xx3iv", xx3iv[i]);
			map.put("xx4iv", xx4iv[i]);			
			map.put("xx5iv", xx5iv[i]);			
			
			map.put("addresstv", addresstv[i]);//地址
			
			map.put("moneytv", moneytv[i]);//金额
			
			map.put("qitv", qitv[i]);

			map.put("yytv", yytv[i]);
			map.put("jltv", jltv[i]);
			
			map.put("zxiv", zxiv[i]);//正线
			listItems.add(map);
		}	
		return listItems;
	} 

	private void initView() {

		header = (Header) findViewById(R.id.header);
		listView=(ListView) findViewById(R.id.listview);

			// The adapter receives this same list object, which is why deleteData keeps the
			// instance instead of replacing it.
			listItems=getListItems();
			ssglAdapter = new WdscAdapter(this, listItems);
			listView.setAdapter(ssglAdapter);
	}
	
	//监听
	public void  InitListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
			}
			
		});
	
	
	listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {
			// A final copy of the position lets the dialog's button listener use it after this
			// method returns.
			final int deleteId =position;
			AlertDialog.Builder dialogBuidler = new AlertDialog.Builder(WdscActivity.this);
			dialogBuidler.setMessage("亲，您确定取消该收藏么？");
			dialogBuidler.setTitle("消息提示");
			dialogBuidler.setPositiveButton("确定",    new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The entry is removed first; setting the adapter again then makes the
					// ListView rebuild its rows from the shortened list.
					deleteData(deleteId);
					listView.setAdapter(ssglAdapter);
					Toast.makeText(WdscActivity.this,"取消收藏成功",Toast.LENGTH_LONG).show();
				}
			});		
			dialogBuidler.setNegativeButton("取消",	new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});		
			dialogBuidler.create().show();
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}
		
	});

 }
	
	/**
	 * Removes one entry and keeps the same list instance by copying the rest out, clearing, and
	 * copying back. Example: [A,B,C] with position 1 loses B, then [A,C] is copied out and
	 * restored, so the adapter's reference sees [A,C]. A position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	private void deleteData(int position){
		List<Map<String,Object>> newlistItems = new ArrayList<Map<String,Object>>();
		int deletePosition =position;
		listItems.remove(deletePosition);	
		newlistItems.addAll(listItems);
		listItems.clear();
		listItems.addAll(newlistItems);
	}
}
