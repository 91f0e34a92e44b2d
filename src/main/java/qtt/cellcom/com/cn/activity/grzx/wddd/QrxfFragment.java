/*
 * Shows the current user's orders with status "6" as a pull-to-refresh, paged list, and lets the
 * user cancel an order after confirming. getListItems is the single fetch path. onRefresh,
 * onLoadMore and upDateQrxfActivity set the shared page counter and then call it, and its
 * callbacks move page back by one when a later page fails. listItems is shared by the adapter, the
 * load-more check against totalRecord, and deleteClick. The activity kept in onAttach serves as
 * the context for preferences, the adapter, toasts and the image loader.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.OrdersAdapter;
import qtt.cellcom.com.cn.bean.OrderAll;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class QrxfFragment extends FragmentBase implements XListView.IXListViewListener{
	
	private FinalBitmap finalBitmap;
	private XListView listView;
	private List<Orders> listItems;
	/**
	 * One-based page number sent as pageIndex; the failure paths move it back so the same page is
	 * requested again.
	 */
	private int page = 1;

	private LinearLayout nodatall;
	private LinearLayout datall;
	private OrdersAdapter yzfAdapter;
	/**
	 * Taken from the last parsed response and compared with listItems.size() to decide whether
	 * load-more stays enabled.
	 */
	private int totalRecord; // 总记录数
	
	private Activity wdddActivity;
	
	/**
	 * Rebuilt for each element of the response array, so it ends up holding only the last element.
	 */
	private OrderAll mOrderAll;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		wdddActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.grzx_wddd_yzf_activity, null);
		initView(view);
		return view;
	}
	
	private void initView(View view) {

		finalBitmap = FinalBitmap.create(wdddActivity);

		listView = (XListView) view.findViewById(R.id.yzf_listview);
		listItems = new ArrayList<Orders>();
		nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
		datall = (LinearLayout) view.findViewById(R.id.datall);
		// Requests page 1, because page starts at 1.
		getListItems();

		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		yzfAdapter = new OrdersAdapter(wdddActivity, listItems);
		listView.setAdapter(yzfAdapter);

	}

	private void getListItems() {

		// 未配置订单地址时，由场馆查询地址推导
		String url = PreferencesUtils.getString(wdddActivity, "orderAll");
		// Without a stored order URL, the stadium query URL is rewritten, e.g.
		// ".../androidstadium/queryStadiumAll" becomes ".../androidorder/orderAll".
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(wdddActivity, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidorder/orderAll");
		}

		String userId = PreferencesUtils.getString(wdddActivity, "resourceId"); // 用户id

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("status", "6");
		params.put("userId", userId);
		params.put("pageSize", "5");
		// Page size is fixed at 5, so pageIndex 3 asks for records 11 to 15.
		params.put("pageIndex", "" + page);

		HttpHelper.getInstances(wdddActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(final CellComAjaxResult result) {
						try {
							//是否刷新
							if ((page == 1)&&isAdded()) {
								listItems.clear();
							}
							if (TextUtils.isEmpty(result.getResult())) {

								nodatall.setVisibility(View.VISIBLE);
								datall.setVisibility(View.GONE);
								ToastUtils.show(wdddActivity, "暂无已确认订单信息！");
				         }else {

				        	 	// The body is an array of page objects, each holding a "data"
				        	 	// string (a JSON array of orders) plus pageIndex, pageSize and
				        	 	// totalRecord.
				        	 	final JSONArray json = new JSONArray(result.getResult());
				        	 	mOrderAll = null;
				        	 	for (int j = 0; j < json.length(); j++) {
				        	 		mOrderAll = new OrderAll();
				        	 		JSONObject j0 = json.getJSONObject(j);
				        	 		String data = j0.getString("data");
									// An empty "data" switches to the empty-state layout and
									// returns from the whole callback, so the adapter is not
									// notified.
									if (null==data||TextUtils.isEmpty(data)) { // 订单数据为空
										nodatall.setVisibility(View.VISIBLE);
										datall.setVisibility(View.GONE);
										return;
									}
									List<Orders> o = new ArrayList<Orders>();
									if (TextUtils.isEmpty(data)) {
										nodatall.setVisibility(View.VISIBLE);
										datall.setVisibility(View.GONE);
										return;
									}
									datall.setVisibility(View.VISIBLE);
									nodatall.setVisibility(View.GONE);
										// The same result object is reused: its text is replaced
										// with the inner "data" string so read() parses the order
										// array with GSON.
										result.setResult(data);
										Orders[] istoplist = result.read(Orders[].class, CellComAjaxResult.ParseType.GSON);
										o.addAll(Arrays.asList(istoplist));	
										mOrderAll.setData(o);
		
										mOrderAll.setPageIndex("" + j0.getInt("pageIndex"));
										mOrderAll.setPageSize("" + j0.getInt("pageSize"));
										mOrderAll.setTotalRecord("" + j0.getInt("totalRecord"));
										totalRecord = j0.getInt("totalRecord");
								}
				        	 	// Only the orders from the last array element are appended.
				        	 	if (mOrderAll != null) {
				        	 		listItems.addAll(mOrderAll.getData());
				        	 	}
				        	 	yzfAdapter.notifyDataSetChanged();
				        	 	// Example: totalRecord 12 with 10 items loaded keeps load-more on;
				        	 	// with 12 loaded it is turned off.
				        	 	if (listItems.size() < totalRecord) {
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);
				        	 	}
				         }
					  }catch (Exception e) {
						e.printStackTrace();
						yzfAdapter.notifyDataSetChanged();
						// A parse error on a later page moves page back so the next load-more
						// retries the same page; page 1 never drops below 1.
						if (page > 1) page -= 1;
					}
				}
					
			@Override
			public void onStart() {
				super.onStart();
				if ((page == 1)&&isAdded()) {
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if (page > 1) page -= 1;
			};
		});

	}

	@Override
	public void onRefresh() {
		// After a 2-second delay, reloads from page 1. onLoad runs right after the request is
		// sent, so the header stops without waiting for the response.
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
				// This is an exact equality test: with 12 of 12 items loaded it only shows the
				// "all loaded" toast, and any other count requests the next page.
				if (totalRecord == listItems.size()) {

					ToastUtils.show(wdddActivity, "数据已加载完");
					onLoad();

				} else {
					page++;
					getListItems();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the refresh time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.getDate());
	}

	/**
	 * Button：删除事件
	 */
	public void deleteClick(final Orders orders) {

		// The cancel request is built only inside the listener passed to the confirmation dialog.
		ShowAlertDialog("", "您确定取消该订单？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String userId = PreferencesUtils.getString(wdddActivity, "resourceId"); // 用户id

				// Same fallback as the list URL, with the path rewritten to
				// androidorder/deleteOrderById.
				String url = PreferencesUtils.getString(wdddActivity, "deleteOrderById");
				if (TextUtils.isEmpty(url)) {
					url = PreferencesUtils.getString(
							wdddActivity, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
							"androidorder/deleteOrderById");
				}

				CellComAjaxParams params = new CellComAjaxParams();
				params.put("userId", userId);
				params.put("orderId", orders.getResourceId());

				HttpHelper.getInstances(wdddActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
						new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
							@Override
							public void onSuccess(CellComAjaxResult result) {
								DismissProgressDialog();
								try {
									if (TextUtils.isEmpty(result.getResult())) {
										ToastUtils.show(wdddActivity, "取消订单失败！");
									} else {
										// A body of "0" means the order was cancelled, so the
										// order is removed from the shared list and the adapter is
										// handed the list. Any other non-empty text is shown as
										// the error message.
										if ("0".equals(result.getResult())) {
											ToastUtils.show(wdddActivity, "取消订单成功！");
											listItems.remove(orders);
											yzfAdapter.setList(listItems);
										} else {
											ToastUtils.show(wdddActivity, result.getResult());
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onStart() {
								super.onStart();
								// The progress dialog shown here is dismissed in both onSuccess
								// and onFailure.
								ShowProgressDialog(R.string.hsc_progress);
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								DismissProgressDialog();
								Toast.makeText(wdddActivity, "系统繁忙", Toast.LENGTH_LONG).show();

							};
				});

			}
		}, null);
	}
	
	/**
	 * Resets to page 1 and fetches again, so a successful response replaces the list.
	 */
	public void upDateQrxfActivity () {
		
		page = 1;
		getListItems();
	}

}
