/*
 * Lets the user pick one coupon and returns it to the calling screen through the activity result.
 * On creation it sets up the header buttons and posts the user's id to a query URL kept in
 * preferences. It parses the reply into beans whose coupon lists are filtered by status and by
 * whether the caller marked the purchase as free. Only the first bean's coupon list is used:
 * shownItems holds the same coupon objects for the adapter, item taps change their selection
 * flags, and the confirm button reads those flags back. Pull-to-refresh re-runs the query from
 * page 1 after a two-second delay.
 */
package qtt.cellcom.com.cn.activity.grzx.yzf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.YhjAdapter;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class SelectYhjActivity extends FragmentActivityBase implements XListView.IXListViewListener{
	
	private Header header;
	private XListView listView;
	/**
	 * One bean per top-level object in the server reply. It is cleared only when page is 1, so
	 * later pages are appended. Every reader here uses only element 0.
	 */
	private List<HyjBean> listItems;
	private List<HyjBean.YhjData> shownItems = new ArrayList<HyjBean.YhjData>(); // the first bean's coupons, as the adapter lists them
	private YhjAdapter adapter;
	/**
	 * onRefresh resets this to 1 and onLoadMore increments it; a reply that arrives while it is 1
	 * clears listItems before parsing.
	 */
	private int page = 1;//页面
	
	private TextView dqjftv;//当前积分
	private LinearLayout nodatall;
	private LinearLayout datall;
	/**
	 * Picks the coupon filter in the parser: "yes" keeps only zero-money coupons, and any other
	 * value, including null, keeps only positive ones.
	 */
	private String isfree;
	/**
	 * Set from each top-level object in turn, so it ends up holding the last one's count.
	 * onLoadMore compares it with the first bean's coupon count.
	 */
	private int totalRecord;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_yzf_xzyhj_activity);
		// InitView must run first, because InitData and InitListener use the header, list and
		// panels it looks up.
		InitView();
		InitData();
		InitListener();
	}

	private void InitData() {
		header.setTitle("优惠券");
		// Going back still reports RESULT_OK, with isuse set to no. The caller must check that
		// extra, not the result code, to know that no coupon was chosen.
		header.setLeftImageVewRes(R.drawable.head_left_return,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =  new Intent();
				intent.putExtra("isuse", "no");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		TextView  rightview = new TextView(SelectYhjActivity.this);
		rightview.setText("确定");
		rightview.setTextColor(Color.WHITE);
		rightview.setTextSize(18f);
		header.setRightView(rightview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				//当前只能选择一个，因为list只有一个元素
				if(listItems.size() >0 && listItems.get(0) != null && listItems.get(0).getData() != null){
					if( listItems.get(0).getData().size() >0){
						boolean isok = false;
						for(int i=0;i<listItems.get(0).getData().size();i++){
							if(listItems.get(0).getData().get(i).isIssele()){
								// 把选中的优惠券信息传回上一界面
								intent.putExtra("quanid", listItems.get(0).getData().get(i).getResourceid());
								intent.putExtra("quanMoney", listItems.get(0).getData().get(i).getMoney());
								intent.putExtra("isuse", "yes");
								intent.putExtra("userid", listItems.get(0).getData().get(i).getUserid());
								intent.putExtra("code", listItems.get(0).getData().get(i).getCode());
								isok = true;
								break;
							}
						}
						if(isok){
							setResult(RESULT_OK, intent);
							finish();
						}else{
							ToastUtils.show(SelectYhjActivity.this,"您还没选优惠券，请选择优惠券。");
						}
					}else{
						ToastUtils.show(SelectYhjActivity.this,"您目前还没有优惠券。");
					}
				}else{
					ToastUtils.show(SelectYhjActivity.this,"您目前还没有优惠券。");
				}
			}
		});
		
		isfree = getIntent().getStringExtra("isfree");//为yes，代表为免费赠品
		
		// The adapter holds shownItems, which parsing refills from the first bean's coupons
		// before calling notifyDataSetChanged.
		listItems = new ArrayList<HyjBean>();
		adapter = new YhjAdapter(SelectYhjActivity.this, shownItems);
		// page is still 1 here, so this first reply replaces listItems rather than appending to
		// it.
		getListItems();
		
		// 设置刷新listview
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
	
	}

	private void getListItems() {
		// Both the user id and the endpoint come from preferences, under the keys resourceId and
		// queryQuan.
		String userid = PreferencesUtils.getString(this,"resourceId");
		String queryQuanUrl = PreferencesUtils.getString(SelectYhjActivity.this, "queryQuan");
		CellComAjaxParams aParams = new CellComAjaxParams();
		aParams.put("userid", userid);
		HttpHelper.getInstances(SelectYhjActivity.this).send(queryQuanUrl, aParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onStart() {
				super.onStart();
				ShowProgressDialog(R.string.hsc_progress);
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DismissProgressDialog();
			}

			@Override
			public void onSuccess(CellComAjaxResult response) {
				DismissProgressDialog();
				// An empty body is skipped entirely: neither panel is made visible and the list is
				// left unchanged.
				boolean empty = TextUtils.isEmpty(response.getResult());
				try {
					if(!empty){
						if(page == 1){
							listItems.clear();
						}
						JSONArray jsonArray = new JSONArray(response.getResult());
						for(int i=0;i<jsonArray.length();i++){
							HyjBean bean = new HyjBean();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							List<HyjBean.YhjData> mdatalist = new ArrayList<HyjBean.YhjData>();
							if(!TextUtils.isEmpty(jsonObject.getString("data"))){
								JSONArray dataary = new JSONArray(jsonObject.getString("data"));
								for (int j = 0; j < dataary.length(); j++) {
									// Only status "1" passes, and the money test then depends on
									// isfree. Example: for coupons with money "0" and "5", isfree
									// "yes" keeps only the first, and any other isfree keeps only
									// the second. "0.00" parses to 0f, so it counts as free. A
									// money string that fails to parse throws; the catch below
									// prints it, and the rest of the reply is not parsed.
									if("1".equals(dataary.getJSONObject(j).getString("status"))){ //状态为1的优惠券才显示
										//判断是否是免费的
										if("yes".equals(isfree)){
											if(0f == Float.parseFloat(dataary.getJSONObject(j).getString("money") )){
												// YhjData is a non-static inner class, so each
												// coupon needs a HyjBean instance to enclose it;
												// that outer bean is not kept.
												HyjBean.YhjData data = new HyjBean().new YhjData();
												data.setCreate_date(dataary.getJSONObject(j).getString("create_date"));
												data.setResourceid(dataary.getJSONObject(j).getString("resourceid"));
												data.setType(dataary.getJSONObject(j).getString("type"));
												data.setUserid(dataary.getJSONObject(j).getString("userid"));
												data.setName(dataary.getJSONObject(j).getString("name"));
												data.setPhone(dataary.getJSONObject(j).getString("phone"));
												data.setCode(dataary.getJSONObject(j).getString("code"));
												data.setBforder(dataary.getJSONObject(j).getString("bforder"));
												data.setTerminal(dataary.getJSONObject(j).getString("terminal"));
												data.setMoney(dataary.getJSONObject(j).getString("money"));
												data.setStatus(dataary.getJSONObject(j).getString("status"));
												data.setLogtime(dataary.getJSONObject(j).getString("logtime"));
												data.setCreate_userid(dataary.getJSONObject(j).getString("create_userid"));
												data.setCreate_name(dataary.getJSONObject(j).getString("create_username"));
												data.setUpdate_date(dataary.getJSONObject(j).getString("update_date"));
												data.setUpdate_userid(dataary.getJSONObject(j).getString("update_userid"));
												data.setUpdate_name(dataary.getJSONObject(j).getString("update_username"));
												mdatalist.add(data);
											}
										}else{
											//不是免费产品,优惠券要大于0的
											if(0f < Float.parseFloat(dataary.getJSONObject(j).getString("money") )){
												HyjBean.YhjData data = new HyjBean().new YhjData();
												data.setCreate_date(dataary.getJSONObject(j).getString("create_date"));
												data.setResourceid(dataary.getJSONObject(j).getString("resourceid"));
												data.setType(dataary.getJSONObject(j).getString("type"));
												data.setUserid(dataary.getJSONObject(j).getString("userid"));
												data.setName(dataary.getJSONObject(j).getString("name"));
												data.setPhone(dataary.getJSONObject(j).getString("phone"));
												data.setCode(dataary.getJSONObject(j).getString("code"));
												data.setBforder(dataary.getJSONObject(j).getString("bforder"));
												data.setTerminal(dataary.getJSONObject(j).getString("terminal"));
												data.setMoney(dataary.getJSONObject(j).getString("money"));
												data.setStatus(dataary.getJSONObject(j).getString("status"));
												data.setLogtime(dataary.getJSONObject(j).getString("logtime"));
												data.setCreate_userid(dataary.getJSONObject(j).getString("create_userid"));
												data.setCreate_name(dataary.getJSONObject(j).getString("create_username"));
												data.setUpdate_date(dataary.getJSONObject(j).getString("update_date"));
												data.setUpdate_userid(dataary.getJSONObject(j).getString("update_userid"));
												data.setUpdate_name(dataary.getJSONObject(j).getString("update_username"));
												mdatalist.add(data);
											}
										}
									}
								}
							}
							bean.setData(mdatalist);
							// The paging numbers are read as ints and stored on the bean as
							// strings.
							bean.setPageIndex(jsonObject.getInt("pageIndex")+"");
							bean.setPageSize(jsonObject.getInt("pageSize")+"");
							bean.setTotalRecord(jsonObject.getInt("totalRecord")+"");
							totalRecord = jsonObject.getInt("totalRecord");
							
							listItems.add(bean);
						}
						//默认选中第一个优惠券
						if(listItems.size() >0 && listItems.get(0) != null && listItems.get(0).getData() != null && listItems.get(0).getData().size() >0){
							datall.setVisibility(View.VISIBLE);
							// Pre-selecting the first coupon lets confirm succeed without any tap.
							listItems.get(0).getData().get(0).setIssele(true);
							index = -1;// 重新选中了第一个，下次点击按首次点击处理
						}else{
							nodatall.setVisibility(View.VISIBLE);
						}
						// ArrayList.addAll copies references, so shownItems holds the same coupon
						// objects as listItems. Flags set through listItems therefore show up in
						// the adapter.
						shownItems.clear();
						if (listItems.size() > 0 && listItems.get(0).getData() != null) shownItems.addAll(listItems.get(0).getData());
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			
			}
		});
	}

	/**
	 * The last tapped list position, or -1 after a load. It decides whether a tap selects a new
	 * row or toggles the current one.
	 */
	private int index=-1;
	
	private void InitListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有头部，position需减1；再次点击同一项则切换选中状态
				if(index != position){
					// A tap on a new position clears every flag and sets one, so at most one
					// coupon is selected. Example: after a load, index is -1. Tapping position 2
					// selects coupon 1. Tapping position 2 again takes the toggle branch and
					// clears it, and confirm then shows the not-selected toast.
					for(int i=0;i<listItems.get(0).getData().size();i++){
							listItems.get(0).getData().get(i).setIssele(false);
					}
					listItems.get(0).getData().get(position-1).setIssele(true);
				}else{
					if(listItems.get(0).getData().get(position-1).isIssele()){
						listItems.get(0).getData().get(position-1).setIssele(false);
					}else{
						listItems.get(0).getData().get(position-1).setIssele(true);
					}
				}
				index = position;
				adapter.notifyDataSetChanged();
			}
		});
	}

	
	private void InitView() {
		header = (Header) findViewById(R.id.header);
		listView = (XListView) findViewById(R.id.listview);
		dqjftv = (TextView) findViewById(R.id.dqjftv);
		nodatall = (LinearLayout) findViewById(R.id.nodatall);
		datall = (LinearLayout) findViewById(R.id.datall);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// new Handler() posts to the current thread's looper. The reload waits two seconds, and
		// onLoad is called as soon as getListItems returns, not from the success callback.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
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
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stops when the first bean already holds totalRecord coupons. Otherwise it
				// increments page, so the next reply is appended to listItems instead of replacing
				// it.
				if(listItems.get(0) != null && listItems.get(0).getData() != null && listItems.get(0).getData().size() == totalRecord){
					ToastUtils.show(SelectYhjActivity.this,"数据已加载完");
					onLoad();
				}else{
					page++;
					getListItems();
					onLoad();
				}
			
			}
		}, 2000);
	}

	private void onLoad() {
		// Ends both the refresh and the load-more animations, then sets the last-refresh label to
		// "刚刚" (just now).
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
}
