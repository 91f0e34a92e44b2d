/*
 * Lists nearby social courses, using the lat and lon values stored in preferences, inside a host
 * activity. onAttach keeps the activity, and onCreateView runs initView, initData and initListener
 * in that order. initData binds listItems to the adapter and fires a single request for the first
 * ten courses. The first element of the parsed CourseBean[] reply supplies the courses, and the
 * panels, the adapter, a tip view and an optional PedometerInterface callback then react to how
 * many there are. Tapping a row opens CourseDetailsActivity with that course, and
 * upDateNearbyCourseListItems reloads only while nothing has been loaded.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.pedometer.PedometerInterface;
import qtt.cellcom.com.cn.adapter.NearbyCourseAdapter;
import qtt.cellcom.com.cn.bean.CourseBean;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.widget.MyListView;

public class NearbyCourseFragment extends FragmentBase {

	private MyListView mXListView;
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView. It serves as the
	 * context for preferences, the adapter, the HTTP helper and intents.
	 */
	private Activity mQttMainActivity;
	private List<CourseProjectListBean> listItems;
	private NearbyCourseAdapter mNearbyCourseAdapter;
	/**
	 * Optional. While it is null, a successful load skips the view-pager height reset.
	 */
	private PedometerInterface mPedometerInterface;
	private TextView mTip;
	private LinearLayout nodatall;
	private LinearLayout datall;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mQttMainActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.nearby_course_fragment_layout, null);
		// initData needs mXListView from initView, and initListener attaches to that same list
		// view, so this order must be kept.
		initView(view);
		initData();
		initListener();
		return view;
	}

	private void initView(View view) {
		mXListView = (MyListView) view
				.findViewById(R.id.listview);
		mTip = (TextView) view.findViewById(R.id.tip_tv);
		nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
		datall = (LinearLayout) view.findViewById(R.id.datall);
	}

	private void initListener() {
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				PreferencesUtils.getString(mQttMainActivity, "resourceId");
				// The cast relies on the adapter holding CourseProjectListBean items. The bean
				// travels in the Bundle as a Serializable under the key "CourseProjectListBean".
				Object selectedObj = parent.getItemAtPosition(position);

				if (selectedObj != null) {
					Intent intent = new Intent(mQttMainActivity,
							CourseDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle
					.putSerializable(
							"CourseProjectListBean",
							(CourseProjectListBean) parent
							.getItemAtPosition(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
	}

	private void initData() {
		listItems = new ArrayList<CourseProjectListBean>();
		mNearbyCourseAdapter = new NearbyCourseAdapter(mQttMainActivity, listItems);
		mXListView.setAdapter(mNearbyCourseAdapter);
		getNearbyCourseListItems();
	}

	public void setOnPedometerInterface(PedometerInterface pedometerInterface) {
		this.mPedometerInterface = pedometerInterface;
	}

	private void getNearbyCourseListItems() {
		String lat = PreferencesUtils.getString(
				mQttMainActivity, "lat");
		String lon = PreferencesUtils.getString(
				mQttMainActivity, "lon");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("sportName", "");
		params.put("cosort", "1");
		// Always asks for page 1 with pageSize 10, so at most ten courses are loaded and no later
		// page is ever requested.
		params.put("pageIndex", "1");
		params.put("pageSize", "10");
		String socialOrderListPath = PreferencesUtils.getString(
				mQttMainActivity, "queryAccountCourseList");
		// Same fallback as the stored-path rule: the queryStadiumAll address is rewritten to the
		// androidsocialcourse/queryAccountCourseList path.
		if (TextUtils.isEmpty(socialOrderListPath)) {
			socialOrderListPath = PreferencesUtils.getString(
					mQttMainActivity, "queryStadiumAll").replace(
					"androidstadium/queryStadiumAll",
					"androidsocialcourse/queryAccountCourseList");
		}
		HttpHelper.getInstances(mQttMainActivity).send(
				socialOrderListPath, params, CellComAjaxHttp.HttpWayMode.POST,
				new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (!TextUtils.isEmpty(result.getResult())) {
							try {
								CourseBean[] mCourseBeans = result
										.read(CourseBean[].class,
												CellComAjaxResult.ParseType.GSON);
								// Only the first array element is read, and its list holds the
								// courses. An empty array throws and is caught below, which shows the
								// no-data panel while nothing is listed.
								CourseBean mCourseBean = Arrays
										.asList(mCourseBeans).get(0);
								// A null list from getList makes addAll throw, which lands in the
								// catch below.
								NearbyCourseFragment.this.listItems
										.addAll(mCourseBean.getList());
								// When the first element carries an empty list, neither panel is
								// touched and both keep their current visibility.
								if (NearbyCourseFragment.this.listItems.size() > 0) {
									NearbyCourseFragment.this.nodatall
											.setVisibility(View.GONE);
									NearbyCourseFragment.this.datall
											.setVisibility(View.VISIBLE);
									mNearbyCourseAdapter.notifyDataSetChanged();
									// 重新设置ViewPage的高度
									if (mPedometerInterface != null) {
										mPedometerInterface
												.resetViewPagerHeight(1);
									}
									// The tip appears only for 5 to 10 items. With 4 items it
									// stays hidden, with 7 it shows, and since pageSize is 10 the
									// upper bound is a full page.
									if (NearbyCourseFragment.this.listItems
											.size() > 4
											&& NearbyCourseFragment.this.listItems
													.size() <= 10) {// 显示提示框
										mTip.setVisibility(View.VISIBLE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Panels switch to no-data only if nothing was loaded, so items
								// from an earlier successful load stay visible after a failed
								// parse.
								if (NearbyCourseFragment.this.listItems.size() == 0) {
									NearbyCourseFragment.this.nodatall
											.setVisibility(View.VISIBLE);
									NearbyCourseFragment.this.datall
											.setVisibility(View.GONE);
								}
							}
						} else {
							NearbyCourseFragment.this.nodatall
									.setVisibility(View.VISIBLE);
							NearbyCourseFragment.this.datall
									.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 列表为空时重新加载附近课程数据
	 */
	public void upDateNearbyCourseListItems() {
		// The null check covers calls made before onCreateView has created the list. Reloading
		// only when the list is empty keeps a second call from appending duplicates.
		if (listItems != null && listItems.size() == 0) {
			getNearbyCourseListItems();
		}
	}
}
