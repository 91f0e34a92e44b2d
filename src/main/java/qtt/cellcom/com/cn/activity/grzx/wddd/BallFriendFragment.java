/*
 * Pages through the user's ball-friend orders. getListItems posts the user id, page size 10 and
 * page, and its callback replaces the list when page is 1 and appends otherwise. onRefresh,
 * onLoadMore and a successful refusal all set page and call getListItems, so page and totalRecord
 * are the shared state that decides whether load-more stays on. A refusal goes from the adapter's
 * listener through a confirmation dialog to refuse, which reloads from page 1.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.app.Activity;
import android.os.Bundle;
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
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.OrdersAdapter;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * Orders the user was invited to as a ball friend (someone else booked), ten per page, with
 * pull-to-refresh and load-more. The user may refuse an invitation still open.
 */
public class BallFriendFragment extends FragmentBase implements XListView.IXListViewListener {

	/** Told when the refuse button of an order row is pressed. */
	public interface BallFirendRefuseListener {
		void onClick(String orderCode, String userId);
	}

	/**
	 * Context captured in onAttach for the adapter, dialogs, preferences and requests.
	 */
	private Activity wdddActivity;
	private XListView listView;
	private LinearLayout nodatall;
	private LinearLayout datall;
	private final List<Orders> listItems = new ArrayList<Orders>();
	private OrdersAdapter adapter;
	/**
	 * 1-based page sent as pageIndex; onLoadMore raises it, and a failed load rolls it back.
	 */
	private int page = 1;
	/**
	 * Count of all matching orders from the last parsed reply; load-more stays on while fewer rows
	 * than this are held.
	 */
	private int totalRecord;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		wdddActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grzx_wddd_yzf_activity, null);
		listView = (XListView) view.findViewById(R.id.yzf_listview);
		nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
		datall = (LinearLayout) view.findViewById(R.id.datall);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new OrdersAdapter(wdddActivity, listItems);
		adapter.setBallFirendRefuseListener(new BallFirendRefuseListener() {
			@Override
			public void onClick(final String orderCode, final String userId) {
				SelStadiumTools.showAlertDialogTip(wdddActivity, "提示", "确定要拒绝拼球吗？", "取消", "确定",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SelStadiumTools.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								SelStadiumTools.dismiss();
								refuse(orderCode, userId);
							}
						});
			}
		});
		listView.setAdapter(adapter);
		getListItems();
		return view;
	}

	private void getListItems() {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", PreferencesUtils.getString(wdddActivity, "resourceId"));
		params.put("pageSize", "10");
		params.put("pageIndex", "" + page);
		HttpHelper.getInstances(wdddActivity).send(FlowConsts.URL_ORDER_BALL, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (!isAdded()) {
							return;
						}
						// Clearing inside the reply keeps the old rows on screen while a refresh
						// is in flight.
						if (page == 1) {
							listItems.clear();
						}
						try {
							if (!TextUtils.isEmpty(result.getResult())) {
								// The reply is an array of wrappers, each with a string "data"
								// holding an Orders array and a "totalRecord" count; the result
								// object is reused so GSON parses that inner string.
								JSONArray json = new JSONArray(result.getResult());
								for (int j = 0; j < json.length(); j++) {
									JSONObject j0 = json.getJSONObject(j);
									String data = j0.getString("data");
									if (!TextUtils.isEmpty(data)) {
										result.setResult(data);
										listItems.addAll(Arrays.asList(result.read(Orders[].class, CellComAjaxResult.ParseType.GSON)));
									}
									totalRecord = j0.getInt("totalRecord");
								}
							}
						} catch (Exception e) {
							// After a parse error the rows added so far stay, and the view updates
							// below still run, so the pull animations stop either way.
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
						nodatall.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
						datall.setVisibility(listItems.isEmpty() ? View.GONE : View.VISIBLE);
						// Example: with totalRecord 23 and 20 rows held, load-more stays on; once
						// page 3 adds 3 more, 23 < 23 is false and it turns off.
						listView.setPullLoadEnable(listItems.size() < totalRecord);
						onLoad();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						// Undoes the increment from onLoadMore so the next attempt asks for the
						// same page again; page 1 stays 1.
						if (page > 1) {
							page--;
						}
						if (isAdded()) {
							onLoad();
							ToastUtils.show(wdddActivity, "获取球友订单失败");
						}
					}
				});
	}

	private void refuse(String orderCode, String userId) {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("ballUserid", userId);
		params.put("orderCode", orderCode);
		HttpHelper.getInstances(wdddActivity).send(FlowConsts.URL_USER_BALL_OPERATE, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (isAdded()) {
							// Reloading from page 1 replaces the whole list with the server's
							// state after the refusal.
							page = 1;
							getListItems();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						if (isAdded()) {
							ToastUtils.show(wdddActivity, "操作失败，请稍后再试");
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		page = 1;
		getListItems();
	}

	@Override
	public void onLoadMore() {
		// When every row is already held, no request is made, but onLoad still has to stop the
		// footer animation.
		if (listItems.size() >= totalRecord) {
			ToastUtils.show(wdddActivity, "数据已加载完");
			onLoad();
		} else {
			page++;
			getListItems();
		}
	}

	/**
	 * Stops both pull animations, whichever one started, and stamps the header with the current
	 * time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.getDate());
	}
}
