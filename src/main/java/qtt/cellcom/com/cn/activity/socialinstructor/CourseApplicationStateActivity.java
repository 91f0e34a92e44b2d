/*
 * Shows the result of a course sign-up and, on failure, offers other nearby courses. initData
 * reads the course bean, message and returnCode from the launching intent. A returnCode other than
 * "success" hides the success layout, shows the message in an inflated list header, and fills a
 * paged XListView through getNearbyCourseListItems. Refresh and load-more change the shared page
 * field before re-running that request, and failed requests roll it back. The notice button calls
 * callAccountByCourse for the first course plan of the passed bean, and the success layout's
 * button opens the course order list.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 报名结果
 * 
 */
public class CourseApplicationStateActivity extends FragmentActivityBase implements View.OnClickListener ,XListView.IXListViewListener{

	/** 标题 */
	private Header header;
	/** 报名成功 */
	private LinearLayout mCourseApplicationSuccess;
	/** 查看课程 */
	private Button mLookCourseBtn;
	/** 报名失败 */
	private LinearLayout mCourseApplicationFail;
	/** 附近体育课程的ListVIew */
	private XListView mListview;
	/** XListview 的 Header */
	private View mXListViewHeader;
	/** 提示 */
	private Button mNoticeBtn;
	/** 附近体育课程的Adapter */
	private NearbyCourseAdapter mNearbyCourseAdapter;
	/** 集合数据 */
	private List<CourseProjectListBean> listItems;
	/** 页码 */
	private int page = 1;
	/** 总数 */
	private int totalRecord;
	/** 课程报名传过来的Bean */
	private CourseProjectListBean mCourseProjectListBean;
	/** 提示内容 */
	private TextView mInfotv;
	/** 提示信息 */
	private String info;
	/** 返回成功失败 */
	private String returnCode;
	/** 没有数据的布局 */
	private LinearLayout mNodateLl;
	/** 友盟PageName */
	private String mPageName = "orderSuccess";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_application_state_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// returnCode is set in initData during onCreate, which always runs before onResume, so the
		// analytics page name is settled here; a null returnCode also counts as failure.
		if (!"success".equalsIgnoreCase(returnCode)) {
			mPageName = "orderFail";
		}
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the same page name that onResume started, so both Umeng calls stay paired.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	// 控件
	private void initView() {
		header = (Header) findViewById(R.id.header);
		mCourseApplicationSuccess = (LinearLayout) findViewById(R.id.course_application_success_ll);
		mLookCourseBtn = (Button) findViewById(R.id.look_course_btn);
		mCourseApplicationFail = (LinearLayout) findViewById(R.id.course_application_fail_ll);
		mListview = (XListView) findViewById(R.id.listview);
		// Header
		mXListViewHeader = LayoutInflater.from(this).inflate(R.layout.course_application_state_header, null);
		mNoticeBtn = (Button) mXListViewHeader.findViewById(R.id.notice_btn);
		mInfotv = (TextView) mXListViewHeader.findViewById(R.id.info_tv);
		// 没有内容
		mNodateLl = (LinearLayout) findViewById(R.id.nodatall);
	}

