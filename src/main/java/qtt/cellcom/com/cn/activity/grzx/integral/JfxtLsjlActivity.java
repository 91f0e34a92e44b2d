/*
 * Shows the user's points history in a paged, pull-to-refresh list, requesting 10 records at a
 * time. The page field is the shared cursor: refresh sets it to 1, load-more increments it before
 * requesting, and a failed request past the first page decrements it. Each response is parsed into
 * Score.ScoreData items, appended to the listItem that ScoreAdapter wraps, and numbered
 * sequentially. totalRecord from the latest response decides whether load-more still requests.
 */
package qtt.cellcom.com.cn.activity.grzx.integral;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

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
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class JfxtLsjlActivity extends FragmentActivityBase implements XListView.IXListViewListener {

	/**
	 * 1-based page cursor. Page 1 also means the progress dialog is shown and the list is cleared
	 * on success.
	 */
	private int page = 1;
	private XListView listView;
	private ScoreAdapter adapter;
	private List<Score.ScoreData> listItem;
	private Header header;
	/**
	 * After numbering, this holds the index of the last numbered item, so the next page's loop
	 * restarts there and renumbers that item with the same value.
	 */
	private int recordIndex;
	/**
	 * Overwritten by each parsed page object; compared with listItem.size() in onLoadMore.
	 */
	private int totalRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grzx_hyjf_jfxt_lsjl_activity);
		// Views must be looked up first because InitData uses header and listView.
		InitView();
		InitData();
		InitListener();
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		header.setTitle("积分明细");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listItem = new ArrayList<Score.ScoreData>();
		adapter = new ScoreAdapter(this, listItem);

		// The request is asynchronous, so attaching the adapter afterwards is fine; the adapter
		// already exists when the callback fills listItem.
		getListItems(); // 检索积分明细数据
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);

	}

	/**
	 * 异步请求数据
	 */
	private void getListItems() {
		String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");
		String url = PreferencesUtils.getString(this, "queryScore");
		// When no queryScore URL is stored, one is built from the stored stadium URL by swapping
		// its path segment.
		if(TextUtils.isEmpty(url)){
			String url1 = PreferencesUtils.getString(this, "queryStadiumAll");
			url1 = url1.replace("androidstadium/queryStadiumAll","androidaccount/queryScore");
			url = url1;
		}
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("mobilephone", mobilePhone);
		params.put("pageSize", "10");
		params.put("pageIndex", page + "");
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onStart() {
				super.onStart();
				// Only the first page gets a blocking dialog; later pages rely on the list's
				// load-more footer.
				if (page == 1) {
					ShowProgressDialog(R.string.hsc_progress);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if (page == 1) {
					DismissProgressDialog();
				} else {
					// Steps the cursor back so the next load-more asks for the same page again.
					page--;
				}
			}

			@Override
			public void onSuccess(CellComAjaxResult t) {
				if (page == 1) {
					DismissProgressDialog();
				}
				// An empty body only shows a toast; listItem is left untouched.
				if (TextUtils.isEmpty(t.getResult())) {
					ToastUtils.show(JfxtLsjlActivity.this, "暂无积分明细记录");
				} else {
					try {
						// Cleared only once a page-1 response arrives, so a refresh replaces the
						// old rows instead of appending to them.
						if (page == 1) {
							listItem.clear();
						}
						// The result is an array of page objects, each carrying its rows as a JSON
						// string under "data" plus paging counters.
						JSONArray jsonArray_scoreList = new JSONArray(t.getResult());
						for (int i = 0; i < jsonArray_scoreList.length(); i++) {
							Score score = new Score();
							JSONObject jsonObject = jsonArray_scoreList.getJSONObject(i);
							JSONArray jsonArray_data = new JSONArray(jsonObject.getString("data"));
							List<Score.ScoreData> list = new ArrayList<Score.ScoreData>();
							for (int j = 0; j < jsonArray_data.length(); j++) {
								Score.ScoreData data = new Score().new ScoreData();
								data.setCreate_date(jsonArray_data.getJSONObject(j).getString("create_date"));
								data.setMemo(jsonArray_data.getJSONObject(j).getString("memo"));
								data.setResourceid(jsonArray_data.getJSONObject(j).getString("resourceid"));
								data.setScore(jsonArray_data.getJSONObject(j).getString("score"));
								data.setType(jsonArray_data.getJSONObject(j).getString("type"));
								data.setUserid(jsonArray_data.getJSONObject(j).getString("userid"));
								list.add(data);
							}
							score.setData(list);
							score.setPageIndex(jsonObject.getInt("pageIndex") + "");
							score.setPageSize(jsonObject.getInt("pageSize") + "");
							score.setTotalRecord(jsonObject.getInt("totalRecord") + "");
							totalRecord = jsonObject.getInt("totalRecord");
							listItem.addAll(list);
							if (page == 1) {
								// A fresh first page restarts numbering at item 0.
								recordIndex = 0;
							}
							// 为列表项编写序号
							for (; recordIndex < listItem.size(); recordIndex++) {
								listItem.get(recordIndex).setXh((recordIndex + 1) + "");
							}
							recordIndex = recordIndex - 1;
						}
						// Load-more is enabled only after a response has been parsed, so the
						// footer cannot fire before data exists.
						listView.setPullLoadEnable(true);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						// Items appended before the parse error stay in the list and are shown.
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

	}

	/**
	 * 初始化View
	 */
	private void InitView() {
		header = (Header) findViewById(R.id.header);
		listView = (XListView) findViewById(R.id.listview);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void InitListener() {

	}

	/*
	 * 下拉刷新列表
	 */
	@Override
	public void onRefresh() {

		// Fires after a 2000 ms delay. onLoad stops the indicators right after the request is
		// sent, not when its response arrives.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				getListItems();
				onLoad();
			}
		}, 2000);
	}

	/*
	 * 上拉加载列表
	 */
	@Override
	public void onLoadMore() {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Paging stops when the loaded count reaches totalRecord.
				if (listItem.size() >= totalRecord) {
					ToastUtils.show(JfxtLsjlActivity.this, "数据已加载完");
					onLoad();
				} else {
					// The page advances before the request; a failed request steps it back.
					page++;
					// Uses the page value just incremented above.
					getListItems(); // 检索积分明细数据
					onLoad();
				}
			}
		}, 2000);

	}

	/**
	 * Ends both the pull-down and load-more animations and stamps the header with the current
	 * time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.getDate());
	}

	

}
