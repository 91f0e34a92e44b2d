/*
 * Shows the current user's course orders in a paged, pull-to-refresh list, always requested with
 * status "10". The view setup reads the user id, binds an adapter to one shared list and asks for
 * page 1. Each response replaces the list on page 1 or appends to it on later pages. It then shows
 * the load-more footer only while the list is shorter than the server's total. Refresh and
 * load-more wait two seconds, move the page counter, send a new request and stop the list's
 * indicators. The host must be a CourseOrderActivity, which every request and toast uses as its
 * context.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.CourseOrderAdapter;
import qtt.cellcom.com.cn.bean.CourseOrderBean;
import qtt.cellcom.com.cn.bean.CourseOrderParentBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class AllCourseOrderFragment extends FragmentBase implements XListView.IXListViewListener {
	private CourseOrderActivity mCourseOrderActivity;
	private LinearLayout nodatall;// 无数据的时候
	private LinearLayout datall;// 有数据的时候
	private XListView listView;
	private List<CourseOrderBean> listItems;
	private CourseOrderAdapter mCourseOrderAdapter;// 课程订单适配器
	private ImageView mNoDataPictrue;
	private TextView mNoDataTip;
	/**
	 * One-based page index: load-more adds one, refresh and upView reset it to 1, and a failed
	 * later page subtracts one so the next attempt asks for the same index again.
	 */
	private int page = 1;// 页
	/**
	 * Total from the last successful response, compared with listItems.size() to decide whether
	 * more pages remain.
	 */
	private int totalRecord;// 返回信息总条数
	private String userId = "";// 用户
	private String mPageName = "AllCourseOrderFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		mCourseOrderActivity = (CourseOrderActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View accountView = inflater.inflate(R.layout.grzx_wddd_wzf_activity, null);
		initDate(accountView);
		return accountView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	public void initDate(View accountView) {
		nodatall = (LinearLayout) accountView.findViewById(R.id.nodatall);
		datall = (LinearLayout) accountView.findViewById(R.id.datall);
		listView = (XListView) accountView.findViewById(R.id.listview);
		mNoDataPictrue = (ImageView) accountView.findViewById(R.id.no_data_pictrue_iv);
		mNoDataTip = (TextView) accountView.findViewById(R.id.no_data_tip_tv);
		mNoDataPictrue.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.no_course_mark));
		mNoDataTip.setText("暂无此状态下的课程");
		// The user id is read only once, here, and every later request reuses it.
		userId = PreferencesUtils.getString(mCourseOrderActivity, "resourceId");
		listItems = new ArrayList<CourseOrderBean>();
		listView.setPullRefreshEnable(true);
		// 设置监听器
		listView.setXListViewListener(this);
		// The adapter holds this same listItems object, so the in-place clear and addAll plus
		// notifyDataSetChanged refresh the rows; assigning a new list to the field would leave the
		// adapter showing the old one.
		mCourseOrderAdapter = new CourseOrderAdapter(mCourseOrderActivity, listItems);
		listView.setAdapter(mCourseOrderAdapter);
		queryAccountCourseOrder();
	}

	/**
	 * 查询课程订单
	 */
	private void queryAccountCourseOrder() {
		// A stored order-query URL wins; without one, the URL is derived from the stored
		// stadium-query URL by swapping its path segment for the course-order one.
		String queryAccountCourseOrderPreStr = PreferencesUtils.getString(mCourseOrderActivity, "queryAccountCourseOrder");
		String requestUrl = "";
		if (TextUtils.isEmpty(queryAccountCourseOrderPreStr)) {
			String queryStadiumAllPrefsStr = PreferencesUtils.getString(mCourseOrderActivity, "queryStadiumAll");
			requestUrl = queryStadiumAllPrefsStr.replace("androidstadium/queryStadiumAll",
					"androidsocialcourse/queryAccountCourseOrder");
		} else {
			requestUrl = queryAccountCourseOrderPreStr;
		}

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("status", "10");// 状态
		params.put("mobilephone", PreferencesUtils.getString(mCourseOrderActivity, "mobilePhone"));
		params.put("userId", userId);
		params.put("pageSize", "5");
		// The page goes out as a string alongside a fixed page size of 5.
		params.put("pageIndex", "" + page);
		HttpHelper.getInstances(mCourseOrderActivity).send(requestUrl, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

			@Override
			public void onSuccess(CellComAjaxResult result) {
				try {
					if (page == 1) {
						// 还在这个页面上
						if (isAdded())
							listItems.clear();
					}
					// An empty body shows the no-data panel, but on a later page the rows already
					// loaded stay in listItems behind it.
					if (TextUtils.isEmpty(result.getResult())) {
						nodatall.setVisibility(View.VISIBLE);
						datall.setVisibility(View.GONE);
					} else {
						datall.setVisibility(View.VISIBLE);
						nodatall.setVisibility(View.GONE);

						List<CourseOrderParentBean> courseOrderParentBeanList = Arrays.asList(result.read(
								CourseOrderParentBean[].class, CellComAjaxResult.ParseType.GSON));
						// The total comes as a numeric string that may carry a fraction, so it is
						// parsed as a float and truncated, e.g. "12.0" gives 12. Only the first
						// parent bean is read. An empty array throws here, and the catch below
						// shows the list as it then stands.
						totalRecord = (int) Float.parseFloat(courseOrderParentBeanList.get(0).getTotalRecord());
						listItems.addAll(courseOrderParentBeanList.get(0).getList());
						mCourseOrderAdapter.notifyDataSetChanged();
						// For example, with a total of 12, two pages give 10 rows and 10 < 12
						// keeps the footer; a third page reaching 12 hides it.
						if (listItems.size() < totalRecord) {
							// 展示加载尾布局
							listView.setPullLoadEnable(true);
						} else {
							// 隐藏加载尾布局
							listView.setPullLoadEnable(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Redraws so a list just cleared for page 1 is shown, and falls back to the
					// no-data panel only when nothing is left to show.
					mCourseOrderAdapter.notifyDataSetChanged();
					if (listItems.isEmpty()) {
						nodatall.setVisibility(View.VISIBLE);
						datall.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if (page == 1) {
					isAdded();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if (page == 1) {
					isAdded();
				} else {
					// Undoes the increment from onLoadMore so the failed page is not skipped.
					page--;
				}
				ToastUtils.show(mCourseOrderActivity, strMsg);
			}
		});
	}

	@Override
	public void onRefresh() {
		// onLoad runs right after the request is sent, not when it answers, so the refresh
		// indicator stops before the new data arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				queryAccountCourseOrder();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only an exact match with the total counts as finished; otherwise the next page
				// is requested.
				if (totalRecord == listItems.size()) {
					ToastUtils.show(mCourseOrderActivity, "数据已加载完");
					onLoad();
				} else {
					page++;
					queryAccountCourseOrder();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Shared by refresh and load-more: stops both indicators and stamps the refresh time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtils.getDate());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reloads from page 1, so the list is replaced rather than appended to.
	 */
	public void upView() {
		// Public entry point for other code to reload the list without a pull gesture.
		page = 1;
		queryAccountCourseOrder();
	}
}
