/*
 * Shows a paged, pull-to-refresh list of orders for the stored user, fetched with status "0", and
 * lets the user cancel an order or go on to payment. The host activity is captured in onAttach and
 * serves as the context for every request, preference lookup, toast and dialog; each request URL
 * is read from preferences under a fixed key. The paging state in page and totalRecord is shared
 * by onStart, onRefresh, onLoadMore and the list callback: page 1 replaces listItems, later pages
 * append to it, and a failed page moves page back by one. payMoney stores its order in sportOrder
 * before it sends, and alertPayNotice and queryOrderStatus read that field afterwards, so they
 * depend on payMoney having run.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.MineOrder.BarcodeActivity;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.grzx.yzf.YhjzfActivity;
import qtt.cellcom.com.cn.bean.OrderAll;
import qtt.cellcom.com.cn.bean.OrderDetailJSON;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.bean.UserInfo;
import qtt.cellcom.com.cn.bean.requestModel.ResponseResult;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 我的订单
 * 
 */
public class WzfActivity extends FragmentBase implements
		XListView.IXListViewListener {
	/**
	 * Host activity set in onAttach; the cast throws ClassCastException if the fragment is
	 * attached to any other activity type.
	 */
	private WdddActivity wdddActivity;

	UserInfo info = new UserInfo();
	Orders orders = new Orders();
	private FinalBitmap finalBitmap;

	private XListView listView;
	private WzfAdapter wzfAdapter;
	/**
	 * Rows shown by the adapter, created in initDate; every change made here is followed by
	 * notifyDataSetChanged or setList so the list view redraws.
	 */
	private List<Orders> listItems;
	/**
	 * Replaced for each element of the response array, so after parsing it holds only the last
	 * element's orders and paging fields.
	 */
	private OrderAll mOrderAll;
	/**
	 * Total order count as a decimal string, taken from the last parsed page; it stays null until
	 * a page parses, and onLoadMore uses it to decide when to stop paging.
	 */
	private String totalRecord;
	private List<Orders> list = new ArrayList<Orders>();
	/**
	 * One-based page index sent as pageIndex: reset to 1 by onStart and onRefresh, raised by
	 * onLoadMore, lowered again when a later page fails.
	 */
	private int page = 1;
	/**
	 * Read through isCanJump() before payMoney leaves for the payment screen.
	 */
	private boolean isCanJump = true;

	/**
	 * Empty until onCreateView reads it from the "resourceId" preference; it is sent with every
	 * request.
	 */
	String userId = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		wdddActivity = (WdddActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grzx_wddd_wzf_activity, null);
		userId = PreferencesUtils.getString(wdddActivity, "resourceId"); // 获取用户ID即userid
		initDate(view);
		return view;
	}

	/**
	 * Posts status "0", pageSize 10 and the current page to the "orderAll" URL. The reply is a
	 * JSON array of page objects, each with a "data" string that holds an order array plus integer
	 * pageIndex, pageSize and totalRecord.
	 */
	private void getListItems() {
		final String orderAll = PreferencesUtils.getString(wdddActivity,
				"orderAll");

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("status", "0");
		params.put("userId", userId);
		params.put("pageSize", "10");
		params.put("pageIndex", page + "");

		HttpHelper.getInstances(wdddActivity).send(orderAll, params,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						// The old rows are cleared here, when the first page's reply arrives, not
						// when the request is sent, so they stay visible until then; this is
						// skipped if the fragment is no longer added.
						if (page == 1 && WzfActivity.this.isAdded()) {
							listItems.clear();
							DismissProgressDialog();
						}
						try {
							if (!TextUtils.isEmpty(result.getResult())) {
								JSONArray jsonArray = new JSONArray(
										result.getResult());

								// Every element overwrites mOrderAll and totalRecord, so only the
								// orders of the last element are added at the end.
								for (int i = 0; i < jsonArray.length(); i++) {
									mOrderAll = new OrderAll();
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);

									// getString throws JSONException when "data" is missing, and
									// that sends the whole reply to the catch block below.
									String data = jsonObject.getString("data");

									List<Orders> orderlist = new ArrayList<Orders>();
									// An empty "data" returns from the whole callback, so nothing
									// is appended and the adapter is only notified of the clear.
									if (TextUtils.isEmpty(data)) {
										wzfAdapter.notifyDataSetChanged();
										return;
									}
									JSONArray array = new JSONArray(data);

									// Each order needs orderTotal, cgLogo, resourceId, code and a
									// detailJSON array; one missing key abandons the rest of the
									// reply.
									for (int j = 0; j < array.length(); j++) {
										Orders mOrders = new Orders();
										mOrders.setOrderTotal(array
												.getJSONObject(j).getString(
														"orderTotal"));
										mOrders.setCgLogo(array
												.getJSONObject(j).getString(
														"cgLogo"));
										mOrders.setResourceId(array
												.getJSONObject(j).getString(
														"resourceId"));
										mOrders.setCode(array.getJSONObject(j)
												.getString("code")); // 订单号

										List<OrderDetailJSON> odsList = new ArrayList<OrderDetailJSON>();
										JSONArray detailJSON = array
												.getJSONObject(j)
												.getJSONArray("detailJSON");
										for (int v = 0; v < detailJSON.length(); v++) {
											OrderDetailJSON mOrderDetailJSON = new OrderDetailJSON();
											JSONObject jsonObject2 = detailJSON
													.getJSONObject(v);
											mOrderDetailJSON
													.setCgName(jsonObject2
															.getString("cgName"));
											mOrderDetailJSON
													.setSportName(jsonObject2
															.getString("sportName"));
											mOrderDetailJSON
													.setOrderid(jsonObject2
															.getString("orderid"));
											mOrderDetailJSON
													.setOpenDate(jsonObject2
															.getString("openDate"));
											mOrderDetailJSON
													.setTimeSection(jsonObject2
															.getString("timeSection"));
											odsList.add(mOrderDetailJSON);
										}
										mOrders.setDetailJSON(odsList);
										orderlist.add(mOrders);
									}
									mOrderAll.setData(orderlist);
									mOrderAll
											.setPageIndex(jsonObject
													.getInt("pageIndex") + "");
									mOrderAll
											.setPageSize(jsonObject
													.getInt("pageSize") + "");
									mOrderAll
											.setTotalRecord(jsonObject
													.getInt("totalRecord")
													+ "");
									totalRecord = jsonObject
											.getInt("totalRecord") + "";
								}
								// An empty response array adds nothing, and the adapter is still
								// notified so a page-1 clear is shown.
								if (jsonArray.length() > 0) {
									listItems.addAll(mOrderAll.getData());
								}
								wzfAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							wzfAdapter.notifyDataSetChanged();
							ToastUtils.show(wdddActivity, "系统繁忙");
							// Moving page back lets the next load-more ask for the same index
							// again: page 3 fails, page becomes 2, and onLoadMore raises it to 3
							// again.
							if (page > 1) page -= 1;
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// Only the first page shows a blocking progress dialog; later pages rely
						// on the list's load-more footer.
						if (page == 1 && WzfActivity.this.isAdded()) {
							ShowProgressDialog(R.string.hsc_progress);
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Only a first-page failure dismisses the dialog and shows a toast; a
						// later page fails silently apart from the rollback below.
						if (page == 1 && WzfActivity.this.isAdded()) {
							DismissProgressDialog();
							Toast.makeText(wdddActivity, "系统繁忙", Toast.LENGTH_LONG)
									.show();
						}
						if (page > 1) page -= 1;
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Must run before any fetch, because the callbacks use listItems and wzfAdapter; onCreateView
	 * calls it, and the fetch in onStart comes later in the fragment lifecycle.
	 */
	public void initDate(View view) {
		finalBitmap = FinalBitmap.create(wdddActivity);
		listView = (XListView) view.findViewById(R.id.listview);
		listItems = new ArrayList<Orders>();
		// Enables both pull-down refresh and pull-up load, which call back into onRefresh and
		// onLoadMore through the listener set below.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		wzfAdapter = new WzfAdapter(wdddActivity, finalBitmap, listItems);
		listView.setAdapter(wzfAdapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Fetches on every start from page 1, which clears the list first.
		page = 1;
		getListItems();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void InitListener() {
	}

	/**
	 * Opens YhjzfActivity with the total as "money", the order code as "tn", the resourceId as
	 * "ordercode" and the order itself, then finishes the host so the order list is left.
	 */
	public void qzfClick(Orders orders) {
		Intent intent = new Intent(wdddActivity, YhjzfActivity.class);
		intent.putExtra("money", orders.getOrderTotal()); // 总价
		intent.putExtra("tn", orders.getCode()); // 订单号
		intent.putExtra("ordercode", orders.getResourceId());
		intent.putExtra("orders", orders);
		startActivity(intent);
		wdddActivity.finish();
	}

	/******************** 取得tn *********************************/
	private void payMoney(final Orders orders) {
		// Kept for the status query after payment and for the already-paid notice.
		sportOrder = orders;
		// Posts userId and the order's resourceId to the "mobileTrade" URL; element 0 of the reply
		// is read as a ResponseResult whose flag picks what happens next.
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String mobileTrade = PreferencesUtils
				.getString(wdddActivity, "mobileTrade");
		cellComAjaxParams.put("userId", userId);
		cellComAjaxParams.put("orderResourceid", orders.getResourceId()); // 订单编号

		HttpHelper.getInstances(wdddActivity).send(mobileTrade,
				cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						// An empty reply body only shows a toast; there is no dialog and no
						// navigation.
						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(wdddActivity, "没有查询到订单数据,请确认!");
						} else {
							try {
								JSONArray jsonArr = new JSONArray(result.getResult());
								if (jsonArr == null || jsonArr.length() <= 0) {
									ToastUtils.show(wdddActivity, "没有查询到订单数据,请确认!");
								}
								ResponseResult result2 = new ResponseResult(
										jsonArr.getJSONObject(0).toString());
								if (result2 == null || result2.getFlag() < 0) {
									String discription = "";
									if (result2 != null) {
										discription = result2.getDiscription();
									}
									if (discription != null
											&& "".equals(discription)) {

									}
									ToastUtils.show(wdddActivity, "没有查询到订单数据,请确认!");
								}
								// Flag 0 with a non-empty json value opens the payment screen,
								// flag 1 shows the paid notice, and anything else shows the server
								// description. For example, flag -1 gives the toast above and then
								// alertNotice.
								if (result2.getFlag() == 0
										&& result2.getJson() != null
										&& !"".equals(result2.getJson())) {
									if (isCanJump()) {
										String toal = orders.getOrderTotal();
										String ordercode = orders
												.getResourceId();
										// The server's json value is only printed; the "tn" extra
										// passed below is the order code.
										String tn = result2.getJson();
										System.out
												.println("=====kkkkkkkkkkkktn========="
														+ tn);
										System.out
												.println("=====kkkkkkkkkkkkcode========="
														+ orders.getCode());
										System.out
												.println("======="
														+ result2
																.getDiscription());
										Intent intent = new Intent(wdddActivity,
												WdddZfActivity.class);
										intent.putExtra("money", toal); // 总价
										intent.putExtra("tn", orders.getCode()); // 订单号
										intent.putExtra("ordercode", ordercode);
										intent.putExtra("orders", orders);
										startActivity(intent);
										// Finishing the host removes the order list, so it is
										// rebuilt from a new fetch when the user comes back.
										wdddActivity.finish();
									}
								} else if (1 == result2.getFlag()) {
									alertPayNotice("订单已经支付成功,谢谢!");
								} else {
									alertNotice(result2.getDiscription());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Asks the user to install the UnionPay payment plugin; only the positive button calls
	 * UPPayAssistEx.installUPPayPlugin, and cancel just closes the dialog.
	 */
	private void fitPayAppAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(wdddActivity);
		builder.setTitle("温馨提示");
		builder.setMessage("手机支付,需要银联安全支付控件,请安装?");
		builder.setPositiveButton("安装",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UPPayAssistEx.installUPPayPlugin(wdddActivity);
					}
				}
		);
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}
		);
		builder.create().show();
	}

	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * After the user confirms, posts userId and the order's resourceId to the "deleteOrderById"
	 * URL. A body of "0" counts as success, an empty body as failure, and any other text is shown
	 * as the toast.
	 */
	public void deleteClick(final Orders orders) {// 取消订单
		ShowAlertDialog("", "您确定取消该订单？",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String orderAll = PreferencesUtils.getString(
								wdddActivity, "deleteOrderById");

						CellComAjaxParams params = new CellComAjaxParams();
						params.put("userId", userId);
						params.put("orderId", orders.getResourceId());

						HttpHelper.getInstances(wdddActivity).send(orderAll,
								params, CellComAjaxHttp.HttpWayMode.POST,
								new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

									@Override
									public void onSuccess(CellComAjaxResult result) {
										DismissProgressDialog();
										try {
											if (TextUtils.isEmpty(result
													.getResult())) {
												ToastUtils.show(wdddActivity,
														"取消订单失败！");
											} else if ("0".equals(result
													.getResult())) {
												ToastUtils.show(
														wdddActivity,
														"取消订单成功！"
												);
												System.out.println("==listItems.size()====="
														+ listItems.size());
												// Removes the first element equal to orders under
												// Orders.equals; totalRecord keeps its old value, so
												// later paging checks still use the count from
												// before the cancel.
												listItems.remove(orders);
												System.out.println("==listItems.size()ddddddd====="
														+ listItems.size());

												wzfAdapter.setList(listItems);
											} else {

												ToastUtils.show(wdddActivity,
														result.getResult());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onStart() {
										super.onStart();
										// Unlike list loading, every cancel request shows the
										// progress dialog, and both the success and failure paths
										// dismiss it.
										ShowProgressDialog(R.string.hsc_progress);
									}

									@Override
									public void onFailure(Throwable t,
											String strMsg) {
										super.onFailure(t, strMsg);
										DismissProgressDialog();
										Toast.makeText(wdddActivity, "系统繁忙",
												Toast.LENGTH_LONG).show();

									}
								});
					}

				}, null);
	}

	@Override
	public void onRefresh() {
		// After a 2 second delay, restarts from page 1. onLoad runs right after the request is
		// sent, so the refresh header closes before the reply arrives.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				getListItems();
				onLoad();
			}
		}, 2000);
	}

	// 防止重复跳转
	public boolean isCanJump() {
		return isCanJump;
	}

	/**
	 * Shown when the server reports the order as already paid. Closing it opens BarcodeActivity
	 * with the order being paid, marked paid, under "orders" in the bundle.
	 */
	private void alertPayNotice(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(wdddActivity);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setNegativeButton("知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Bundle bundle = new Bundle();
						bundle.putSerializable("orders", sportOrder);
						sportOrder.setStatus("1");
						Intent intent = new Intent();
						intent.setClass(wdddActivity, BarcodeActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				}
		);
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*************************************************
		 * 
		 * 处理银联手机支付控件返回的支付结果
		 ************************************************/
		if (data == null) {
			return;
		}
		if (data.getExtras() != null) {
			// The plugin result is compared case-insensitively against success, fail and cancel;
			// any other value shows no message.
			String strMSG = data.getExtras().getString("pay_result");

			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消(用户主动取消)
			 */
			if (strMSG.equalsIgnoreCase("success")) {
				ToastUtils.show(wdddActivity, "查询订单状态,请稍等...");
				// The status query uses sportOrder, so it relies on the order that payMoney stored
				// before starting payment.
				queryOrderStatus();
			} else if (strMSG.equalsIgnoreCase("fail")) {
				ToastUtils.show(wdddActivity, "支付失败,请稍后再试!");
			} else if (strMSG.equalsIgnoreCase("cancel")) {
				ToastUtils.show(wdddActivity, "取消了支付,请您及时支付!");
			}
		}
	}

	// 查询支付状态
	private void queryOrderStatus() {
		// Posts userId and sportOrder's resourceId to the "mobileTradeResult" URL. Flag 0 in
		// element 0 means paid and any other flag means unpaid; no readable element gives the
		// timeout message.
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		String mobileTradeResult = PreferencesUtils.getString(wdddActivity,
				"mobileTradeResult");
		cellComAjaxParams.put("userId", userId);
		cellComAjaxParams.put("orderResourceid", sportOrder.getResourceId()); // 订单编号

		HttpHelper.getInstances(wdddActivity).send(mobileTradeResult,
				cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (result == null || "".equals(result)) {
							ToastUtils.show(wdddActivity,
									"查询超时,请稍后在个人中心刷新查看");
							return;
						}

						// If parsing fails, jsonArr stays null and the check below shows the
						// timeout toast.
						JSONArray jsonArr = null;
						try {
							jsonArr = new JSONArray(result.getResult());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jsonArr == null || jsonArr.length() <= 0) {
							ToastUtils.show(wdddActivity,
									"查询超时,请稍后在个人中心刷新查看");
							return;
						}
						try {
							ResponseResult result2 = new ResponseResult(
									jsonArr.getJSONObject(0).toString());
							if (result2 != null && result2.getFlag() == 0) {
								ToastUtils.show(wdddActivity, "订单已经支付");
								return;
							} else if (result2 != null
									&& result2.getFlag() != 0) {
								ToastUtils.show(wdddActivity, "订单未支付");
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Reached only when reading element 0 or building the ResponseResult
						// throws, because both flag branches above return.
						ToastUtils.show(wdddActivity, "查询超时,请稍后在个人中心刷新查看");

					}
				});
	}

	/**
	 * Generic notice with one dismiss button; payMoney passes the server description here for any
	 * flag other than 0 or 1.
	 */
	private void alertNotice(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(wdddActivity);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onLoadMore() {
		// Paging stops at a loaded count of 23 when totalRecord is "23". For example, at page 2
		// with 20 rows, 23 <= 20 is false, so page 3 is requested. If totalRecord is "20" at page
		// 2, 20 <= 20 stops paging. While totalRecord is still null, the next page is always
		// requested.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				// Paging stops when the loaded count equals totalRecord or the pages requested
				// cover it. Otherwise the next page is requested.
				if (totalRecord != null
						&& (totalRecord.equals(listItems.size() + "")
								|| Integer.parseInt(totalRecord) <= page * 10)) {
					ToastUtils.show(wdddActivity, "数据已加载完");
					onLoad();
				} else {
					// page is raised before the request; the list callback lowers it again if that
					// page fails.
					page++;
					getListItems();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Closes both the refresh header and the load-more footer whatever triggered the load, and
	 * sets the header's last-refresh label.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	
	/**
	 * Set only by payMoney, and read by alertPayNotice and queryOrderStatus; it is null until
	 * payMoney has run once.
	 */
	private Orders sportOrder = null;// 定局订单实体
}