	// 设置数据
	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		// 标题
		header.setTitle("报名结果");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CourseApplicationStateActivity.this.finish();
			}
		});
		// getExtras() must be non-null here; the bean is kept for callAccountByCourse, which reads
		// its first course plan.
		mCourseProjectListBean = (CourseProjectListBean) getIntent().getExtras().getSerializable("CourseProjectListBean");
		info = getIntent().getStringExtra("info");
		
		// 返回成功失败
		String str = getIntent().getStringExtra("returnCode");
		returnCode = str;
		// 失败
		if (!"success".equalsIgnoreCase(str)) {
			mCourseApplicationSuccess.setVisibility(View.GONE);
			mCourseApplicationFail.setVisibility(View.VISIBLE);
			// With an empty info extra, the message text and the notice button keep whatever state
			// the header layout defines.
			if (!TextUtils.isEmpty(info)) {
				mInfotv.setText(info);
				if (info.contains("已满")) {
					mNoticeBtn.setVisibility(View.VISIBLE);
				} else {
					mNoticeBtn.setVisibility(View.GONE);
				}
			}
			// 附近体育课程数据
			mListview.addHeaderView(mXListViewHeader);
			// listItems and the adapter exist only on this path, and onLoadMore and the fetch
			// callbacks dereference them.
			listItems = new ArrayList<CourseProjectListBean>();
			mListview.setPullRefreshEnable(true);
			mNearbyCourseAdapter = new NearbyCourseAdapter(CourseApplicationStateActivity.this, listItems);
			mListview.setAdapter(mNearbyCourseAdapter);
			getNearbyCourseListItems();
		}
	}
	
	// 监听
	private void initListener() {
		mLookCourseBtn.setOnClickListener(this);
		mNoticeBtn.setOnClickListener(this);
		
		//点击进入详情页面
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 1 is excluded and positions whose item is null are ignored; any other
				// item is cast to CourseProjectListBean and passed under the same extra key this
				// activity reads.
				if (position != 1) {
					if (parent.getItemAtPosition(position) != null) {
						Intent intent = new Intent(CourseApplicationStateActivity.this, CourseDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("CourseProjectListBean", (CourseProjectListBean) parent.getItemAtPosition(position));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Finishing after opening the order list removes this result screen from the back stack.
		case R.id.look_course_btn: // 查看课程
			MobclickAgent.onEvent(this, "appliedCourse");
			intent.setClass(CourseApplicationStateActivity.this, CourseOrderActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.notice_btn: // 提醒
			callAccountByCourse();
			MobclickAgent.onEvent(this, "notificationMessage");
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The refetch runs 2 s after the pull. onLoad is called right after the request is sent,
		// so the indicator stops before the response arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getNearbyCourseListItems();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Paging stops once the loaded count equals the server total. For example, with
				// totalRecord 23 and 10 per page, pages 1 to 3 load 10, 20 and 23 items, and the
				// next pull only shows the toast.
				if (totalRecord == listItems.size()) {
					ToastUtils.show(CourseApplicationStateActivity.this, "数据已加载完");
					onLoad();
				} else {
					page++;
					getNearbyCourseListItems();
					onLoad();
				}
			}
		}, 2000);
	}

	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime(TimeUtils.getDate());
	}

	/**
	 * 通知提醒信息：
	 */
	private void callAccountByCourse() {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", PreferencesUtils.getString(this, "resourceId"));
		// Requires the passed bean to have at least one course plan, because only the first plan's
		// course id is sent.
		params.put("socialCourseId", mCourseProjectListBean.getSportCoursePlanList().get(0).getSocialCourseId());
		String url = PreferencesUtils.getString(this, "callAccountByCourse");
		
		// With no stored endpoint, the URL is derived by swapping the path segment in the stored
		// stadium URL; if that segment is absent, the URL is left unchanged.
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(this, "queryStadiumAll");
			url = url.replace("androidstadium/queryStadiumAll", "androidsocialcourse/callAccountByCourse");
		}
		HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			@Override
			public void onSuccess(CellComAjaxResult data) {
				// Only the info text of the first array element is shown, as a toast, whatever the
				// outcome.
				if (!TextUtils.isEmpty(data.getResult())) {
					try {
						JSONArray array = new JSONArray(data.getResult());
						if (array.length() > 0) {
							JSONObject object = array.getJSONObject(0);
							String info = object.optString("info"); // 提示信息
							String returnCode = object.optString("returnCode");// success :成功
																				// failed :失败
							ToastUtils.centerShow(CourseApplicationStateActivity.this, info);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				ToastUtils.centerShow(CourseApplicationStateActivity.this, strMsg);
			}
		});
	}
	
	/**
	 * 获取附近运动课程数据
	 */
	private void getNearbyCourseListItems() {
		String lat = PreferencesUtils.getString(this, "lat");
		String lon = PreferencesUtils.getString(this, "lon");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("lon", lon); // 经度
		params.put("lat", lat); // 纬度
		params.put("sportName", "");
		params.put("pageIndex", "" + page);
		params.put("pageSize", "10");
		String url = PreferencesUtils.getString(CourseApplicationStateActivity.this, "queryAccountCourseList");
		
		if (TextUtils.isEmpty(url)) {
			url = PreferencesUtils.getString(CourseApplicationStateActivity.this, "queryStadiumAll");
			url = url.replace("androidstadium/queryStadiumAll", "androidsocialcourse/queryAccountCourseList");
		}
		
		HttpHelper.getInstances(CourseApplicationStateActivity.this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
			// The progress dialog appears only for the first page, so load-more requests run
			// without it.
			public void onStart() {
				super.onStart();
				if (page == 1) {
					ShowProgressDialog(R.string.hsc_progress);
				}
			}

			@Override
			public void onSuccess(CellComAjaxResult data) {
				// A first-page response replaces the list instead of appending to it, and only
				// this branch dismisses the dialog on success.
				if (page == 1) {
					listItems.clear();
					mNearbyCourseAdapter.notifyDataSetChanged();
					DismissProgressDialog();
				}
				if (!TextUtils.isEmpty(data.getResult())) {
					try {
						// The response is a JSON array parsed with Gson; its first element carries
						// both the page of courses and the total count.
						CourseBean[] mCourseBeans = data.read(CourseBean[].class, CellComAjaxResult.ParseType.GSON);
						CourseBean mCourseBean = Arrays.asList(mCourseBeans).get(0);
						listItems.addAll(mCourseBean.getList());
						mNearbyCourseAdapter.notifyDataSetChanged();
						// The total is parsed as a float before truncating, so a value such as
						// "23.0" becomes 23.
						totalRecord = (int) Float.parseFloat(mCourseBeans[0].getTotalRecord());
						// Load-more stays enabled only while fewer items are loaded than the
						// total, e.g. 20 of 23 enables it and 23 of 23 disables it.
						if (listItems.size() < totalRecord) {
							mListview.setPullLoadEnable(true);
						} else {
							mListview.setPullLoadEnable(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// An empty response with nothing loaded swaps the failure layout for the
					// no-data layout.
					if (listItems.size() < 1) {
						mNodateLl.setVisibility(View.VISIBLE);
						mCourseApplicationFail.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				DismissProgressDialog();
				// Undoing the increment from onLoadMore makes the next load-more retry the same
				// page.
				if (page > 1) {
					page--;
				}
			}
		});
	}
}
