/*
 * Shows a paged, pull-to-refresh list of platform notices fetched by POST from a URL stored in
 * preferences under "queryNoticeAll". Tapping a notice opens the detail screen with its
 * resourceId. Refresh resets the page counter and load-more advances it, and both call
 * getDataFromIntnet. Each request keeps its own page number, so a first-page response replaces the
 * shared list, later pages append to it, and a failure rolls the counter back. totalRecord lets
 * load-more stop once the list holds that many items.
 */
package qtt.cellcom.com.cn.activity.ggzx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.GgzxPtggAadapter;
import qtt.cellcom.com.cn.bean.GgzxPtgg;
import qtt.cellcom.com.cn.bean.GgzxPtggData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 平台公告更多信息的listviewActivity
 * 
 */
public class GgzxPtggMoreActivity extends FragmentActivityBase implements
		XListView.IXListViewListener {
	private Header mHeader;
	private XListView mXListView;
	/**
	 * The adapter is built over this instance, so updates only show if this same list is changed
	 * in place and the adapter is notified.
	 */
	private List<GgzxPtggData> list;
	private GgzxPtggAadapter adapter;
	private GgzxPtgg mGgzxPtgg;
	// 当前是第几页
	private int page = 1;

	private String queryNoticeAll;
	/**
	 * The server's total kept as text and compared as text with list.size(); it stays null until a
	 * successful response, so load-more cannot stop before then.
	 */
	private String totalRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggzx_ptgg_more_activity);
		// initView must run first because initData and InitListener use the views it binds.
		initView();
		initData();
		InitListener();
	}

	private void InitListener() {
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GgzxPtggData mGgzxPtggData = (GgzxPtggData) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(GgzxPtggMoreActivity.this,
						GgzxPtggXqActivity.class);
				intent.putExtra("noticeId", mGgzxPtggData.getResourceId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		mGgzxPtgg = new GgzxPtgg();
		mHeader.setTitle(getResources().getString(R.string.ggzx_ptgg));
		mHeader.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		list = new ArrayList<GgzxPtggData>();
		adapter = new GgzxPtggAadapter(this, list);
		mXListView.setAdapter(adapter);
		queryNoticeAll = PreferencesUtils.getString(this, "queryNoticeAll");
		getDataFromIntnet(queryNoticeAll);

	}

	/**
	 * 联网获取数据
	 */
	private void getDataFromIntnet(String url) {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("pageSize", "15");
		params.put("pageIndex", page + "");
		// The callbacks compare against this snapshot because page can change before the response
		// arrives, for example when a refresh resets it to 1.
		final int reqPage = page;
		HttpHelper.getInstances(this).send(url,
				params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult t) {
						// Only a first-page response replaces the list; page 3, for example, is
						// appended after the 30 items already loaded at 15 per page.
						if (reqPage == 1) {
							list.clear();
							adapter.notifyDataSetChanged();
							DismissProgressDialog();
						}
						if (!TextUtils.isEmpty(t.getResult())) {
							try {
								JSONArray array0 = new JSONArray(t
										.getResult());
								for (int i = 0; i < array0.length(); i++) {
									JSONObject object = array0
											.getJSONObject(i);
									// "data" is read as a string and parsed again as a JSON array
									// of notice objects.
									String data = object.getString("data");
									// Each element of the outer array overwrites these paging
									// fields, so the last element's values win.
									totalRecord=object.getInt("totalRecord")+"";
									mGgzxPtgg.setPageIndex(object
											.getInt("pageIndex") + "");
									mGgzxPtgg.setPageSize(object
											.getInt("pageSize") + "");
									mGgzxPtgg.setTotalRecord(object
											.getInt("totalRecord") + "");
									JSONArray data0 = new JSONArray(data);
									for (int j = 0; j < data0.length(); j++) {
										GgzxPtggData mGgzxPtggData = new GgzxPtggData();
										mGgzxPtggData
												.setContent(data0
														.getJSONObject(j)
														.getString("content"));
										mGgzxPtggData
												.setPublisher(data0
														.getJSONObject(j)
														.getString("publisher"));
										mGgzxPtggData.setPublishTime(data0
												.getJSONObject(j).getString(
														"publishTime"));
										mGgzxPtggData.setResourceId(data0
												.getJSONObject(j).getString(
														"resourceId"));
										mGgzxPtggData.setViewCount(data0
												.getJSONObject(j).getString(
														"viewCount"));
										mGgzxPtggData.setTitle(data0
												.getJSONObject(j).getString(
														"title"));
										list.add(mGgzxPtggData);
									}
									mGgzxPtgg.setData(list);
								}
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								adapter.notifyDataSetChanged();
								ToastUtils.show(GgzxPtggMoreActivity.this,
										"获取平台公告信息失败");
							}
						} else {
							ToastUtils.show(GgzxPtggMoreActivity.this,
									"获取平台公告信息失败");
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// Only first-page loads show the progress dialog; the callbacks dismiss it
						// when reqPage is 1.
						if (page == 1) {
							ShowProgressDialog(R.string.hsc_progress);
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (reqPage == 1) {
							DismissProgressDialog();
						} else if (page == reqPage) {
							page--;
						}
					}
				});

	}

	private void initView() {
		mHeader = (Header) findViewById(R.id.header);
		mXListView = (XListView) findViewById(R.id.listview);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
	}


	@Override
	public void onRefresh() {
		// Both handlers wait 2000 ms on the main thread, and onLoad then hides the list indicators
		// right after sending, not when the response arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getDataFromIntnet(queryNoticeAll);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, totalRecord "45" with 45 items loaded gives equal strings, so no
				// request is sent.
				if (totalRecord != null&&totalRecord.equals(list.size() + "")) {
					ToastUtils.show(GgzxPtggMoreActivity.this,
			                "数据已加载完");
					onLoad();
					return;
				}
				// The page number advances before the request, and each request keeps that number
				// to choose between replacing and appending.
				page++;
				getDataFromIntnet(queryNoticeAll);
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime("刚刚");
	}

}
