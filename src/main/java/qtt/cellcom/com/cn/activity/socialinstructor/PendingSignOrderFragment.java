/*
 * Lists the user's course orders with status "3" in a pull-to-refresh XListView, five per page.
 * onCreateView calls initDate, which wires the views and the adapter over listItems, then requests
 * page 1. onRefresh and upView reset page to 1, and onLoadMore asks for the next page after a
 * 2-second delay unless every record is already loaded. The success callback clears the list for
 * page 1 and appends for later pages, then uses the server's totalRecord to switch pull-up loading
 * on or off. A failed later page steps page back by one, and the host must be a
 * CourseOrderActivity because onAttach casts it.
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

/**
 * 待签到订单
 *
 */
public class PendingSignOrderFragment extends FragmentBase implements XListView.IXListViewListener{
    /**
     * Assigned in onAttach by a cast, so a host of another type throws ClassCastException. It
     * serves as the context for preferences, requests, the adapter and toasts.
     */
    private CourseOrderActivity mCourseOrderActivity;
    private CourseOrderAdapter mCourseOrderAdapter;
    private ImageView mNoDataPictrue;
    private TextView mNoDataTip;
    private XListView listView;
    /**
     * Shared with the adapter as the same instance, so every clear or addAll must be followed by
     * notifyDataSetChanged to show.
     */
    private List<CourseOrderBean> listItems;
    /**
     * The 1-based pageIndex sent to the server. It goes up in onLoadMore, back to 1 in onRefresh
     * and upView, and down by one when a later page fails.
     */
    private int page = 1;
    private LinearLayout nodatall, datall;
    /**
     * The total order count from the last successful response. It decides whether a pull-up sends
     * a request and whether pull-up loading stays enabled.
     */
    private int totalRecord;
    private String userId ="";

    private String mPageName = "PendingSignOrderFragment";
    @Override
    public void onAttach(Activity mContext) {
        super.onAttach(mContext);
        mCourseOrderActivity = (CourseOrderActivity) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied.
        View view = inflater.inflate(R.layout.grzx_wddd_wzf_activity, null);
        initDate(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    public void initDate(View view) {
        nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
        datall = (LinearLayout) view.findViewById(R.id.datall);
        listView = (XListView) view.findViewById(R.id.listview);
        mNoDataPictrue = (ImageView) view.findViewById(R.id.no_data_pictrue_iv);
        mNoDataTip = (TextView) view.findViewById(R.id.no_data_tip_tv);
        mNoDataPictrue.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.no_course_mark));
        mNoDataTip.setText("暂无此状态下的课程");
        userId = PreferencesUtils.getString(mCourseOrderActivity, "resourceId");
        listItems = new ArrayList<CourseOrderBean>();
        listView.setPullRefreshEnable(true);
        // Pull-down now calls onRefresh, and pull-up calls onLoadMore.
        listView.setXListViewListener(this);
        mCourseOrderAdapter = new CourseOrderAdapter(mCourseOrderActivity, listItems);
        listView.setAdapter(mCourseOrderAdapter);
        // The first request runs with page 1, so the response clears the list before filling it.
        queryAccountCourseOrder();

    }

    /**
     * 查询用户订单
     */
    private void queryAccountCourseOrder(){
        // The endpoint's own preference key is tried first. If it is empty, the URL is built from
        // the stored stadium-query URL by replacing its path.
        String url = PreferencesUtils.getString(mCourseOrderActivity, "queryAccountCourseOrder");
        if(TextUtils.isEmpty(url)){
            url = PreferencesUtils.getString(mCourseOrderActivity, "queryStadiumAll");
            url = url.replace("androidstadium/queryStadiumAll", "androidsocialcourse/queryAccountCourseOrder");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        // Status "3" picks this fragment's orders. PendingCourseOrderFragment queries the same
        // endpoint with "2".
        params.put("status", "3");
        params.put("userId",userId);
        params.put("mobilephone", PreferencesUtils.getString(mCourseOrderActivity, "mobilePhone"));
        params.put("pageSize", "5");
        params.put("pageIndex", page + "");
        HttpHelper.getInstances(mCourseOrderActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (page == 1 && isAdded()) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        if (page == 1 && isAdded()) {
                        }
                        if (page > 1) {
                            // Undoes the increment from onLoadMore, so the same page is asked for
                            // again on the next pull-up. Page 1 stays at 1.
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        try {
                            if (page == 1 && isAdded()) {
                                // A page-1 response replaces the list, and later pages append. The
                                // isAdded check skips the clear once the fragment is detached.
                                listItems.clear();
                            }
                            // An empty body shows the no-data panel. The list and adapter are left
                            // untouched here.
                            if (TextUtils.isEmpty(result.getResult())) {
                                nodatall.setVisibility(View.VISIBLE);
                                datall.setVisibility(View.GONE);
                            } else {
                                datall.setVisibility(View.VISIBLE);
                                nodatall.setVisibility(View.GONE);
                                CourseOrderParentBean[] courseOrderBeans = result.read(CourseOrderParentBean[].class,CellComAjaxResult.ParseType.GSON);
                                // The count is parsed as a float and truncated, so "7.0" becomes
                                // 7.
                                totalRecord = (int) Float.parseFloat(courseOrderBeans[0].getTotalRecord());
                                // Only the first parent element's list is appended.
                                listItems.addAll(Arrays.asList(courseOrderBeans).get(0).getList());
                                mCourseOrderAdapter.notifyDataSetChanged();
                                // With totalRecord 7: page 1 leaves 5 < 7, so loading stays on.
                                // Page 2 brings the list to 7, so loading turns off.
                                if(listItems.size() < totalRecord){
                                    listView.setPullLoadEnable(true);
                                }else{
                                    listView.setPullLoadEnable(false);
                                }
                            }
                        } catch (Exception e) {
                            // A parse error is printed and the list shown as it then stands. The
                            // visibility switch above has already been applied.
                            e.printStackTrace();
                            mCourseOrderAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The reload runs 2000 ms later on the thread that created the Handler. onLoad stops the
        // indicators as soon as the request is sent.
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
                // If the list already holds every record, only a toast is shown and no request is
                // made. Otherwise page is advanced and fetched.
                if(totalRecord == listItems.size()){
                    ToastUtils.show(mCourseOrderActivity, "数据已加载完");
                    onLoad();
                }else{
                    page++;
                    queryAccountCourseOrder();
                    onLoad();
                }
            }
        }, 2000);
    }


    /**
     * Stops both list indicators and stamps the header with TimeUtils.getDate().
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
     * Re-sends the query from page 1, so the list is replaced.
     */
    public void upView() {
        page = 1;
        queryAccountCourseOrder();

    }
}
