/*
 * Shows every appraisal of one course: the course's attitude, description-match and overall scores
 * come from the CourseProjectListBean passed in the launching intent, and the comments below are
 * fetched page by page from the server. queryCourseCommentList is the only loader; onCreate calls
 * it for page 1, onRefresh resets to page 1 and onLoadMore moves to the next page. Its callback
 * either replaces the list (page 1) or appends to it, and records the total count. The page and
 * totalRecord fields are shared between those paths and decide whether load-more stays enabled.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import qtt.cellcom.com.cn.adapter.CourseAppraisesAdapter;
import qtt.cellcom.com.cn.bean.CourseCommentParentBean;
import qtt.cellcom.com.cn.bean.CourseProjectListBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.MyRatingBar;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 全部评价
 */

public class CourseAppraisesDetailsActivity extends FragmentActivityBase implements XListView.IXListViewListener {
    private Header header; // 标题
    private MyRatingBar mCoachAttitudeScoreRb; // 教练态度评分RB
    private TextView mCoachAttitudeScore; // 教练态度评分
    private MyRatingBar mDescriptionScoreRb; // 课程描述相符RB
    private TextView mDescriptionScore; // 课程描述相符
    private TextView mComprehensiveScore; // 综合评分
    private XListView mXliListView; // 评价列表
    /**
     * Same list instance the adapter was built with, so onSuccess edits it in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List mListItems;
    private CourseAppraisesAdapter mCourseAppraisesAdapter; // 评价适配器
    private CourseProjectListBean mCourseProjectListBean;
    /**
     * 1-based index sent as pageIndex; set to 1 by onRefresh, increased by onLoadMore and reduced
     * again by onFailure when a later page fails.
     */
    private int page = 1; // 当前添加到第几页
    /**
     * Total count from the latest successful response; onLoadMore compares it with the list size
     * to decide whether another request is needed.
     */
    private int totalRecord; // 总记录数
    private String mPageName = "CourseAppraisesDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_appraises_details_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        header = (Header) findViewById(R.id.header);
        mComprehensiveScore = (TextView) findViewById(R.id.comprehensive_score_tv);
        // 教练态度评分
        mCoachAttitudeScore = (TextView) findViewById(R.id.coach_attitude_score_tv);
        // 教练态度评分RB
        mCoachAttitudeScoreRb = (MyRatingBar) findViewById(R.id.coach_attitude_score_rb);
        // 课程描述相符
        mDescriptionScore = (TextView) findViewById(R.id.description_score_tv);
        // 课程描述相符RB
        mDescriptionScoreRb = (MyRatingBar) findViewById(R.id.description_score_rb);
        mXliListView = (XListView) findViewById(R.id.listview);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        // The extras must hold this bean, or this line throws; its scores fill the header and its
        // first course plan supplies the id for every comment query.
        mCourseProjectListBean = (CourseProjectListBean) getIntent().getExtras().getSerializable("CourseProjectListBean");
        header.setTitle("全部评价");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CourseAppraisesDetailsActivity.this.finish();
            }
        });
        mListItems = new ArrayList();
        mXliListView.setPullRefreshEnable(true);
        mXliListView.setXListViewListener(this);
        mCourseAppraisesAdapter = new CourseAppraisesAdapter(this, mListItems);
        mXliListView.setAdapter(mCourseAppraisesAdapter);
        // Indicator mode makes both bars display-only, so the user cannot change the shown scores.
        mCoachAttitudeScoreRb.setIsIndicator(true);
        mDescriptionScoreRb.setIsIndicator(true);
        // 教练态度
        if (!TextUtils.isEmpty(mCourseProjectListBean.getComAttitude())) {
            // 教练态度评分RB
            mCoachAttitudeScoreRb.setStarRating(Float.parseFloat(mCourseProjectListBean.getComAttitude()));
            // Parsing before display normalises the text, e.g. "4" is shown as "4.0"; a
            // non-numeric string would throw here.
            mCoachAttitudeScore.setText("" + Float.parseFloat(mCourseProjectListBean.getComAttitude()));
        } else {
            // With no score the text reads "0.0" and the rating bar is left as the layout set it.
            mCoachAttitudeScore.setText("0.0");
        }
        // 课程描述相符
        if (!TextUtils.isEmpty(mCourseProjectListBean.getComConform())) {
            // 课程描述相符RB
            mDescriptionScoreRb.setStarRating(Float.parseFloat(mCourseProjectListBean.getComConform()));
            mDescriptionScore.setText("" + Float.parseFloat(mCourseProjectListBean.getComConform()));
        } else {
            mDescriptionScore.setText("0.0");
        }
        // 综合评分
        String comCourse = mCourseProjectListBean.getComCourse();
        // The overall score has text only; there is no rating bar for it.
        if (!TextUtils.isEmpty(comCourse)) {
            mComprehensiveScore.setText("" + Float.parseFloat(comCourse));
        } else {
            mComprehensiveScore.setText("0.0");
        }
        // Runs with page still 1, so onStart shows the progress dialog and onSuccess clears the
        // list.
        queryCourseCommentList();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
    }


    @Override
    public void onRefresh() {
        // After a 2 second delay the list restarts at page 1; onLoad runs right after the request
        // is sent, so the pull indicator stops before the reply arrives.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                queryCourseCommentList();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No request is made once every record is loaded, e.g. total 12 with pages of 5
                // gives sizes 5, 10, 12 and the fourth pull only shows the toast.
                if (totalRecord == mListItems.size()) {
                    ToastUtils.show(CourseAppraisesDetailsActivity.this, "数据已加载完");
                    onLoad();
                } else {
                    // The page advances before the request and steps back if that request fails.
                    page++;
                    queryCourseCommentList();
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * 结束刷新
     */
    public void onLoad() {
        mXliListView.stopRefresh();
        mXliListView.stopLoadMore();
        // Stamps the pull header with the time the indicators were stopped.
        mXliListView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * 获取课程评价列表数据
     */
    @SuppressWarnings("deprecation")
    private void queryCourseCommentList() {
        CellComAjaxParams params = new CellComAjaxParams();
        // The user id comes from the "resourceId" preference.
        params.put("userId", PreferencesUtils.getString(CourseAppraisesDetailsActivity.this, "resourceId"));
        params.put("pageIndex", page + "");
        // Fixed page size of 5; with totalRecord it sets how many pulls are needed.
        params.put("pageSize", "5");
        // Only the first course plan's id is sent, so the plan list must not be empty.
        params.put("socialCourseId", mCourseProjectListBean.getSportCoursePlanList().get(0).getSocialCourseId());
        String mQueryCourseCommentList = PreferencesUtils.getString(CourseAppraisesDetailsActivity.this, "queryCourseCommentList");
        // With no stored URL for this call, the stored stadium-list URL is reused with its path
        // swapped for the comment-list path.
        if (TextUtils.isEmpty(mQueryCourseCommentList))
            mQueryCourseCommentList = PreferencesUtils.getString(CourseAppraisesDetailsActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialcourse/queryCourseCommentList");
        HttpHelper.getInstances(CourseAppraisesDetailsActivity.this).send(mQueryCourseCommentList, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        // A page 1 reply replaces the list and closes the dialog opened in
                        // onStart; replies for later pages only append.
                        if (page == 1) {
                            mListItems.clear();
                            mCourseAppraisesAdapter.notifyDataSetChanged();
                            DismissProgressDialog();
                        }
                        // An empty body adds nothing, leaving page 1 empty because it was cleared
                        // above.
                        if (!TextUtils.isEmpty(result.getResult())) {
                            try {
                                CourseCommentParentBean[] courseBeans = result.read(
                                        CourseCommentParentBean[].class, CellComAjaxResult.ParseType.GSON);
                                // Only the first element of the response array is read; its
                                // comments are appended to the shared list.
                                mListItems.addAll(Arrays.asList(courseBeans).get(0).getList());
                                mCourseAppraisesAdapter.notifyDataSetChanged();
                                /**
                                 * 获取总记录数
                                 */
                                totalRecord = (int) Float.parseFloat((courseBeans[0].getTotalRecord()));
                                // Load-more stays on only while fewer items than the total are
                                // held.
                                if (mListItems.size() < totalRecord) {
                                    mXliListView.setPullLoadEnable(true);
                                } else {
                                    mXliListView.setPullLoadEnable(false);
                                }

                            } catch (Exception e) {
                                // Parse errors are only printed; whatever was changed before the
                                // exception stays as it is.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows a dialog; later pages rely on the list's own
                        // load-more footer.
                        if (page == 1)
                            ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // The failure message is shown to the user in a long toast.
                        Toast.makeText(CourseAppraisesDetailsActivity.this, strMsg, Toast.LENGTH_LONG).show();
                        if (page == 1)
                            DismissProgressDialog();
                        // Undoes the step made by onLoadMore, so the next pull asks for the same
                        // page again.
                        if (page > 1)
                            page--;
                    }
                });
    }
}
