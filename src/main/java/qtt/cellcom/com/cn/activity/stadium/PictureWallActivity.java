/*
 * Shows a stadium's images as a paged list with pull-to-refresh and load-more. Pages of 8 are
 * requested by POST for the current page number and appended to a list the adapter reads directly.
 * Each request remembers which page it asked for, so stale replies are dropped and a failed
 * load-more rolls the page back. The total record count, first from the intent and then from each
 * reply, decides whether load-more stays enabled. Refresh and load-more run 200 ms later on a
 * handler that onDestroy empties.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.PictureWallAdapter;
import qtt.cellcom.com.cn.bean.Image;
import qtt.cellcom.com.cn.bean.StadiumImage;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 图片墙
 */
public class PictureWallActivity extends FragmentBase implements XListView.IXListViewListener {

	private XListView mXListView;
	private PictureWallAdapter mPictureWallAdapter;
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Image> listItems = new ArrayList<Image>();
	private String cgId;
	/**
	 * The 1-based number of the latest page requested.
	 */
	private int page = 1;
	private int totalRecord;
	private final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.picture_wall_activity, container, false);
		initView(view);
		initData();
		initListener();
		return view;
	}

	private void initView(View view) {
		mXListView = (XListView) view.findViewById(R.id.listview);
	}

	private void initData() {
		Intent intent = getActivity().getIntent();
		cgId = intent.getStringExtra("cgId");
		String total = intent.getStringExtra("total");
		if (!TextUtils.isEmpty(total)) {
			totalRecord = Integer.parseInt(total);
			// Before any reply the list is empty, so any positive total enables load-more.
			if (totalRecord > listItems.size()) {
				mXListView.setPullLoadEnable(true);
			}
		}
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		mPictureWallAdapter = new PictureWallAdapter(getContext(), listItems);
		mXListView.setAdapter(mPictureWallAdapter);
		getStadiumImages(cgId);
	}

	private void initListener() {

	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The list itself is cleared only when the page-1 reply arrives, so old items stay
				// visible until then. onLoad stops the indicators as soon as the request is sent,
				// not when it returns.
				page = 1;
				getStadiumImages(cgId);
				onLoad();
			}
		}, 200);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, with a total of 20 and 16 loaded, page becomes 3 and the last 4
				// images are asked for.
				if (totalRecord == listItems.size()) {
					ToastUtils.show(getContext(), "数据已加载完");
					onLoad();
				} else {
					page += 1;
					getStadiumImages(cgId);
					onLoad();
				}
			}
		}, 200);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(TimeUtils.getDate());
	}

	/**
	 * 查询场馆所有图片
	 */
	private void getStadiumImages(String cgId) {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("pageSize", "8");
		params.put("pageIndex", String.valueOf(page));
		params.put("cgId", cgId);
		// Captured so the callbacks can tell whether this reply is still for the newest page.
		final int requestPage = page;
		String url = PreferencesUtils.getString(getContext(), "qcgCommentImages");
		if (TextUtils.isEmpty(url)){
			// With no stored URL, the path of the stored queryStadiumAll URL is rewritten to the
			// comment-images endpoint.
			url = PreferencesUtils.getString(getContext(), "queryStadiumAll");
			url = url.replace("androidstadium/queryStadiumAll", "androidcomment/qcgCommentImages");
		}
		HttpHelper.getInstances(getContext()).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onSuccess(CellComAjaxResult result) {
				// A later page requested before a refresh no longer matches the list and is dropped.
				if (requestPage > page) {
					return;
				}
				if (!TextUtils.isEmpty(result.getResult())) {
					if (requestPage == 1) {
						page = 1;
						listItems.clear();
					}
					StadiumImage[] parseToArray = result.read(StadiumImage[].class, CellComAjaxResult.ParseType.GSON);
					// The count and the items both come from the first array element.
					totalRecord = Integer.parseInt(parseToArray[0].getTotalRecord());
					if (parseToArray[0].getList() != null && parseToArray[0].getList().size() > 0) {
						listItems.addAll(parseToArray[0].getList());
						mPictureWallAdapter.notifyDataSetChanged();
					}
					// For example, 16 of 20 keeps load-more on, and 20 of 20 turns it off.
					if (listItems.size() < totalRecord) {
						mXListView.setPullLoadEnable(true);
					} else {
						mXListView.setPullLoadEnable(false);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Only the newest page is rolled back, e.g. a failed page 3 returns page to 2 so
				// the next load-more asks for 3 again.
				if (requestPage > 1 && requestPage == page) {
					page -= 1;
				}
			}
		});
	}

}
