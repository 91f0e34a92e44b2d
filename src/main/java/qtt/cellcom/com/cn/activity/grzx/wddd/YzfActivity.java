/*
 * Fragment inside WdddActivity that loads the user's orders with status "1" from a URL kept in
 * preferences, ten per page, and shows them through a YzfAdapter on an XListView. getListItems
 * posts the request for the current page. Its callback parses the reply into Orders rows that
 * replace listItems on page 1 or are appended to it otherwise, and merges the same reply as
 * SportOrder objects into the shared MyApplicationInfo.globalOrderList. Pull-to-refresh resets
 * page and load-more advances it, and a failed request steps page back. deleteClick asks for
 * confirmation, then asks the server to cancel the order.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;

import qtt.cellcom.com.cn.activity.MyApplicationInfo;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.bean.OrderAll;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.SportBlOrderDetail;
import qtt.cellcom.com.cn.bean.SportOrder;
import qtt.cellcom.com.cn.bean.requestModel.RequestPageModel;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.JSONStr2ObjectUtil;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class YzfActivity extends FragmentBase implements XListView.IXListViewListener {
	private WdddActivity wdddActivity;
	private YzfAdapter yzfAdapter;
	private List<Orders> listItems;
	private OrderAll mOrderAll;
	private XListView listView;
	/**
	 * totalRecord from the latest successful reply, kept as text; it stays null until then, which
	 * lets onLoadMore keep requesting.
	 */
	private String totalRecord;
	/**
	 * 1-based index of the last page requested; the callbacks read it to decide whether a reply
	 * replaces or appends rows.
	 */
	private int page = 1;
	private FinalBitmap finalBitmap;
	private RequestPageModel requestPageModel;
	private Button qpjbtn;
	/**
	 * Rebuilt by filterOrder from the global order list.
	 */
	private List<SportOrder> listOrderInfo;
	private int optType = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a WdddActivity or this cast throws ClassCastException; it is the
		// context for preferences, requests, toasts and the adapter.
		this.wdddActivity = (WdddActivity) activity;
		requestPageModel = new RequestPageModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grzx_wddd_yzf_activity, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		finalBitmap = FinalBitmap.create(wdddActivity);
		listView = (XListView) view.findViewById(R.id.yzf_listview);
		listItems = new ArrayList<Orders>();
		listOrderInfo = new ArrayList<SportOrder>();
		// The request starts before yzfAdapter is assigned below, and its callbacks call
		// notifyDataSetChanged on that field.
		getListItems(); // 获取数据
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		yzfAdapter = new YzfAdapter(wdddActivity, finalBitmap, listItems);
		listView.setAdapter(yzfAdapter);
	}

	// 清空listOrderInfo后，按状态把订单筛选到listChild中
	private void filterOrder(List<SportOrder> listParent, List<SportOrder> listChild, int t) {
		// This clears the field listOrderInfo rather than listChild. Both calls in getListItems
		// pass listOrderInfo as listChild, so each call rebuilds it, and a t of 1 or 6 selects
		// statuses 1 and 6 alike. Any other t selects status 0.
		listOrderInfo.clear();
		if (1 == t || 6 == t) {
			int size = listParent.size();
			for (int i = 0; i < size; i++) {
				int status = listParent.get(i).getStatus();
				if (1 == status || 6 == status) {
					listChild.add(listParent.get(i));
				}
			}
			return;
		}
		int size = listParent.size();
		for (int i = 0; i < size; i++) {
			int status = listParent.get(i).getStatus();
			if (status == 0) {
				listChild.add(listParent.get(i));
			}
		}

	}

	// 合并订单子项内容
	private void mergeOrderDetail(List<SportOrder> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// Within each order, entries with equal fieldCode and timeSection collapse into the
			// first one, whose amount absorbs the rest. For example, (A, 9-10, 1), (A, 9-10, 2)
			// and (B, 9-10, 1) become (A, 9-10, 3) and (B, 9-10, 1). addAmount changes that first
			// detail object itself.
			List<SportBlOrderDetail> lDetail = new ArrayList<SportBlOrderDetail>();
			List<SportBlOrderDetail> listT = list.get(i).getSportBlOrderDetail();
			int size2 = listT.size();
			for (int j = 0; j < size2; j++) {
				boolean flag = false;
				int size3 = lDetail.size();
				for (int k = 0; k < size3; k++) {
					if (lDetail.get(k).getFieldCode().equals(listT.get(j).getFieldCode())
							&& lDetail.get(k).getTimeSection().equals(listT.get(j).getTimeSection())) {
						int total = listT.get(j).getAmount();
						lDetail.get(k).addAmount(total);
						flag = true;
						break;
					}
				}
				if (!flag) {
					lDetail.add(listT.get(j));
				}
			}
			list.get(i).getSportBlOrderDetail().clear();
			list.get(i).getSportBlOrderDetail().addAll(lDetail);
		}
	}

	// 合并get到的订单
	private void mergeOrders(List<SportOrder> lparent, List<SportOrder> lchild) {
		int size = lchild.size();
		for (int i = 0; i < size; i++) {
			boolean flag = false;
			int size2 = lparent.size();

			// The check inside does not depend on j, so every pass gives the same answer. With an
			// empty lparent the body never runs and the child is added unchecked. size2 is read
			// again for each child, so children added earlier count.
			for (int j = 0; j < size2; j++) {

				if (MyUtil.isExitsOrder(lparent, lchild.get(i).getCode())) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				lparent.add(lchild.get(i));
			}

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void getListItems() {
		String url = PreferencesUtils.getString(wdddActivity, "orderAll");
		String userId = PreferencesUtils.getString(wdddActivity, "resourceId");
		CellComAjaxParams params = new CellComAjaxParams();
		// status "1" is the order status sent to the server; pageSize "10" matches the page * 10
		// test in onLoadMore.
		params.put("status", "1");
		params.put("userId", userId);
		params.put("pageSize", "10");
		params.put("pageIndex", page + "");

		HttpHelper.getInstances(wdddActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onSuccess(CellComAjaxResult t) {
				// Only the first page clears listItems, so a refresh replaces rows while later
				// pages append; the clear is skipped if the fragment is no longer attached.
				if (page == 1 && isAdded()) {
					listItems.clear();
					DismissProgressDialog();
				}

				try {
					if (!TextUtils.isEmpty(t.getResult())) {
						// The reply is a JSON array of page objects, each with a data field that
						// holds the order array as text, plus pageIndex, pageSize and totalRecord.
						JSONArray jsonArray = new JSONArray(t.getResult());
						mOrderAll = null;
						for (int i = 0; i < jsonArray.length(); i++) {
							// A new OrderAll is made for each page object, so only the last one's
							// orders reach listItems below, and totalRecord also ends with the
							// last one's value.
							mOrderAll = new OrderAll();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String data = jsonObject.getString("data");
							List<Orders> orderlist = new ArrayList<Orders>();
							JSONArray array = new JSONArray(data);

							List<SportOrder> listOrderT = new ArrayList<SportOrder>();
							try {
								// The whole reply, not just this page object, is parsed into
								// SportOrder objects; a parse failure is only logged and the steps
								// below go on with whatever listOrderT holds.
								JSONStr2ObjectUtil.jsonStr2Order(requestPageModel, listOrderT, t.getResult());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mergeOrderDetail(listOrderT);
							// globalOrderList is application-wide state: new orders are merged in
							// by code, and then listOrderInfo is rebuilt from it.
							mergeOrders(MyApplicationInfo.globalOrderList, listOrderT);
							listOrderT.clear();
							filterOrder(MyApplicationInfo.globalOrderList, listOrderInfo, 1);
							filterOrder(MyApplicationInfo.globalOrderList, listOrderInfo, 6);

							for (int j = 0; j < array.length(); j++) {
								Orders mOrders = new Orders();
								mOrders.setOrderTotal(array.getJSONObject(j).getString("orderTotal"));
								mOrders.setCgLogo(array.getJSONObject(j).getString("cgLogo"));
								mOrders.setCgId(array.getJSONObject(j).getString("cgId"));
								mOrders.setResourceId(array.getJSONObject(j).getString("resourceId"));
								// isComment must be an integer string; a NumberFormatException is
								// not the MyAndroidJson.JSONException caught below, so it is not
								// handled in this callback.
								mOrders.setIsComment(Integer.parseInt(array.getJSONObject(j).getString("isComment")));
								mOrders.setCode(array.getJSONObject(j).getString("code"));
								mOrders.setUserPhone(array.getJSONObject(j).getString("userPhone"));
								mOrders.setUserName(array.getJSONObject(j).getString("userName"));
								mOrders.setStatus(array.getJSONObject(j).getString("status"));
								mOrders.setAuthcode(array.getJSONObject(j).getString("authcode"));

								List<OrderDetailJSON> odsList = new ArrayList<OrderDetailJSON>();
								JSONArray detailJSON = array.getJSONObject(j).getJSONArray("detailJSON");
								for (int v = 0; v < detailJSON.length(); v++) {
									OrderDetailJSON mOrderDetailJSON = new OrderDetailJSON();
									JSONObject jsonObject2 = detailJSON.getJSONObject(v);
									mOrderDetailJSON.setCgName(jsonObject2.getString("cgName"));
									mOrderDetailJSON.setCgCode(jsonObject2.getString("cgCode"));
									mOrderDetailJSON.setSportName(jsonObject2.getString("sportName"));
									mOrderDetailJSON.setOrderid(jsonObject2.getString("orderid"));
									mOrderDetailJSON.setOpenDate(jsonObject2.getString("openDate"));
									mOrderDetailJSON.setTimeSection(jsonObject2.getString("timeSection"));
									mOrderDetailJSON.setFieldName(jsonObject2.getString("fieldName"));
									mOrderDetailJSON.setAmount(jsonObject2.getString("amount"));
									odsList.add(mOrderDetailJSON);
								}
								mOrders.setDetailJSON(odsList);
								orderlist.add(mOrders);
							}

							mOrderAll.setData(orderlist);
							mOrderAll.setPageIndex(jsonObject.getInt("pageIndex") + "");
							mOrderAll.setPageSize(jsonObject.getInt("pageSize") + "");
							mOrderAll.setTotalRecord(jsonObject.getInt("totalRecord") + "");
							totalRecord = jsonObject.getInt("totalRecord") + "";
						}
						if (mOrderAll != null) {
							listItems.addAll(mOrderAll.getData());
						}
						yzfAdapter.notifyDataSetChanged();
					} else {
						ToastUtils.show(wdddActivity, "暂无已支付订单信息！");
					}
				} catch (qtt.cellcom.com.cn.util.MyAndroidJson.JSONException e) {
					e.printStackTrace();
					yzfAdapter.notifyDataSetChanged();
					ToastUtils.show(wdddActivity, "系统繁忙");
					// Stepping page back makes the next load-more ask for the same page again: a
					// failed page 3 sets page to 2, and onLoadMore raises it to 3 again.
					if (page > 1) page -= 1;
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if (page == 1 && isAdded()) {
					ShowProgressDialog(R.string.hsc_progress);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Only a first-page failure dismisses the dialog and shows the toast; for a later
				// page, page is just stepped back so it is retried.
				if (page == 1) {
					if (isAdded()) {
						DismissProgressDialog();
					}
					Toast.makeText(wdddActivity, "系统繁忙", Toast.LENGTH_LONG).show();
				}
				if (page > 1) page -= 1;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Opens QplActivity with this order as a Serializable extra under the key "orders".
	 */
	public void qplClick(Orders orders) {
		Intent intent = new Intent(getActivity(), QplActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orders", orders);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// After two seconds page resets to 1 and the first page is requested again; onLoad stops
		// the header at once, before the reply arrives.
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
				// Compared as strings. With totalRecord "23" and 23 rows loaded, or pages requested
				// that cover it, paging stops; otherwise the next page is requested. Before the
				// first successful load totalRecord is null, so loading goes ahead.
				if (totalRecord != null && (totalRecord.equals(listItems.size() + "")
						|| Integer.parseInt(totalRecord) <= page * 10)) {
					ToastUtils.show(wdddActivity, "数据已加载完");
					onLoad();
				} else {
					// page is raised before the request, so the callbacks see the new value and
					// can step it back on failure.
					page++;
					getListItems();
					onLoad();
				}
			}
		}, 2000);

	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	public void deleteClick(final Orders item) {

		// Nothing is sent until the user confirms; the order's resourceId, not its code, goes out
		// as orderId.
		ShowAlertDialog("", "您确定取消该订单？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String userId = PreferencesUtils.getString(wdddActivity, "resourceId");
				final String url = PreferencesUtils.getString(wdddActivity, "deleteOrderById");
				CellComAjaxParams params = new CellComAjaxParams();
				params.put("userId", userId);
				params.put("orderId", item.getResourceId());
				HttpHelper.getInstances(wdddActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
						new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

							@Override
							public void onSuccess(CellComAjaxResult t) {
								DismissProgressDialog();
								try {
									if (TextUtils.isEmpty(t.getResult())) {
										ToastUtils.show(wdddActivity, "取消订单失败！");
									} else if ("0".equals(t.getResult())) {
										ToastUtils.show(wdddActivity, "取消订单成功！");
										listItems.remove(item);
										yzfAdapter.setList(listItems);
									} else {
										ToastUtils.show(wdddActivity, t.getResult());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onStart() {
								super.onStart();
								ShowProgressDialog(R.string.hsc_progress);
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								DismissProgressDialog();
								Toast.makeText(wdddActivity, "系统繁忙", Toast.LENGTH_LONG).show();
							}
						});
			}

		}, null);
	}

	public void xqClick() {

	}

}
