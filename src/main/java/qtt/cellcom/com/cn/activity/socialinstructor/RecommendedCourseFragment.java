/*
 * Shows up to ten recommended courses for the location stored in preferences, and opens
 * CourseDetailsActivity for a tapped item. onCreateView runs initView, initData and initListener
 * in that order, because the adapter, the request and the click listener all need the views found
 * first. A single request fills listItems and switches the no-data and data panels. It also asks
 * an optional PedometerInterface to reset its pager height, and it shows a tip when more than four
 * courses arrive. upDategetRecommendedCourseListItems asks again only while the list is still
 * empty.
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

/**
 * 推荐
 * 
 */
public class RecommendedCourseFragment extends FragmentBase {
	/**
	 * Stored on attach without a cast. It is the context for preferences, requests, the adapter
	 * and intents.
	 */
	private Activity mQttMainActivity;

	private MyListView mXListView;
	private TextView mTip;

	/**
	 * Only ever appended to, never cleared. Because of this, a repeat request happens only while
	 * the list is empty, which avoids duplicates.
	 */
	private List<CourseProjectListBean> listItems;
	private NearbyCourseAdapter mNearbyCourseAdapter;
	private LinearLayout nodatall, datall;
	/**
	 * Set through setOnPedometerInterface. It may stay null, so every use checks it first.
	 */
	private PedometerInterface mPedometerInterface;

	public void onAttach(Activity mContext) {
		super.onAttach(mContext);
		mQttMainActivity = mContext;
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nearby_course_fragment_layout,
				null);
		initView(view);
		initData();
		initListener();
		return view;
	}

	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	private void initView(View view) {
		mXListView = (MyListView) view.findViewById(R.id.listview);
		mTip = (TextView) view.findViewById(R.id.tip_tv);
		nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
		datall = (LinearLayout) view.findViewById(R.id.datall);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		listItems = new ArrayList<CourseProjectListBean>();
		mNearbyCourseAdapter = new NearbyCourseAdapter(mQttMainActivity,
				listItems);
		mXListView.setAdapter(mNearbyCourseAdapter);
		getRecommendedCourseListItems();

	}

	/**
	 * 点击事件
	 */
	private void initListener() {
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				PreferencesUtils.getString(mQttMainActivity,
						"resourceId");
				// Only non-null items open the detail screen. The item goes along as a
				// Serializable extra under the key "CourseProjectListBean".
				if (parent.getItemAtPosition(position) != null) {
					Intent intent = new Intent(mQttMainActivity,
							CourseDetailsActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("CourseProjectListBean", (CourseProjectListBean) parent.getItemAtPosition(position));
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 获取推荐课程列表
	 */
	private void getRecommendedCourseListItems() {
		// The stored lat and lon are sent as they are. The request is always for page 1 of 10 with
		// an empty sportName.
		String lat = PreferencesUtils.getString(mQttMainActivity, "lat");
		String lon = PreferencesUtils.getString(mQttMainActivity, "lon");
		CellComAjaxParams params = new CellComAjaxParams();
		params.put("lon", lon);
		params.put("lat", lat);
		params.put("sportName", "");
		params.put("pageIndex", "1");
		params.put("pageSize", "10");
		// The URL comes from its own preference key. If that is empty, it is built from the
		// stadium-query URL by replacing the path.
		String url = PreferencesUtils.getString(mQttMainActivity, "queryAccountCourseList");
		if(TextUtils.isEmpty(url)){
			url = PreferencesUtils.getString(mQttMainActivity, "queryStadiumAll");
			url = url.replace("androidstadium/queryStadiumAll", "androidsocialcourse/queryAccountCourseList");
		}
		HttpHelper.getInstances(mQttMainActivity).send(url,
				params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
					@Override
					public void onSuccess(CellComAjaxResult result) {
						if (!TextUtils.isEmpty(result.getResult())) {
							try {
								CourseBean[] CourseBeans = result.read(CourseBean[].class, CellComAjaxResult.ParseType.GSON);
								// Only the first element's course list is added.
								listItems.addAll(Arrays.asList(CourseBeans).get(0).getList());
								// The panels change only when at least one course is loaded.
								// Otherwise they keep their current state.
								if(listItems!=null && listItems.size() > 0){
									nodatall.setVisibility(View.GONE);
									datall.setVisibility(View.VISIBLE);
									mNearbyCourseAdapter.notifyDataSetChanged();
									if(mPedometerInterface!=null){
										// Asks the registered listener to reset its view pager
										// height with 0 once courses are shown.
										mPedometerInterface.resetViewPagerHeight(0);
									}
									// For example, 7 courses show the tip and 4 do not. At most 10
									// arrive from this single page.
									if (listItems.size() > 4 && listItems.size() <= 10){  //大于4条有查看更多的按钮
										mTip.setVisibility(View.VISIBLE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								// After a parse error, the no-data panel shows only if nothing was
								// loaded before.
								if (listItems.size() == 0) {
									nodatall.setVisibility(View.VISIBLE);
									datall.setVisibility(View.GONE);
								}
							}
						} else {
							nodatall.setVisibility(View.VISIBLE);
							datall.setVisibility(View.GONE);
						}

					}
				});
	}

	
	public void setOnPedometerInterface(PedometerInterface mPedometerInterface){
		this.mPedometerInterface=mPedometerInterface;
	}
	
	/**
	 * Before onCreateView, listItems is null and nothing happens. After a load that returned
	 * courses, nothing is requested again.
	 */
	public void upDategetRecommendedCourseListItems(){
		if(listItems!=null && listItems.size()==0){
			getRecommendedCourseListItems();
		}
	}
}
