/*
 * Loads the user's coupons from a server address stored in preferences and lists those with status
 * "2" in a pull-to-refresh list. It switches between a data layout and a no-data layout depending
 * on the result. onCreateView binds the views, builds the adapter over an empty listItems, then
 * sends the request. The success callback refills that same list in place and notifies the
 * adapter. A pull-to-refresh waits two seconds, resets page to 1 and requests again. The fragment
 * must be attached to a YhjActivity, which supplies the context for preferences, the adapter and
 * the HTTP helper.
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

public class YsyFragment extends FragmentBase implements XListView.IXListViewListener {

	private XListView listview;
	private int totalRecord;
	private int page = 1;
	private List<HyjBean> listItems;
	private LinearLayout nodatall, datall;
	private HyjAdapter adapter;
	private YhjActivity yhjActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a YhjActivity; this
		// reference is later the context for preferences, the adapter and the request.
		yhjActivity = (YhjActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grzx_yhj_listview_activity, container, false);
		// initView must precede initData, which configures listview, and initData must precede
		// getListItems, whose callback writes into listItems and notifies adapter.
		initView(view);
		initData();
		getListItems();
		return view;
	}

	public void initData() {
		listItems = new ArrayList<HyjBean>();
		adapter = new HyjAdapter(yhjActivity, listItems);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setAdapter(adapter);
	}

	private void getListItems() {
		// The user id comes from the "resourceId" preference and the request URL from "queryQuan";
		// the id is posted as the single "userid" parameter.
		String userid = PreferencesUtils.getString(yhjActivity, "resourceId");
		String queryScore = PreferencesUtils.getString(yhjActivity, "queryQuan");
		CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
		cellComAjaxParams.put("userid", userid);
		HttpHelper.getInstances(yhjActivity).send(queryScore, cellComAjaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable throwable, String prompt) {
				super.onFailure(throwable, prompt);
			}

			@Override
			public void onSuccess(CellComAjaxResult cellComAjaxResult) {
				// An empty body only reveals the no-data layout; listItems and the datall
				// visibility are left as they were.
				if (TextUtils.isEmpty(cellComAjaxResult.getResult())) {
					nodatall.setVisibility(View.VISIBLE);
				} else {
					try {
						if (page == 1) {
							// page is only ever 1 in this class, so every non-empty response
							// replaces the previous entries instead of appending.
							listItems.clear();
						}
						nodatall.setVisibility(View.GONE);
						// The body is a JSON array of page objects. Each becomes one HyjBean. Its
						// "data" field is read as a string and parsed again as an array of
						// coupons.
						JSONArray jsonArray = new JSONArray(cellComAjaxResult.getResult());
						for (int i = 0; i < jsonArray.length(); i++) {
							HyjBean hyjbean = new HyjBean();
							JSONObject jsonObject = jsonArray.getJSONObject(i);

							// datas stays empty, not null, when "data" is empty or has no status-2
							// entries, and the check below counts that as no data.
							List<HyjBean.YhjData> datas = new ArrayList<HyjBean.YhjData>();

							if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
								JSONArray jsonArray2 = new JSONArray(jsonObject.getString("data"));

								for (int j = 0; j < jsonArray2.length(); j++) {
									// only coupons with status "2" belong to this tab
									if ("2".equals(jsonArray2.getJSONObject(j).getString("status"))) {
										// A throwaway HyjBean exists only to construct the inner
										// YhjData, since an inner class instance needs an
										// enclosing instance.
										HyjBean hyjBean = new HyjBean();
										HyjBean.YhjData data = hyjBean.new YhjData();

										data.setCreate_date(jsonArray2.getJSONObject(j).getString("create_date"));
										data.setType(jsonArray2.getJSONObject(j).getString("type"));
										data.setUserid(jsonArray2.getJSONObject(j).getString("userid"));
										data.setName(jsonArray2.getJSONObject(j).getString("name"));
										data.setPhone(jsonArray2.getJSONObject(j).getString("phone"));
										data.setCode(jsonArray2.getJSONObject(j).getString("code"));
										data.setBforder(jsonArray2.getJSONObject(j).getString("bforder"));
										data.setTerminal(jsonArray2.getJSONObject(j).getString("terminal"));
										data.setMoney(jsonArray2.getJSONObject(j).getString("money"));
										data.setStatus(jsonArray2.getJSONObject(j).getString("status"));
										data.setLogtime(jsonArray2.getJSONObject(j).getString("logtime"));
										data.setCreate_userid(jsonArray2.getJSONObject(j).getString("create_userid"));
										data.setCreate_name(jsonArray2.getJSONObject(j).getString("create_username"));
										data.setUpdate_date(jsonArray2.getJSONObject(j).getString("update_date"));
										data.setUpdate_userid(jsonArray2.getJSONObject(j).getString("update_userid"));
										data.setUpdate_name(jsonArray2.getJSONObject(j).getString("update_username"));
										data.setResourceid(jsonArray2.getJSONObject(j).getString("resourceid"));
										datas.add(data);
									}
								}
							}

							hyjbean.setData(datas);
							hyjbean.setPageIndex(String.valueOf(jsonObject.getInt("pageIndex")));
							hyjbean.setPageSize(String.valueOf(jsonObject.getInt("pageSize")));
							hyjbean.setTotalRecord(String.valueOf(jsonObject.getInt("totalRecord")));

							// Overwritten on each iteration, so it ends holding the last page
							// object's totalRecord.
							totalRecord = jsonObject.getInt("totalRecord");

							listItems.add(hyjbean);
						}
						// Only the first page object decides visibility: if the first has zero
						// status-2 coupons and a later one has five, the no-data layout is still
						// shown.
						if (listItems.isEmpty() || listItems.get(0) == null || listItems.get(0).getData() == null || listItems.get(0).getData().size() <= 0) {
							datall.setVisibility(View.GONE);
							nodatall.setVisibility(View.VISIBLE);
						} else {
							datall.setVisibility(View.VISIBLE);
						}

						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initView(View view) {
		listview = (XListView) view.findViewById(R.id.listview);
		nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
		datall = (LinearLayout) view.findViewById(R.id.datall);
	}

	@Override
	public void onRefresh() {
		// The Handler posts to the current thread's looper; after the delay, onLoad hides the
		// refresh header as soon as getListItems returns.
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

			}
		}, 2000);
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// The last-refresh label reads "just now".
		listview.setRefreshTime("刚刚");
	}
}
