/*
 * Lists courses for one sport in a paged XListView, 10 per page, and falls back to a short
 * recommended list when the search finds nothing. getCourseProjectListItems posts the location,
 * sportName and page to a course-list URL and puts the results into mListItems, which the
 * NearbyCourseAdapter displays. page and totalRecord are the shared paging state; onRefresh and
 * onLoadMore change them before calling that method again. When the screen is opened from
 * CourseDetailsActivity, the course passed as "resourceid" is removed from the results. Tapping a
 * row opens CourseDetailsActivity with that row's bean.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.NearbyCourseAdapter;
import qtt.cellcom.com.cn.bean.CourseBean;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class CourseProjectListActivity extends FragmentActivityBase implements XListView.IXListViewListener{
	private String mPageName = "CourseProjectListActivity";
	private Header header;
	private XListView mXListView;
	/**
	 * page is 1-based. totalRecord is the server's total, set from the page-1 reply and lowered by
	 * one when the current course is excluded.
	 */
	private int page = 1, totalRecord ;
	private NearbyCourseAdapter mNearbyCourseAdapter;

	private List<CourseProjectListBean> mListItems;
	private String mUserId,sportName,fromclass;

	private LinearLayout nodatall,datall;
	private TextView tiptv;
	private View mXListViewHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_list_activity);
		initView();
		initData();
		initListener();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);// 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		/*** 头部标题 **/
		header = (Header) findViewById(R.id.header);
		mXListView = (XListView) findViewById(R.id.listview);
		nodatall = (LinearLayout) findViewById(R.id.nodatall);
		datall = (LinearLayout) findViewById(R.id.datall);
		mXListViewHeader = LayoutInflater.from(this).inflate(R.layout.cg_search_list_header, null);
		tiptv = (TextView) mXListViewHeader.findViewById(R.id.tip_tv);
	}

	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		/*** 得到运动项目的名称 **/
		sportName = getIntent().getStringExtra("title");
		fromclass = getIntent().getStringExtra("fromclass");
		// Opened from CourseDetailsActivity, the screen shows similar courses; otherwise the title
		// is the sport name plus a suffix.
		if (CourseDetailsActivity.class.getName().equals(fromclass)) {
			header.setTitle("相似课程");
		}else {
			header.setTitle(sportName+"课程");
		}
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This tip sits in the header view that is added only above recommendations.
		tiptv.setText("暂无此项目课程");
		mListItems = new ArrayList<>();
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);

		// The adapter shares the mListItems instance, so every change to that list must be
		// followed by notifyDataSetChanged.
		mNearbyCourseAdapter = new NearbyCourseAdapter(this, mListItems);
		mXListView.setAdapter(mNearbyCourseAdapter);

		getCourseProjectListItems();
	}

	public void initListener() {
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows added with addHeaderView return null here, so the check ignores taps on
				// them.
				CourseProjectListBean bean = (CourseProjectListBean) parent.getItemAtPosition(position);
				if (bean != null) {
					Intent intent = new Intent(CourseProjectListActivity.this, CourseDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("CourseProjectListBean", bean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 获取课程项目列表
	 */
	private void getCourseProjectListItems() {
		String lat = PreferencesUtils.getString(this, "lat");
		String lon = PreferencesUtils.getString(this, "lon");

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("lon", lon);
		params.put("lat",lat);
		params.put("sportName",sportName);
		params.put("pageIndex", page+"");
		params.put("pageSize", "10");

		// Uses the stored "queryAccountCourseList" URL, or else derives it from "queryStadiumAll"
		// by swapping the path, for example ".../androidstadium/queryStadiumAll" becomes
		// ".../androidsocialcourse/queryAccountCourseList".
		String mAccountCourseListUrl = PreferencesUtils.getString(CourseProjectListActivity.this, "queryAccountCourseList");
		if (TextUtils.isEmpty(mAccountCourseListUrl)) {
			String mQueryStadiumAllUrl = PreferencesUtils.getString(CourseProjectListActivity.this, "queryStadiumAll");
			mAccountCourseListUrl = mQueryStadiumAllUrl.replace("androidstadium/queryStadiumAll", "androidsocialcourse/queryAccountCourseList");
		}

		HttpHelper.getInstances(this).send(mAccountCourseListUrl, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult obj) {
				// Page 1 replaces the list and closes the dialog opened in onStart; later pages
				// append.
				if (page == 1) {
					mListItems.clear();
					DismissProgressDialog();
				}

				String jsonData = obj.getResult();
				if (!TextUtils.isEmpty(jsonData)) {
					try {
						// The reply is a JSON array whose first element carries the course list
						// and the total count.
						CourseBean[] mCourseBeans = obj.read(CourseBean[].class, CellComAjaxResult.ParseType.GSON);
						List<CourseBean> listOrders = Arrays.asList(mCourseBeans);
						mListItems.addAll(listOrders.get(0).getList());
						if (page == 1) {
							// The total is parsed as a float, then truncated, so "25.0" becomes
							// 25.
							totalRecord = (int) Float.parseFloat(mCourseBeans[0].getTotalRecord());
						}

						if (CourseDetailsActivity.class.getName().equals(fromclass)) {
							CourseProjectListBean mCourseItem = (CourseProjectListBean) getIntent().getSerializableExtra("resourceid");
							if (mCourseItem != null) {
								// Searches only the rows this page added; for page 2 the search
								// starts at index 10. It removes the first match and lowers
								// totalRecord so the load-more checks still agree.
								for (int i = (page-1)*10 ; i < mListItems.size(); i++) {
									if (mCourseItem.getResourceid().equals(mListItems.get(i).getResourceid())) {
										mListItems.remove(i);
										totalRecord--;
										break;
									}
								}

								// If the exclusion empties the list, recommendations are fetched
								// instead, and the adapter refresh below is skipped; the
								// recommendation callback refreshes it.
								if (mListItems.size() <= 0) {
									getRecommendedCourseListItems();
									return;
								}
							}
						}
						mNearbyCourseAdapter.notifyDataSetChanged();
						// Example: with totalRecord 25, 20 loaded rows enable load-more, and 25
						// rows disable it.
						if (mListItems.size() < totalRecord) {
							mXListView.setPullLoadEnable(true);
						} else {
							mXListView.setPullLoadEnable(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mNearbyCourseAdapter.notifyDataSetChanged();
						// A parse failure shows the no-data panel only when nothing was loaded
						// before.
						if (mListItems.size() <= 0) {
							nodatall.setVisibility(View.VISIBLE);
							datall.setVisibility(View.GONE);
						}
					}
				}else {
					// An empty response while the list is empty switches to recommendations.
					if (mListItems.size() <= 0) {
						getRecommendedCourseListItems();
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog appears only for page 1 and is closed in onSuccess or
				// onFailure for that page.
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
					// A failed later page rolls page back, so the next load-more requests the same
					// page again.
					page = page - 1;
				}
			}
		});
	}

	/**
	 * Fetches up to 4 courses with an empty sportName from page 1 and appends them to mListItems.
	 * It then adds the tip header and turns off both pull actions, so the list stays fixed.
	 */
	private void getRecommendedCourseListItems() {
		String lat = PreferencesUtils.getString(this, "lat");
		String lon = PreferencesUtils.getString(this, "lon");

		CellComAjaxParams params = new CellComAjaxParams();
		params.put("lon", lon);
		params.put("lat",lat);
		params.put("sportName","");
		params.put("pageIndex", "1");
		params.put("pageSize", "4");

		String mAccountCourseListUrl = PreferencesUtils.getString(CourseProjectListActivity.this, "queryAccountCourseList");
		if (TextUtils.isEmpty(mAccountCourseListUrl)) {
			String mQueryStadiumAllUrl = PreferencesUtils.getString(CourseProjectListActivity.this, "queryStadiumAll");
			mAccountCourseListUrl = mQueryStadiumAllUrl.replace("androidstadium/queryStadiumAll", "androidsocialcourse/queryAccountCourseList");
		}

		HttpHelper.getInstances(this).send(mAccountCourseListUrl, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult obj) {
				String jsonData = obj.getResult();
				if (!TextUtils.isEmpty(jsonData)) {
					try {
						CourseBean[] mCourseBeans = obj.read(CourseBean[].class, CellComAjaxResult.ParseType.GSON);
						List<CourseBean> listOrders = Arrays.asList(mCourseBeans);
						mListItems.addAll(listOrders.get(0).getList());

						// The header view is added each time this call succeeds.
						mXListView.addHeaderView(mXListViewHeader);
						mXListView.setPullLoadEnable(false);
						mXListView.setPullRefreshEnable(false);

						mNearbyCourseAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
						nodatall.setVisibility(View.VISIBLE);
						datall.setVisibility(View.GONE);
					}
				}else {
					nodatall.setVisibility(View.VISIBLE);
					datall.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 after a 2-second delay. onLoad runs as soon as the request is sent, so
		// the indicator stops before the reply arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getCourseProjectListItems();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Compares exact counts; while they differ, the next page is requested.
				if(totalRecord == mListItems.size() ){
					ToastUtils.show(CourseProjectListActivity.this, "数据已加载完");
					onLoad();
				}else {
					page = page + 1;
					getCourseProjectListItems();
					onLoad();
				}
			}
		}, 2000);
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the current time as the last
	 * refresh time.
	 */
	public void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(TimeUtils.getDate());
	}
}
