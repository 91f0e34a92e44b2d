/*
 * Lists the plan entries of one course. It reads the CourseProjectListBean passed in the start
 * Intent under "CourseProjectListBean" and gives its getSportCoursePlanList to a
 * CoursePlanListAdapter on an XListView. Page start and end are reported to MobclickAgent in
 * onResume and onPause.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.os.Bundle;
import android.view.View;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.CoursePlanListAdapter;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class CoursePlanListActivity extends FragmentActivityBase{
	/**
	 * The page name is reported to analytics; onPageStart in onResume is paired with onPageEnd in
	 * onPause.
	 */
	private String mPageName = "CoursePlanListActivity";
	private Header header;
	private XListView mXliListView;
	private CoursePlanListAdapter mCourseListAdapter;
	private CourseProjectListBean mCourseProjectListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_list_activity);
		initView();
		initData();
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
		mXliListView = (XListView) findViewById(R.id.listview);
	}

	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		/*** 头部标题 **/
		header.setTitle("课程表");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The start Intent must carry extras holding this bean. Without them, getExtras returns
		// null and the next line throws NullPointerException.
		Bundle bundle = getIntent().getExtras();
		mCourseProjectListBean = (CourseProjectListBean) bundle.getSerializable("CourseProjectListBean");
		mCourseListAdapter = new CoursePlanListAdapter(this, mCourseProjectListBean.getSportCoursePlanList());
		mXliListView.setAdapter(mCourseListAdapter);
	}
}
