/*
 * Lists the member's points history in a pull-to-refresh list. The list object given to
 * ScoreAdapter is filled in place from a POST to the URL stored under "queryScore", sent with the
 * stored mobile number. Each element of the reply becomes one Score that holds its nested "data"
 * entries. Refresh and load-more both wait 2000 ms, reissue the same request and stop the list's
 * indicators. page only decides whether old items are cleared.
 */
package qtt.cellcom.com.cn.activity.grzx.hyjf;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.ScoreAdapter;
import qtt.cellcom.com.cn.bean.Score;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class JfxtLsjlActivity extends FragmentActivityBase implements
		XListView.IXListViewListener {

	private Header header;
	private ScoreAdapter adapter;

	private TextView dqjftv;
	private XListView listView;
	/**
	 * The adapter holds this same list, so the reply handler changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<Score> listItem;

	/**
	 * page is never sent to the server; it is read only to decide whether the reply replaces the
	 * list or is appended to it.
	 */
	private int page = 1;

	/**
	 * Each parsed element overwrites this, so after a reply it holds the last element's
	 * totalRecord.
	 */
	private int totalRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_hyjf_jfxt_lsjl_activity);
		InitView();
		InitData();
		InitListener();
	}

	private void InitData() {
		header.setTitle(getResources().getString(R.string.grzx_lsjl_title));
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listItem = new ArrayList<Score>();
		adapter = new ScoreAdapter(this, listItem);
		getListItems();
		// Pull-to-load starts off and pull-to-refresh on, so onRefresh is the gesture this screen
		// enables.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
	}

	private void getListItems() {

		String mobilephone = PreferencesUtils.getString(this,
				"mobilePhone");
		String lsjlurl = PreferencesUtils.getString(JfxtLsjlActivity.this,
				"queryScore");

		CellComAjaxParams params = new CellComAjaxParams();
		// The request carries only the mobile number, so every call, whatever the page, asks for
		// the same data.
		params.put("mobilephone", mobilephone);
		HttpHelper.getInstances(this).send(lsjlurl, params,
				CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						// An empty reply shows a toast and leaves the current items in place.
						if (TextUtils.isEmpty(result.getResult())) {
							ToastUtils.show(JfxtLsjlActivity.this,
									"暂无积分记录");
						} else {
							try {
								// On page 1 the list is cleared so a refresh replaces the items;
								// on a later page the reply is appended after the existing items.
								if (page == 1) {
									listItem.clear();
								}
								JSONArray jsonArray = new JSONArray(result
										.getResult());
								for (int i = 0; i < jsonArray.length(); i++) {
									Score score = new Score();

									JSONObject json = jsonArray
											.getJSONObject(i);

									// "data" holds a JSON array as a string, so it is parsed a
									// second time here.
									JSONArray array = new JSONArray(
											json.getString("data"));

									List<Score.ScoreData> lists = new ArrayList<Score.ScoreData>();
									for (int j = 0; j < array.length(); j++) {
										// ScoreData is an inner class and needs an outer Score
										// instance; a fresh one is made for this, separate from
										// score.
										Score.ScoreData scoreData = new Score().new ScoreData();
										scoreData.setCreate_date(array
												.getJSONObject(j).getString(
														"create_date"));
										scoreData.setMemo(array
												.getJSONObject(j).getString(
														"memo"));
										scoreData.setResourceid(array
												.getJSONObject(j).getString(
														"resourceid"));
										scoreData.setScore(array
												.getJSONObject(j).getString(
														"score"));
										scoreData.setType(array
												.getJSONObject(j).getString(
														"type"));
										scoreData.setUserid(array
												.getJSONObject(j).getString(
														"userid"));
										// xh numbers the entries from 1 within each element, so
										// the third entry gets "3", and the count restarts for the
										// next element.
										scoreData.setXh(j + 1 + "");

										lists.add(scoreData);
									}
									score.setData(lists);
									// The integer fields are turned into strings by joining them
									// with "".
									score.setPageIndex(json
											.getInt("pageIndex") + "");
									score.setPageSize(json.getInt("pageSize")
											+ "");
									score.setTotalRecord(json
											.getInt("totalRecord") + "");
									
									totalRecord = json.getInt("totalRecord");

									listItem.add(score);
								}
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

				});
	}

	private void InitListener() {
	}

	private void InitView() {
		header = (Header) findViewById(R.id.header);
		listView = (XListView) findViewById(R.id.listview);
		dqjftv = (TextView) findViewById(R.id.dqjftv);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onRefresh() {
		// onLoad runs right after getListItems issues the request, not in the reply handler.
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
				// all records are loaded once the first page holds totalRecord entries
				if (listItem.get(0) != null && listItem.get(0).getData()!= null && listItem.get(0).getData().size() == totalRecord) {
					// Example: if the first Score holds 20 entries and totalRecord is 20, only
					// this toast shows. With 10 of 20, page becomes 2 and the reply is appended.
					ToastUtils.show(JfxtLsjlActivity.this,"数据已加载完");
					onLoad();
				} else {
					page += 1;
					getListItems();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Both the refresh and load-more indicators are stopped, because either gesture may have
	 * started them, and the last-refresh label is set to "just now".
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

}
