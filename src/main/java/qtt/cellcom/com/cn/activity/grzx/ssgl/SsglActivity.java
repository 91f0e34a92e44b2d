/*
 * Lists the events the signed-in user has registered for. initView creates the shared list, starts
 * the POST request through getListItems, and then builds the adapter over that same list.
 * getListItems reads the user id and the request address from preferences. When a reply arrives,
 * it parses the JSON array into SshdInfo objects, appends them and notifies the adapter. onRefresh
 * and onLoadMore rerun the same request after a two second delay and then stop the list's spinners
 * through onLoad.
 */
package qtt.cellcom.com.cn.activity.grzx.ssgl;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.SshdInfo;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * SsglActivity
 * 赛事管理简单信息
 */
public class SsglActivity extends FragmentActivityBase implements XListView.IXListViewListener{
	
	private Header header;
	private ImageButton imgbt_sum;
	private XListView listView;
	private qtt.cellcom.com.cn.adapter.SsglAdapter ssglAdapter;
	private Integer[] imgeIDs = {R.drawable.grzx_ssgl_bjt6,R.drawable.grzx_ssgl_bjt6,R.drawable.grzx_ssgl_bjt6};
	private List<SshdInfo> listItems;
	private int page;
	/**
	 * Compared as text with the list size in onLoadMore; while it is null, the end-of-data branch
	 * never matches.
	 */
	private String totalRecord ;
	private String queryNoticeAll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_ssgl_activity);
		initView();
		initData();
		InitListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		header.setTitle(getResources().getString(R.string.grzx_ssgl_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	/**
	 * 获取listItems
	 */
	private List<SshdInfo> getListItems() {
		CellComAjaxParams params = new CellComAjaxParams();
		String userId =  PreferencesUtils.getString(getApplicationContext(), "resourceId");
		params.put("contactPeopleId",userId);
		
		// The endpoint address comes from preferences under this key rather than being fixed in
		// code, and it is kept in a field.
		queryNoticeAll = PreferencesUtils.getString(this, "findHotEventsById");
	
		HttpHelper.getInstances(this).send(queryNoticeAll, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onSuccess(CellComAjaxResult result) {
						
						// An empty result string is taken to mean no registrations, so a toast is
						// shown instead of parsing.
						if(!"".equals(result.getResult())){
						
						GsonBuilder gsonb = new GsonBuilder();
						Gson gson = gsonb.create();
						Type type = new TypeToken<List<SshdInfo>>(){}.getType(); 
						// The parsed items are appended after the entries already in the list, and
						// the adapter is then told to redraw.
						listItems.addAll((Collection<? extends SshdInfo>) gson.fromJson(result.getResult(), type));
						ssglAdapter.notifyDataSetChanged();
						
					}else{
						ToastUtils.show(SsglActivity.this, "你目前没有报名任何赛事！");
					}
					}
				});
		// Returns the field at once, before any reply arrives, so the caller gets the same list
		// object that the callback fills later.
		return listItems;
	}

	private void initView() {
		header = (Header) findViewById(R.id.header);
		
		listView = (XListView) findViewById(R.id.listview);
		listItems = new ArrayList<SshdInfo>();
		// Assigning the returned field keeps the same ArrayList, so the adapter built next and the
		// network callback share one list.
		listItems = getListItems();
		ssglAdapter = new qtt.cellcom.com.cn.adapter.SsglAdapter(SsglActivity.this,listItems);
		// Both pull gestures are turned off here, which leaves the list to the single load started
		// above.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(ssglAdapter);
	}
	
	public void InitListener()
	{
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms, resets page to 1 and resends the request. onLoad runs right after
		// sending, not after the reply.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getListItems();
				onLoad();
			}
		}, 2000);
		
	}

	@Override
	public void onLoadMore() {	
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, with totalRecord "10" and 10 items it only toasts that all data is
				// loaded; otherwise page is incremented and the request is sent again.
				if(totalRecord!=null&&totalRecord.equals(listItems.size()+"")){
					ToastUtils.show(SsglActivity.this, "数据已加载完");
					onLoad();
				}else{
				page = page + 1;
				getListItems();
				onLoad();
				}
			}
		}, 2000);
		
	}

	/**
	 * Stops both spinners whichever gesture started them, and sets the refresh time label to the
	 * literal "刚刚".
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
}
