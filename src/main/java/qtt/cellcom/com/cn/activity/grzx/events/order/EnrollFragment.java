/*
 * Lists the signed-in user's orders with status "2" in a pull-to-refresh XListView, ten orders per
 * request. page is shared by initial load, refresh, load-more and upDateEnrollFragment, and each
 * of them ends by calling getListItems. A reply for page 1 replaces listItems, and any later page
 * appends to it. The adapter reads listItems directly, and its callback is the hosting activity
 * cast to ActivityEnrollrlActivity.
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
 * 报名信息
 */
public class EnrollFragment extends FragmentBase implements XListView.IXListViewListener {
    /**
     * 1-based page number sent as pageNum. A failed request for a later page moves it back so the
     * same page is tried again.
     */
    private int page = 1;
    private String userId;
    private ActivityEnrollrlAdapter activityEnrollrlAdapter;
    private List<ActivityEnrollrlDetailList> listItems;
    private XListView listView;
    private int totalRecord;
    private LinearLayout nodatall, datall;
    /**
     * Assigned in onAttach, before onCreateView, so initData can use it for preferences and the
     * adapter.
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
        // The loginId sent with each request comes from preferences under "resourceId".
        userId = PreferencesUtils.getString(activity, "resourceId");
        listItems = new ArrayList<>();
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        activityEnrollrlAdapter = new ActivityEnrollrlAdapter(activity, listItems);
        // Fails with ClassCastException unless the host activity is an ActivityEnrollrlActivity.
        activityEnrollrlAdapter.setmCalInterface((ActivityEnrollrlActivity) activity);
        listView.setAdapter(activityEnrollrlAdapter);
        getListItems();
    }

    public void initListener() {

    }

    private void getListItems() {
        String url = FlowConsts.GETORDERLIST;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("status", "2");
        params.put("loginId", userId);
        params.put("pageSize", "10");
        params.put("pageNum", page + "");
        // Remembers which page this request is for, since page may be changed by a refresh or
        // load-more while the call is in flight.
        final int requestPage = page;
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    if (requestPage == 1) {
                        listItems.clear();
                        activityEnrollrlAdapter.notifyDataSetChanged();
                    }
                    ActivityEnrollrlDetail activityEnrollrlDetail = result.read(ActivityEnrollrlDetail.class, CellComAjaxResult.ParseType.GSON);
                    if ("0".equals(activityEnrollrlDetail.getCode())) {
                        // The server total is stored on every successful reply, even when the
                        // returned page is empty.
                        totalRecord = activityEnrollrlDetail.getData().getPageInfo().getTotal();
                        // Skips appending when the page's list prints as "[]". In that case
                        // load-more keeps its previous state, but the panels below are still
                        // switched.
                        if (!"[]".equals(activityEnrollrlDetail.getData().getPageInfo().getList().toString())) {
                            listItems.addAll(activityEnrollrlDetail.getData().getPageInfo().getList());
                            activityEnrollrlAdapter.notifyDataSetChanged();
                            // If the list holds fewer than page*10 items, the last page was not
                            // full and load-more is switched off. For example, page 1 returning 6
                            // items gives 6 < 10.
                            if (listItems.size() < page * 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        }
                        // Shows the list panel when any items are held, otherwise the empty-state
                        // panel.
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
                // Rolls back the page++ from onLoadMore so the failed page is requested again next
                // time.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Delayed two seconds, then restarts from page 1 so the reply clears the old items before
        // adding new ones.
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
                // A short last page means everything is loaded. For example, page 2 with 14 items
                // gives 20 > 14, so no request is sent and load-more is disabled; otherwise the
                // next page is requested.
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
     * Stops both pull indicators and records the current time as the refresh time shown in the
     * header.
     */
    private void onLoad() {
        listView.stopRefresh(); // 结束下拉刷新
        listView.stopLoadMore(); // 结束加载更多
        listView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * Called by the host to reload from page 1 immediately.
     */
    public void upDateEnrollFragment() {
        page = 1;
        getListItems();
    }
}
