/*
 * Shows the sign-in records of one social course, chosen by the socialCourseId intent extra.
 * onCreate inflates the layout, then initView looks up the header, the list and the two panels.
 * initData wires the header buttons, binds the adapter to the shared mListItems list and fires one
 * POST request. Its callback parses the reply into CourseSignRecordBean entries, appends them to
 * mListItems, and switches between the data panel and the no-data panel. onResume and onPause pair
 * the MobclickAgent page start and end calls under mPageName.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.CourseSignRecordAdapter;
import qtt.cellcom.com.cn.bean.CourseSignRecordBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyListView;

public class CourseSignRecordActivity extends FragmentActivityBase {

	private String socialCourseId;
	/**
	 * The same list instance is handed to the adapter in initData and filled by the request
	 * callback, so it must not be reassigned afterwards or the adapter would keep showing the old
	 * list.
	 */
	private List mListItems;
	private CourseSignRecordAdapter mCourseSignRecordAdapter;
	private MyListView mXliListView;
	private LinearLayout nodatall;
	private LinearLayout datall;
	private Header header;
	/* 页面统计需要 */
	private String mPageName = "CourseSignRecordActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_sign_record_activity);
		// initView must run first, because initData dereferences header and mXliListView, which
		// would still be null otherwise.
		initView();
		initData();
	}

	public void onResume() {
		super.onResume();
		// 友盟页面统计相关
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		// 友盟页面统计相关
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	private void initView() {
		header = (Header) findViewById(R.id.header);
		mXliListView = (MyListView) findViewById(R.id.listview);
		nodatall = (LinearLayout) findViewById(R.id.nodatall);
		datall = (LinearLayout) findViewById(R.id.datall);
	}

	private void initData() {
		MyUtil.statusBarTheme(CourseSignRecordActivity.this, true, "#01b8fc");
		header.setTitle("签到记录");
		header.setLeftImageVewRes(R.drawable.head_left_return,
				new View.OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						CourseSignRecordActivity.this.finish();
					}
				});
		header.setRightImageViewRes(R.drawable.circle_question_questionmark,
				new View.OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						MobclickAgent.onEvent(CourseSignRecordActivity.this,
								"help");
						// 展示帮助对话框
						SelStadiumTools
								.showTipDislog(
										CourseSignRecordActivity.this,
										"",
										"1、由教练现场统一进行点名签到操作。\n 2、若未能准时参加课程，一律记为缺勤处理，扣减信用值3分。",
										"知道了",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The dialog is held in the static
												// SelStadiumTools.dialog field. Clearing the field
												// after dismissing it makes a repeated tap find null
												// and do nothing.
												if (SelStadiumTools.dialog != null) {
													SelStadiumTools.dialog
															.dismiss();
													SelStadiumTools.dialog = null;
												}
											}
										});
					}
				});

		// If the extra is absent, getStringExtra returns null, and that null is what gets sent as
		// socialCourseId.
		socialCourseId = getIntent().getStringExtra("socialCourseId");
		mListItems = new ArrayList();
		mCourseSignRecordAdapter = new CourseSignRecordAdapter(
				CourseSignRecordActivity.this, mListItems);
		mXliListView.setAdapter(mCourseSignRecordAdapter);
		// The list loads once per activity creation, with no paging or refresh, so each successful
		// reply is shown as a single batch.
		getCourseProjectListItems();
	}

	private void getCourseProjectListItems() {
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("userId", PreferencesUtils.getString(
				CourseSignRecordActivity.this, "resourceId"));
		params.put("mobilephone", PreferencesUtils.getString(
				CourseSignRecordActivity.this, "mobilePhone"));
		params.put("socialCourseId", socialCourseId);
		String socialOrderListPath = PreferencesUtils.getString(
				CourseSignRecordActivity.this, "accountQueryCoursePlanSign");
		// Falls back to rewriting the stored queryStadiumAll address. For example,
		// "<host>/androidstadium/queryStadiumAll" becomes
		// "<host>/androidsocialcourse/accountQueryCoursePlanSign".
		if (TextUtils.isEmpty(socialOrderListPath)) {
			socialOrderListPath = PreferencesUtils.getString(
					CourseSignRecordActivity.this, "queryStadiumAll").replace(
					"androidstadium/queryStadiumAll",
					"androidsocialcourse/accountQueryCoursePlanSign");
		}
		HttpHelper.getInstances(CourseSignRecordActivity.this).send(
				socialOrderListPath, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						// The progress dialog opened in onStart is closed here and in onFailure,
						// so it disappears whichever way the request ends.
						DismissProgressDialog();
						if (!TextUtils.isEmpty(result.getResult())) {
							try {
								// Panels switch before parsing. A parse failure switches back to
								// the no-data panel.
								CourseSignRecordActivity.this.nodatall
										.setVisibility(View.GONE);
								CourseSignRecordActivity.this.datall
										.setVisibility(View.VISIBLE);
								CourseSignRecordBean[] mCourseProjectListBeans = result
										.read(CourseSignRecordBean[].class,
												CellComAjaxResult.ParseType.GSON);
								// Entries are appended to the existing list rather than replacing
								// it, and the adapter sees them only after notifyDataSetChanged.
								mListItems
										.addAll(Arrays
												.asList(mCourseProjectListBeans));
								mCourseSignRecordAdapter
										.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
								CourseSignRecordActivity.this.nodatall
										.setVisibility(View.VISIBLE);
								CourseSignRecordActivity.this.datall
										.setVisibility(View.GONE);
							}
						} else {
							// An empty reply body is treated as having no records.
							CourseSignRecordActivity.this.nodatall
									.setVisibility(View.VISIBLE);
							CourseSignRecordActivity.this.datall
									.setVisibility(View.GONE);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						ShowProgressDialog(R.string.hsc_progress);
					}

					@Override
					public void onFailure(Throwable error, String message) {
						super.onFailure(error, message);
						DismissProgressDialog();
						// A failed request only shows the message as a toast and leaves both
						// panels as they were.
						ToastUtils.centerShow(CourseSignRecordActivity.this,
								message);
					}
				});
	}
}
