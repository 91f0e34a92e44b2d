/*
 * Shows a paged, pull-to-refresh list of the user's course orders requested with status "11",
 * inside CourseOrderActivity. initDate sets up the no-data panel, the XListView and an adapter
 * over listItems, then loads page 1. queryAccountCourseOrder posts the current page at five orders
 * per page, replaces listItems on page 1 or appends on later pages, and stores totalRecord. It
 * allows load-more only while fewer items than totalRecord are held. onRefresh, onLoadMore and
 * upView all load by setting page and then calling queryAccountCourseOrder.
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

public class PendingAppraiseOrderFragment extends FragmentBase implements XListView.IXListViewListener{

	private List<CourseOrderBean> listItems;
	private XListView listView;
	private CourseOrderActivity mCourseOrderActivity;
	private CourseOrderAdapter mCourseOrderAdapter;
	/**
	 * This is a 1-based page index. onLoadMore raises it before requesting, and a failed request
	 * on a later page lowers it again.
	 */
	private int page = 1;
	private String userId = "";
	/**
	 * This is the server's total count for the status, used both to enable load-more and to stop
	 * it.
	 */
	private int totalRecord;
	private LinearLayout nodatall;
	private LinearLayout datall;
	/* 页面统计需要 */
	private String mPageName = "PendingAppraiseOrderFragment";
	private ImageView mNoDataPictrue;
	private TextView mNoDataTip;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity.
		mCourseOrderActivity = (CourseOrderActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.grzx_wddd_wzf_activity, null);
		initDate(mView);
		return mView;
	}

	public void onPause() {
		super.onPause();
		// 友盟页面统计相关
		MobclickAgent.onPageEnd(mPageName);
	}

	public void onResume() {
		super.onResume();
		// 友盟页面统计相关
		MobclickAgent.onPageStart(mPageName);
	}

	public void initDate(View mView) {

		nodatall = (LinearLayout) mView.findViewById(R.id.nodatall);
		datall = (LinearLayout) mView.findViewById(R.id.datall);
		listView = (XListView) mView.findViewById(R.id.listview);
		// userId is read once when the view is created, and every later page and refresh request
		// reuses that value.
		userId = PreferencesUtils.getString(mCourseOrderActivity,
				"resourceId");
		mNoDataPictrue = (ImageView) mView.findViewById(R.id.no_data_pictrue_iv);
		mNoDataTip = (TextView) mView.findViewById(R.id.no_data_tip_tv);
		mNoDataPictrue.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.no_course_mark));
		mNoDataTip.setText("暂无此状态下的课程");
		listItems = new ArrayList<CourseOrderBean>();
		// Pull-to-refresh is on from the start, while pull-to-load is switched only by the reply,
		// depending on totalRecord.
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		mCourseOrderAdapter = new CourseOrderAdapter(mCourseOrderActivity, listItems);
		listView.setAdapter(mCourseOrderAdapter);
		queryAccountCourseOrder();
	}

	private void queryAccountCourseOrder() {
		String apiPath = PreferencesUtils.getString(mCourseOrderActivity, "queryAccountCourseOrder");
		if (TextUtils.isEmpty(apiPath)) {
			apiPath = PreferencesUtils.getString(mCourseOrderActivity, "queryStadiumAll").replace(
							"androidstadium/queryStadiumAll",
							"androidsocialcourse/queryAccountCourseOrder");
		}

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("status", "11");
		params.put("userId", userId);
		params.put("mobilephone", PreferencesUtils.getString(mCourseOrderActivity, "mobilePhone"));
		params.put("pageSize", "5");
		// With five per page, page 3 asks for roughly the 11th to 15th orders.
		params.put("pageIndex", page + "");
		HttpHelper.getInstances(mCourseOrderActivity).send(apiPath
				, params
				, CellComAjaxHttp.HttpWayMode.POST
				, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

					@Override
					public void onStart() {
						super.onStart();
                        if(page == 1){
                            isAdded();
                        }
					}

					@Override
					public void onSuccess(CellComAjaxResult result) {
						try {
                            // Clearing on page 1 before adding makes a refresh replace the list
                            // instead of appending duplicates.
                            if(page == 1 && isAdded()){
                                listItems.clear();
                            }
							// An empty body shows the no-data panel even on later pages, while
							// items already held stay in listItems.
							if (TextUtils.isEmpty(result.getResult())) {
								nodatall.setVisibility(View.VISIBLE);
								datall.setVisibility(View.GONE);
							} else {
								datall.setVisibility(View.VISIBLE);
								nodatall.setVisibility(View.GONE);
								CourseOrderParentBean[] mCourseOrderParentBeans = result
										.read(
												CourseOrderParentBean[].class,
												CellComAjaxResult.ParseType.GSON);
								// The total arrives as text and goes through Float before
								// truncation, so "12.0" becomes 12.
								totalRecord = (int) Float
										.parseFloat(mCourseOrderParentBeans[0]
												.getTotalRecord());
								listItems.addAll(mCourseOrderParentBeans[0]
										.getList());
								mCourseOrderAdapter.notifyDataSetChanged();

								// For example, with totalRecord 12, page 2 leaves 10 items and
								// load-more stays on, while page 3 reaches 12 and turns it off.
								if (listItems.size() < totalRecord) {
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// After a parse failure the adapter is still notified, so a list
							// cleared on page 1 shows as empty.
							mCourseOrderAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(Throwable error, String message) {
						super.onFailure(error, message);
                        if(page == 1){
                            isAdded();
                        } else {
                            // Undoing the increment from onLoadMore makes the next load-more retry
                            // the same page.
                            page--;
                        }
					}
				});
	}

	@Override
	public void onRefresh() {
		// onLoad runs right after the request is sent, so the refresh header stops about 2000 ms
		// after the pull without waiting for the reply.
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
				// Equality means every record is already held, so no request is sent and only a
				// toast is shown.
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
	 * Stops both the refresh and the load-more indicators, and stamps the header with
	 * TimeUtils.getDate().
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
	 * 刷新UI
	 */
	public void upView(){
		// Reloads from page 1 at once, without the two-second delay or the indicator handling that
		// onRefresh uses.
		page = 1;
		queryAccountCourseOrder();
	}
}
