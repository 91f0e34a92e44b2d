/*
 * Lists platform announcements eight per page in a pull-to-refresh XListView and opens
 * AdvisoryDetailActivity with the tapped item's resource id. onCreateView runs initView, initData
 * and initListener in that order, and initData sends the first request. Refresh, load-more and
 * updataNoticeFragment all go through getDataFromIntnet, which reads the shared page counter. Only
 * page-1 requests show the progress dialog and dismiss it again.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.AdvisoryAadapter;
import qtt.cellcom.com.cn.bean.AdvisoryBean;
import qtt.cellcom.com.cn.bean.AdvisoryList;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class NoticeFragment extends FragmentBase implements XListView.IXListViewListener {
	// 页头
	private Header mHeader;
	/**
	 * 1-based page index: load-more raises it, refresh resets it to 1, and a failed later page
	 * lowers it.
	 */
	private int page = 1;
	private XListView mXListView;
	private Activity activity;
	/**
	 * This list is shared with advisoryAadapter and changed in place, so every change is followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<AdvisoryList> list;
	/**
	 * Total taken from the first element of the last response; load-more compares it with
	 * list.size().
	 */
	private int totalRecord;
	private AdvisoryAadapter advisoryAadapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout_ attributes of the layout's root are ignored.
		View inflate = inflater.inflate(R.layout.notice, null);
		initView(inflate);
		initData();
		initListener();
		return inflate;
	}

	private void initView(View inflate) {
		mHeader = (Header) inflate.findViewById(R.id.header);
		mXListView = (XListView) inflate.findViewById(R.id.listview);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
	}

	private void initData() {
		// 标题
		mHeader.setTitle("平台公告");
		mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
		mHeader.setVisibility(View.GONE);
		list = new ArrayList<AdvisoryList>();
		advisoryAadapter = new AdvisoryAadapter(activity, list);
		mXListView.setAdapter(advisoryAadapter);

		getDataFromIntnet();
	}

	private void initListener() {
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// parent resolves the position to the item, which is null when there is none, and
				// such taps are ignored.
				AdvisoryList item = (AdvisoryList) parent.getItemAtPosition(position);
				if (item != null) {
					Intent intent = new Intent(activity, AdvisoryDetailActivity.class);
					// Only the resource id is passed, under noticeId, so the detail screen has to
					// load the notice itself.
					intent.putExtra("noticeId", item.getResourceId());// id
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 获取平台公告数据
	 */
	private void getDataFromIntnet() {
		String stadiumAll = PreferencesUtils.getString(activity, "queryStadiumAll");
		// The notice URL is derived from the stored stadium URL by replacing the
		// androidstadium/queryStadiumAll path with platforminfo/queryNoticeAll.
		String QUERY_NOTICE_ALL = stadiumAll.replace("androidstadium/queryStadiumAll", "platforminfo/queryNoticeAll");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("pageSize", "8");
		params.put("pageIndex", page + "");
		HttpHelper.getInstances(activity).send(QUERY_NOTICE_ALL, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			public void onSuccess(CellComAjaxResult t) {
				try {
					// This closes the dialog that onStart opened for page 1; later pages never
					// open one.
					if (page == 1) {
						DismissProgressDialog();
					}
					if (!TextUtils.isEmpty(t.getResult())) {
						// Clearing only after a non-empty page-1 response keeps the old rows on
						// screen if the reply is empty.
						if (page == 1) {
							list.clear();
						}
						// Gson parses an array whose first element carries totalRecord and the
						// page's items.
						AdvisoryBean[] advisoryBean = t.read(AdvisoryBean[].class, CellComAjaxResult.ParseType.GSON);
						if (advisoryBean != null) {
							totalRecord = advisoryBean[0].getTotalRecord();
							list.addAll(advisoryBean[0].getList());
						}
						// Example: totalRecord 20 with 16 rows after page 2 leaves load-more on;
						// page 3 brings 20 rows and turns it off.
						if (list.size() < totalRecord) {
							mXListView.setPullLoadEnable(true);
						} else {
							mXListView.setPullLoadEnable(false);
						}

						advisoryAadapter.notifyDataSetChanged();
					} else {
						ToastUtils.show(activity, "获取平台公告信息失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// On page 1 the dialog is closed; a later page is lowered so the next load-more
				// asks for it again.
				if (page == 1) {
					DismissProgressDialog();
				} else {
					page -= 1;
				}
			}

			public void onStart() {
				super.onStart();
				if (page == 1) {
					ShowProgressDialog(R.string.hsc_progress);
				}
			}

		});
	}

	@Override
	public void onRefresh() {
		// The delay is two seconds, and onLoad stops the pull spinners right after the request is
		// sent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getDataFromIntnet();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Once all records are loaded, only the spinner is stopped and no request is made.
				if (totalRecord == list.size()) {
					ToastUtils.show(activity, "数据已加载完");
					onLoad();
				} else {
					page += 1;
					getDataFromIntnet();
					onLoad();
				}

			}

		}, 2000);

	}

	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(TimeUtils.getDate());
	}

	public void updataNoticeFragment() {
		page = 1;
		getDataFromIntnet();
	}

	@Override
	public void onDestroy() {
		// Closes any dialog a pending page-1 request left open before the fragment is torn down.
		DismissProgressDialog();
		super.onDestroy();
	}
}
