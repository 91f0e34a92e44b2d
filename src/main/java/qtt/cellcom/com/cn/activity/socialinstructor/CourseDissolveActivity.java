/*
 * Lists nearby courses under a header that says the course was dissolved, and opens a course's
 * details when one is tapped. getCourseProjectListItems sends the stored latitude and longitude
 * with a page index. Its callback either replaces the list (page 1) or appends to it, and stores
 * the total count. onCreate loads page 1, onRefresh reloads from page 1 and onLoadMore requests
 * the next page until the list size reaches that total.
 */
package qtt.cellcom.com.cn.activity.socialinstructor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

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

/**
 * 课程已解散
 */

public class CourseDissolveActivity extends FragmentActivityBase implements XListView.IXListViewListener {
    private Header header; // 标题
    private XListView mXListView; // 周边课程(课程已解散)
    /**
     * Extra view inflated once and placed above the courses, so it takes list positions ahead of
     * them.
     */
    private View mXListViewHeader; // 列表头
    /**
     * Same list instance given to the adapter; the callback clears or extends it and then notifies
     * the adapter.
     */
    private List<CourseProjectListBean> mListItems;
    private NearbyCourseAdapter mNearbyCourseAdapter; // 周边课程适配器
    /**
     * 1-based index sent as pageIndex; reset by onRefresh, increased by onLoadMore, decreased when
     * a later page fails.
     */
    private int page = 1; // 当前添加到第几页
    /**
     * Total from the last successful reply; compared with the list size in onLoadMore.
     */
    private int totalRecord; // 总记录数
    private String mPageName = "similarClass_Cancel";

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
    @SuppressLint("InflateParams")
    private void initView() {
        header = (Header) findViewById(R.id.header);
        mXListView = (XListView) findViewById(R.id.listview);
        // Inflated with no parent because the list takes ownership of it when it is added as a
        // header.
        mXListViewHeader = LayoutInflater.from(CourseDissolveActivity.this).inflate(R.layout.course_dissolve_activity, null);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        MyUtil.statusBarTheme(this, true,"#01b8fc");
        // The header is added before setAdapter, which older Android versions require for header
        // views to appear.
        mXListView.addHeaderView(mXListViewHeader);
        header.setTitle("课程已解散");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CourseDissolveActivity.this.finish();
            }
        });
        mListItems = new ArrayList<CourseProjectListBean>();
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        mNearbyCourseAdapter = new NearbyCourseAdapter(this, mListItems);
        mXListView.setAdapter(mNearbyCourseAdapter);
        getCourseProjectListItems();
    }

    /**
     * 初始化监听器
     */
    public void initListener() {
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // Positions count header views too, so the item is read through getItemAtPosition;
                // position 1 and positions with no item (headers) start nothing.
                if (position != 1 && (arg0.getItemAtPosition(position) != null)) {
                    Intent intent = new Intent(CourseDissolveActivity.this,
                            CourseDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CourseProjectListBean",
                            (CourseProjectListBean) arg0.getItemAtPosition(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * 获取课程列表数据
     */
    @SuppressWarnings("deprecation")
    private void getCourseProjectListItems() {
        // Stored coordinates are sent as they are, and they order the results by nearness.
        String lat = PreferencesUtils.getString(CourseDissolveActivity.this, "lat"); // 获取当前纬度
        String lon = PreferencesUtils.getString(CourseDissolveActivity.this, "lon"); // 获取当前经度
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("lon", lon);
        params.put("lat", lat);
        // An empty sport name and pages of 10 are always requested.
        params.put("sportName", "");
        params.put("pageIndex", page + "");
        params.put("pageSize", "10");
        String mQueryAccountCourseList = PreferencesUtils.getString(CourseDissolveActivity.this, "queryAccountCourseList");
        // With no stored URL for this call, the stored stadium-list URL is reused with its path
        // replaced by the course-list path.
        if (TextUtils.isEmpty(mQueryAccountCourseList))
            mQueryAccountCourseList = PreferencesUtils.getString(CourseDissolveActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidsocialcourse/queryAccountCourseList");
        HttpHelper.getInstances(CourseDissolveActivity.this).send(mQueryAccountCourseList, params,
                CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        // A page 1 reply replaces the list and closes the dialog shown in onStart;
                        // later pages only append.
                        if (page == 1) {
                            mListItems.clear();
                            mNearbyCourseAdapter.notifyDataSetChanged();
                            DismissProgressDialog();
                        }
                        // An empty body adds nothing; on page 1 the list has already been cleared.
                        if (!TextUtils.isEmpty(result.getResult())) {
                            try {
                                CourseBean[] courseBeans = result.read(
                                        CourseBean[].class, CellComAjaxResult.ParseType.GSON);
                                // Only the first element of the response array is used; its
                                // courses are appended.
                                mListItems.addAll(Arrays.asList(courseBeans).get(0).getList());
                                mNearbyCourseAdapter.notifyDataSetChanged();
                                /**
                                 * 获取总记录数
                                 */
                                totalRecord = (int) Float.parseFloat((courseBeans[0].getTotalRecord()));
                                // Load-more is enabled only while fewer courses than the total are
                                // held.
                                if (mListItems.size() < totalRecord) {
                                    mXListView.setPullLoadEnable(true);
                                } else {
                                    mXListView.setPullLoadEnable(false);
                                }

                            } catch (Exception e) {
                                // Parse errors are only printed; changes made before the exception
                                // remain.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog appears only for the first page.
                        if (page == 1)
                            ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // No message is shown here; page 1 just closes its dialog, while a later
                        // page steps back so the next pull retries it.
                        if (page == 1)
                            DismissProgressDialog();
                        else
                            page--;
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Waits 2 seconds and then reloads from page 1; onLoad stops the indicator without waiting
        // for the reply.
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
                // Requests stop once the sizes match, e.g. total 25 in pages of 10 gives 10, 20,
                // 25, and the next pull only shows the toast.
                if (totalRecord == mListItems.size()) {
                    ToastUtils.show(CourseDissolveActivity.this, "数据已加载完");
                    onLoad();
                } else {
                    // The page advances before the request and steps back if that request fails.
                    page++;
                    getCourseProjectListItems();
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * 结束刷新
     */
    public void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        // The refresh time label is set to the moment the indicators are stopped.
        mXListView.setRefreshTime(TimeUtils.getDate());
    }

}
