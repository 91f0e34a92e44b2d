/*
 * Shows the signed-in user's orders with status "3" in a pull-to-refresh XListView, ten per page.
 * onCreateView finds the views, builds the adapter over listItems and requests page 1. onRefresh,
 * onLoadMore and upDateCompletedFragment each change the shared page counter and then call
 * getListItems. Its reply replaces listItems when it answers page 1 and appends to it otherwise.
 * The hosting activity must be an ActivityEnrollrlActivity, because initData casts it to the
 * adapter's callback type.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.ActivityEnrollrlAdapter;
import qtt.cellcom.com.cn.bean.ActivityEnrollrlDetail;
import qtt.cellcom.com.cn.bean.ActivityEnrollrlDetailList;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 已完成
 */
public class CompletedFragment extends FragmentBase implements XListView.IXListViewListener {
    /**
     * 1-based page index sent as pageNum. It is moved back by one when a request fails, so the
     * next load asks for the same page again.
     */
    private int page = 1;
    private String userId = "";
    private ActivityEnrollrlAdapter activityEnrollrlAdapter;
    private List<ActivityEnrollrlDetailList> listItems;
    private XListView listView;
    private int totalRecord;
    private LinearLayout nodatall, datall;
    /**
     * Set in onAttach, which runs before onCreateView, so it is available when initData reads
     * preferences and builds the adapter.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_enroll_fragment, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    public void initView(View view) {
        nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
        datall = (LinearLayout) view.findViewById(R.id.datall);
        listView = (XListView) view.findViewById(R.id.listview);
    }

    public void initData() {
        // The id saved in preferences under "resourceId" is sent as loginId with every page
        // request.
        userId = PreferencesUtils.getString(activity, "resourceId");
        listItems = new ArrayList<>();
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        activityEnrollrlAdapter = new ActivityEnrollrlAdapter(activity, listItems);
        // This cast throws ClassCastException if the fragment is placed in any other activity.
        activityEnrollrlAdapter.setmCalInterface((ActivityEnrollrlActivity) activity);
        listView.setAdapter(activityEnrollrlAdapter);
        getListItems();
    }

    public void initListener() {

    }

    private void getListItems() {
        String url = FlowConsts.GETORDERLIST;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("status", "3");
        params.put("loginId", userId);
        params.put("pageSize", "10");
        params.put("pageNum", page + "");
        // Captured because page can change through refresh or load-more before the reply arrives;
        // clearing must follow the page that was actually requested.
        final int requestPage = page;
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    if (requestPage == 1) {
                        listItems.clear();
                        activityEnrollrlAdapter.notifyDataSetChanged();
                    }
                    // Parsed with Gson. Any parse error or null field access falls into the catch
                    // below and leaves the list unchanged.
                    ActivityEnrollrlDetail activityEnrollrlDetail = result.read(ActivityEnrollrlDetail.class, CellComAjaxResult.ParseType.GSON);
                    if ("0".equals(activityEnrollrlDetail.getCode())) {
                        // An empty page, whose list prints as "[]", adds nothing and leaves
                        // load-more as it was, but the data and empty panels below are still
                        // updated.
                        if (!"[]".equals(activityEnrollrlDetail.getData().getPageInfo().getList().toString())) {
                            totalRecord = activityEnrollrlDetail.getData().getPageInfo().getTotal();
                            listItems.addAll(activityEnrollrlDetail.getData().getPageInfo().getList());
                            activityEnrollrlAdapter.notifyDataSetChanged();
                            // Load-more stays enabled only while every page so far was full. For
                            // example, page 2 with 17 items gives 17 < 20, so it is turned off.
                            if (listItems.size() < page * 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        }
                        // Chooses between the list panel and the empty-state panel from the number
                        // of items held after this reply.
                        if (listItems.size() > 0) {
                            datall.setVisibility(View.VISIBLE);
                            nodatall.setVisibility(View.GONE);
                        } else {
                            datall.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.centerShow(activity, activityEnrollrlDetail.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (page == 1) {
                    isAdded();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (page == 1) {
                    isAdded();
                }
                // Undoes the increment made in onLoadMore, so a retry requests the same page.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Runs two seconds later through a Handler on the calling thread. Setting page to 1 makes
        // the reply replace the list instead of appending to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getListItems();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With ten per page, fewer than page*10 items means the last page came back short.
                // For example, page 3 with 25 items gives 30 > 25, so nothing more is requested
                // and load-more is disabled.
                if (page * 10 > listItems.size()) {
                    ToastUtils.show(activity, "数据已加载完");
                    listView.setPullLoadEnable(false);
                    onLoad();
                } else {
                    page++;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * Closes both the refresh header and the load-more footer and stamps the current time as the
     * last refresh time.
     */
    private void onLoad() {
        listView.stopRefresh(); // 结束下拉刷新
        listView.stopLoadMore(); // 结束加载更多
        listView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * Lets the host reload from page 1 at once, without the two-second delay that onRefresh adds.
     */
    public void upDateCompletedFragment() {
        page = 1;
        getListItems();
    }
}
