/*
 * Lists platform announcements eight per page in a pull-to-refresh XListView and opens
 * AdvisoryDetailActivity with the tapped item's resource id. initData checks connectivity first:
 * offline it hides the list and shows a retry panel, whose button checks again before fetching.
 * getDataFromIntnet sends the shared page counter, and its callback clears the list on page 1,
 * appends the items, toggles load-more against totalRecord, and switches to an empty-state view
 * when the list is empty. Delayed refresh and load-more work goes through a single Handler that
 * onDestroy clears.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class PlatformNoticeFragment extends FragmentBase implements XListView.IXListViewListener {
	/**
	 * 1-based page index: load-more raises it, refresh resets it to 1, and a failed later page
	 * lowers it.
	 */
	private int page = 1;
	private XListView mXListView;
	private Header mHeader;
	/**
	 * Empty-state view, shown instead of the list when a successful response leaves no rows.
	 */
	private LinearLayout nodatall;
	/**
	 * Shared with advisoryAadapter and changed in place, so each change must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<AdvisoryList> list;
	private int totalRecord;
	private AdvisoryAadapter advisoryAadapter;
	private LinearLayout networkll;
	private Button networkbtn;
	/**
	 * One Handler for all delayed refresh and load-more work, so onDestroy can remove every
	 * pending task at once.
	 */
	private final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view.
		View inflate = inflater.inflate(R.layout.fragment_list, container, false);
		initView(inflate);
		initData();
		initListener();
		return inflate;
	}

	private void initView(View inflate) {
		mXListView = (XListView) inflate.findViewById(R.id.listview);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		nodatall = (LinearLayout) inflate.findViewById(R.id.nodatall);
		networkll = (LinearLayout) inflate.findViewById(R.id.networkll);
		networkbtn = (Button) inflate.findViewById(R.id.networkbtn);
	}

	private void initData() {
		list = new ArrayList<>();
		advisoryAadapter = new AdvisoryAadapter(requireActivity(), list);
		mXListView.setAdapter(advisoryAadapter);
		// When offline, no request is sent; the list is hidden and the retry panel waits for the
		// button.
		if (NetUtils.isConnected(requireContext())) {
			getDataFromIntnet();
		} else {
			mXListView.setVisibility(View.GONE);
			networkll.setVisibility(View.VISIBLE);
		}
	}

	private void initListener() {
		mXListView.setOnItemClickListener((parent, view, position, id) -> {
            AdvisoryList item = (AdvisoryList) parent.getItemAtPosition(position);
            if (item != null) {
                Intent intent = new Intent(requireActivity(), AdvisoryDetailActivity.class);
                intent.putExtra("noticeId", item.getResourceId());// id
                startActivity(intent);
            }
        });
		networkbtn.setOnClickListener(v -> {
            // Connectivity is checked again on each tap, and the panel is hidden only when a
            // request is actually sent.
            if (NetUtils.isConnected(requireContext())) {
                networkll.setVisibility(View.GONE);
                getDataFromIntnet();
            } else {
                ToastUtils.centerShow(requireContext(), "请检查网络是否可用");
            }
        });
	}

	private void getDataFromIntnet() {
		// requireActivity() throws IllegalStateException if the fragment is not attached when this runs.
		String stadiumAll = PreferencesUtils.getString(requireActivity(), "queryStadiumAll");
		// The notice URL is derived from the stored stadium URL by replacing the
		// androidstadium/queryStadiumAll path with platforminfo/queryNoticeAll.
		String QUERY_NOTICE_ALL = stadiumAll.replace("androidstadium/queryStadiumAll", "platforminfo/queryNoticeAll");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("pageSize", "8");
		params.put("pageIndex", String.valueOf(page));
		HttpHelper.getInstances(requireActivity()).send(QUERY_NOTICE_ALL, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			public void onSuccess(CellComAjaxResult t) {
				try {
					// This closes the dialog that onStart opened for page 1; later pages never
					// open one.
					if (page == 1) {
						DismissProgressDialog();
					}
					if (!TextUtils.isEmpty(t.getResult())) {
						// Clearing happens only after a non-empty page-1 response, so an empty
						// reply keeps the old rows.
						if (page == 1) {
							list.clear();
						}
						AdvisoryBean[] advisoryBean = t.read(AdvisoryBean[].class, CellComAjaxResult.ParseType.GSON);
						if (advisoryBean != null) {
							// The first element of the parsed array carries the total count and
							// the page's items.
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
						// The list and the empty-state view are switched as a pair, so exactly one
						// of them is visible after each successful parse.
						if (list.size() > 0) {
							mXListView.setVisibility(View.VISIBLE);
							nodatall.setVisibility(View.GONE);
						} else {
							mXListView.setVisibility(View.GONE);
							nodatall.setVisibility(View.VISIBLE);
						}
						advisoryAadapter.notifyDataSetChanged();

					} else {
						Toast.makeText(requireActivity(), "获取平台公告信息失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// The list may already have been cleared for page 1 when parsing fails, so the
					// adapter is told to redraw from its current contents.
					e.printStackTrace();
					advisoryAadapter.notifyDataSetChanged();
				}
			}

			public void onStart() {
				super.onStart();
				// Only page 1 shows the progress dialog; later pages rely on the list footer's
				// spinner.
				if (page == 1) {
					ShowProgressDialog(R.string.hsc_progress);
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

		});
	}

	@Override
	public void onRefresh() {
		// The request runs after two seconds, and onLoad stops the pull spinners right after
		// sending it, not when the response arrives.
		handler.postDelayed(() -> {
            page = 1;
            getDataFromIntnet();
            onLoad();
        }, 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {
				// Once all records are loaded, only the spinner is stopped and no request is made.
				if (totalRecord == list.size()) {
					ToastUtils.show(requireContext(), "数据已加载完");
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

	@Override
	public void onDestroy() {
		DismissProgressDialog();
		// Passing null removes every pending task, so a delayed refresh or load-more cannot run
		// after destruction, where requireActivity would throw.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


}
