/*
 * Shows the list of running activities returned by the server in one of three panels: the list, a
 * no-data panel and a network-error panel. onCreate inflates the layout, binds the views in
 * initView and then sets up the header, adapter and first request in initData. queryActivity posts
 * the request, and its callbacks decide which single panel is visible. On success the callbacks
 * refill listItem in place and notify the adapter that displays it. The XListView refresh and
 * load-more callbacks wait two seconds, query again and then reset the list indicators through
 * onLoad.
 */
package qtt.cellcom.com.cn.activity.pedometer;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.PedometerActivitysAdapter;
import qtt.cellcom.com.cn.bean.RunActivitys;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 功能描述:体育中心7天内活动列表
 * <p>
 */
public class PedometerActivitys extends FragmentActivityBase implements
		XListView.IXListViewListener {

	private XListView mXListView;
	private PedometerActivitysAdapter mPedometerActivitysAdapter;
	/**
	 * Created once in initData and handed to the adapter; callbacks change its contents in place
	 * and then call notifyDataSetChanged.
	 */
	private List<RunActivitys> listItem;// 活动集合
	/**
	 * Compared with listItem.size() in onLoadMore to decide whether every record has already been
	 * loaded.
	 */
	private int totalRecord;
	private Header mHeader;
	/**
	 * Reset to 1 by onRefresh and incremented by onLoadMore.
	 */
	private int page = 1;
	/**
	 * nodatall, datall and networkll are switched as a set, so each code path leaves exactly one
	 * of them VISIBLE.
	 */
	private LinearLayout nodatall;
	private LinearLayout datall;
	private Button networkbtn;
	private LinearLayout networkll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedometer_activitys);
		initView();
		// initView must run first, because initData uses every view field that it assigns.
		initData();
	}

	private void initView() {
		// 初始化定义
		mXListView = (XListView) findViewById(R.id.listview);
		mHeader = (Header) findViewById(R.id.header);
		nodatall = (LinearLayout) findViewById(R.id.nodatall);
		datall = (LinearLayout) findViewById(R.id.datall);
		networkbtn = (Button) findViewById(R.id.networkbtn);
		networkll = (LinearLayout) findViewById(R.id.networkll);
	}

	private void initData() {
		mHeader.setTitle("体育中心7天内活动");
		mHeader.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();

					}
				});
		// 初始化活动集合
		listItem = new ArrayList<RunActivitys>();

		mPedometerActivitysAdapter = new PedometerActivitysAdapter(this,
				listItem);
		// 关闭上拉加载和下拉刷新
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		// 设置刷新和加载更多的事件监听，并为xListView设置数据源
		mXListView.setXListViewListener(this);
		mXListView.setAdapter(mPedometerActivitysAdapter);
		// When offline at startup, no request is sent and only the network panel is shown; the
		// retry button wired below is how the user gets data later.
		if (!NetUtils.isConnected(PedometerActivitys.this)) {
			nodatall.setVisibility(View.GONE);
			datall.setVisibility(View.GONE);
			networkll.setVisibility(View.VISIBLE);
		} else {
			queryActivity();
		}
		networkbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The retry calls queryActivity without checking connectivity again, so a failed
				// retry lands in onFailure and shows this panel again.
				queryActivity();
			}
		});

	}

	/**
	 *
	 * 功能描述:查询体育中心活动
	 *
	 */
	private void queryActivity() {
		// Any exception while building or sending the request is printed and swallowed, so the
		// panels keep their current state.
		try {
			CellComAjaxParams param = new CellComAjaxParams();
			String queryShopsAllUrl = PreferencesUtils.getString(
					PedometerActivitys.this, "queryRunActivity");
			// With no stored URL, the stored stadium URL is reused with its path swapped; the
			// replace changes nothing unless that exact path segment is present.
			if (TextUtils.isEmpty(queryShopsAllUrl)) {
				queryShopsAllUrl = PreferencesUtils.getString(
						PedometerActivitys.this, "queryStadiumAll").replace(
						"androidstadium/queryStadiumAll",
						"androidrunstep/queryRunActivity");
			}
			param.put("isFalg", "Y");
			param.put("cityActivity", "440100");
			HttpHelper.getInstances(PedometerActivitys.this).send(
					queryShopsAllUrl, param, CellComAjaxHttp.HttpWayMode.POST,
					new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

						@Override
						public void onFailure(Throwable error,
								String strMsg) {
							super.onFailure(error, strMsg);
							// Shows the server message and switches to the network panel, so the
							// retry button becomes reachable.
							ToastUtils.show(PedometerActivitys.this, strMsg);
							nodatall.setVisibility(View.GONE);
							datall.setVisibility(View.GONE);
							networkll.setVisibility(View.VISIBLE);

						}

						@Override
						public void onSuccess(CellComAjaxResult t) {
							// A null or empty body shows the no-data panel without clearing
							// listItem.
							if (t == null || TextUtils.isEmpty(t.getResult())) {
								nodatall.setVisibility(View.VISIBLE);
								datall.setVisibility(View.GONE);
								networkll.setVisibility(View.GONE);
							} else {
								RunActivitys[] shops = t.read(
										RunActivitys[].class, CellComAjaxResult.ParseType.GSON);
								// An empty or unparsable array clears the list and shows the
								// no-data panel.
								if (shops != null
										&& shops.length > 0) {
									// Clearing before addAll replaces the contents instead of
									// appending: with 3 old items and a 5-element response, the
									// list ends with 5.
									listItem.clear();
									datall.setVisibility(View.VISIBLE);
									nodatall.setVisibility(View.GONE);
									networkll.setVisibility(View.GONE);
									listItem.addAll(Arrays.asList(shops));
									mPedometerActivitysAdapter
											.notifyDataSetChanged();
								} else {
									listItem.clear();
									mPedometerActivitysAdapter
											.notifyDataSetChanged();
									nodatall.setVisibility(View.VISIBLE);
									datall.setVisibility(View.GONE);
									networkll.setVisibility(View.GONE);
								}
							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The Handler is created on the calling thread and the work runs after 2000 ms; onLoad
		// runs as soon as queryActivity returns, not when its callback fires.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				queryActivity();
				onLoad();
			}
		}, 2000);
	}

	/*
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Exact equality check, e.g. 20 items against a totalRecord of 20 gives the toast
				// and no request.
				if (listItem.size() == totalRecord) { // 表示全部都加载了
					ToastUtils.show(PedometerActivitys.this, "数据已加载完");
					onLoad();
				} else { // 否则就加载更多
					page++;
					queryActivity();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 *
	 * 功能描述:重置xListView
	 *
	 */
	private void onLoad() {
		// Both indicators are stopped whichever one started, then the refresh time is stamped.
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(TimeUtils.getDate());
	}

}
