/*
 * Shows the current user's coupon entries whose status is "3" in a pull-to-refresh list. onAttach
 * keeps the host YhjActivity. onCreateView binds the views, builds listItems and its HyjAdapter,
 * then calls getListItems, which POSTs the stored user id to a URL from preferences. The success
 * callback builds one HyjBean per element of the returned JSON array, keeps only the status-"3"
 * entries of each, and toggles datall and nodatall. A pull-down refresh repeats the request after
 * two seconds.
 */
package qtt.cellcom.com.cn.activity.grzx.yhj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.HyjAdapter;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class YgqFragment extends FragmentBase implements XListView.IXListViewListener {

	private XListView listview;
	private HyjAdapter adapter;
	/**
	 * Assigned in onAttach and used as the context for the adapter, preferences and HTTP helper,
	 * so it must be set before onCreateView runs.
	 */
	private List<HyjBean> listItems;
	private YhjActivity yhjActivity;
	/**
	 * Only ever set to 1 in this class, so each non-empty response clears listItems first.
	 */
	private int page =1;
	/**总数量*/
	private int totalRecord;
	
	private LinearLayout nodatall,datall;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host activity is not a YhjActivity.
		yhjActivity=(YhjActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grzx_yhj_listview_activity, container, false);
		// initView has to come first because initData uses listview, and the request callback
		// needs listItems, adapter and both layouts.
		initView(view);
		initData();
		getListItems();
		return view;
	}
	public void initData() {
		listItems = new ArrayList<HyjBean>();
		adapter = new HyjAdapter(yhjActivity,listItems);
		// Load-more is switched off and pull-down refresh on, with this fragment as the listener.
		listview.setPullLoadEnable(false);  
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setAdapter(adapter);

	}

	/**获取记录列表集合
	 */
	private void getListItems(){
		//1:未使用、2：已使用、3：已过期
		String userid = PreferencesUtils.getString(yhjActivity, "resourceId");
		// The endpoint and the user id are both read from preferences and sent as they are.
		String url = PreferencesUtils.getString(yhjActivity, "queryQuan");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userid", userid);
		HttpHelper.getInstances(yhjActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// A failure leaves the views and the list unchanged.
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(CellComAjaxResult arg0) {
				if(TextUtils.isEmpty(arg0.getResult())){
					// An empty body only makes nodatall visible; datall, listItems and the adapter
					// are left as they were.
					nodatall.setVisibility(View.VISIBLE);
				}else{
					 try {
						 if(page==1){
							 listItems.clear();
						 }
						// Hiding nodatall up front is what the data branch relies on, since that
						// branch only sets datall.
						nodatall.setVisibility(View.GONE);
						JSONArray jsonArray = new JSONArray(arg0.getResult());
						for (int i = 0; i < jsonArray.length(); i++) {
							HyjBean hyjbean = new HyjBean();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							List<HyjBean.YhjData> datalaits = new ArrayList<HyjBean.YhjData>();
							// The data field holds a JSON array inside a string and is parsed
							// again; an empty string gives the bean no entries.
							if(!TextUtils.isEmpty(jsonObject.getString("data"))){
								JSONArray jsonArray3 = new JSONArray(jsonObject.getString("data"));
								for (int j = 0; j < jsonArray3.length(); j++) {
									// Only entries whose status is the string "3" are kept;
									// statuses "3","1","3" give two entries.
									if("3".equals(jsonArray3.getJSONObject(j).getString("status"))){
										HyjBean xfhb = new HyjBean();
										// YhjData is an inner class, so each entry needs a new
										// enclosing HyjBean just to be constructed.
										HyjBean.YhjData data = xfhb.new YhjData();
										data.setCreate_date(jsonArray3.getJSONObject(j).getString("create_date"));
										data.setType(jsonArray3.getJSONObject(j).getString("type"));
										data.setUserid(jsonArray3.getJSONObject(j).getString("userid"));
										data.setName(jsonArray3.getJSONObject(j).getString("name"));
										data.setPhone(jsonArray3.getJSONObject(j).getString("phone"));
										data.setCode(jsonArray3.getJSONObject(j).getString("code"));
										data.setBforder(jsonArray3.getJSONObject(j).getString("bforder"));
										data.setTerminal(jsonArray3.getJSONObject(j).getString("terminal"));
										data.setMoney(jsonArray3.getJSONObject(j).getString("money"));
										data.setStatus(jsonArray3.getJSONObject(j).getString("status"));
										data.setLogtime(jsonArray3.getJSONObject(j).getString("logtime"));
										data.setCreate_userid(jsonArray3.getJSONObject(j).getString("create_userid"));
										// The keys create_username and update_username are stored
										// through setCreate_name and setUpdate_name.
										data.setCreate_name(jsonArray3.getJSONObject(j).getString("create_username"));
										data.setUpdate_date(jsonArray3.getJSONObject(j).getString("update_date"));
										data.setUpdate_userid(jsonArray3.getJSONObject(j).getString("update_userid"));
										data.setUpdate_name(jsonArray3.getJSONObject(j).getString("update_username"));
										data.setResourceid(jsonArray3.getJSONObject(j).getString("resourceid"));
										datalaits.add(data);
									}
								}
							}
							hyjbean.setData(datalaits);
							// getInt throws on a missing or non-numeric key. The catch then shows
							// the empty view and notifies the adapter.
							hyjbean.setPageIndex(jsonObject.getInt("pageIndex")+"");
							hyjbean.setPageSize(jsonObject.getInt("pageSize")+"");
							hyjbean.setTotalRecord(jsonObject.getInt("totalRecord")+"");
							// Each element overwrites this, so the last element's value stays; 4
							// then 9 leaves 9.
							totalRecord =jsonObject.getInt("totalRecord");
							listItems.add(hyjbean);
						}
						
						// The data layout is shown when any bean keeps at least one entry.
						boolean hasData = false;
						for (HyjBean bean : listItems) {
							if(bean!=null&&bean.getData()!=null&&bean.getData().size()>0){
								hasData = true;
							}
						}
						if(hasData){
							// nodatall was already hidden before parsing, so only datall is
							// switched on here.
							datall.setVisibility(View.VISIBLE);
						}else{
							datall.setVisibility(View.GONE);
							nodatall.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						// listItems is not cleared here, so beans parsed before the error stay in
						// the adapter.
						datall.setVisibility(View.GONE);
						nodatall.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void initView(View rootView) {
		listview = (XListView)rootView.findViewById(R.id.listview);
		nodatall=(LinearLayout) rootView.findViewById(R.id.nodatall);
		datall=(LinearLayout) rootView.findViewById(R.id.datall);
	}
	@Override
	public void onRefresh() {
		// The Handler is bound to the calling thread's looper and runs the body 2000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page =1;
				getListItems();
				// This is called right after sending, so the header stops before any response is
				// handled.
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	public void onLoadMore() {
		// The runnable does nothing, so no further page is requested.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 2000);
	}
	
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// Updates the label that shows when the list was last refreshed.
		listview.setRefreshTime("刚刚");
	}
}
