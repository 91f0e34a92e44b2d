/*
 * Shows the user's enrollment orders with no status filter, in pages of 10 inside a
 * pull-to-refresh list. getListItems fetches the page held in the shared page counter. onRefresh,
 * onLoadMore and upDateAllEnrollFragment move that counter and then refetch. Page 1 replaces the
 * list and later pages append to it. Each reply turns loading more on or off and switches between
 * the data and empty views. The adapter's row callbacks go to the host activity, which must be an
 * ActivityEnrollrlActivity.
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

public class AllEnrollFragment extends FragmentBase implements XListView.IXListViewListener {
    private Activity activity;
    private XListView listView;
    private List<ActivityEnrollrlDetailList> listItems;
    private ActivityEnrollrlAdapter activityEnrollrlAdapter;
    /**
     * The page number starts at 1. onLoadMore raises it before fetching, and a failed request
     * rolls it back.
     */
    private int page = 1;
    private String userId;
    private int totalRecord;
    private LinearLayout nodatall, datall;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's own root layout params are not applied.
        View view = inflater.inflate(R.layout.activity_enroll_fragment, null);
        initView(view);
        initData();
        initListener();
        return view;
    }

    public void initView(View view) {
        nodatall = view.findViewById(R.id.nodatall);
        datall = view.findViewById(R.id.datall);
        listView = view.findViewById(R.id.listview);
    }

    public void initData() {
        userId = PreferencesUtils.getString(activity, "resourceId");
        listItems = new ArrayList<>();
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(AllEnrollFragment.this);
        activityEnrollrlAdapter = new ActivityEnrollrlAdapter(activity, listItems);
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        activityEnrollrlAdapter.setmCalInterface((ActivityEnrollrlActivity) activity);
        listView.setAdapter(activityEnrollrlAdapter);
        getListItems();
    }

    private void getListItems() {
        String url = FlowConsts.GETORDERLIST;
        CellComAjaxParams ajaxParams = new CellComAjaxParams();
        ajaxParams.put("status", "");
        ajaxParams.put("loginId", userId);
        ajaxParams.put("pageSize", "10");
        ajaxParams.put("pageNum", page + "");
        // The page is captured at send time, so the reply decides whether to clear the list even
        // if page changes before it arrives.
        final int requestPage = page;
        HttpHelper.getInstances(activity).send(url, ajaxParams, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult cellComAjaxResult) {
                try {
                    // The list is cleared for page 1 before the reply is parsed. A parse failure
                    // or an error code therefore leaves the list empty.
                    if (requestPage == 1) {
                        listItems.clear();
                        activityEnrollrlAdapter.notifyDataSetChanged();
                    }
                    ActivityEnrollrlDetail enrollrlDetail = cellComAjaxResult.read(ActivityEnrollrlDetail.class, CellComAjaxResult.ParseType.GSON);
                    if ("0".equals(enrollrlDetail.getCode())) {
                        // An empty page adds nothing and leaves the load-more setting as it was,
                        // while the empty-view switch below still runs.
                        if (!"[]".equals(enrollrlDetail.getData().getPageInfo().getList().toString())) {
                            totalRecord = enrollrlDetail.getData().getPageInfo().getTotal();
                            listItems.addAll(enrollrlDetail.getData().getPageInfo().getList());
                            activityEnrollrlAdapter.notifyDataSetChanged();
                            // A short page means there is nothing further. For example, on page 2
                            // with 17 items, 17 < 20 turns loading more off, and with 20 items it
                            // stays on.
                            if (listItems.size() < page * 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        }
                        if (listItems.size() > 0) {
                            datall.setVisibility(View.VISIBLE);
                            nodatall.setVisibility(View.GONE);
                        } else {
                            datall.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.centerShow(activity, enrollrlDetail.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (page == 1) {
                    if (AllEnrollFragment.this.isAdded()) {

                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (page == 1) {
                    if (AllEnrollFragment.this.isAdded()) {

                    }
                }
                // Undoes the increment from onLoadMore so that the next load-more asks for the
                // same page again. Page 1 is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

    public void initListener() {
    }

    @Override
    public void onRefresh() {
        // Waits two seconds, then resets to page 1 and fetches. onLoad stops the spinner right
        // after the request is sent, without waiting for the reply.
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
                // Fewer items than page*10 means the last page was short. For example, page 1
                // holding 7 items gives 10 > 7, so the list reports that loading is finished
                // instead of fetching page 2.
                if ((page * 10) > listItems.size()) {
                    ToastUtils.show(activity, "数据已加载完");
                    listView.setPullLoadEnable(false);//没数据时，自动关闭上拉加载功能
                    onLoad();
                } else {
                    page = page + 1;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Marks the list header with the current time as the last refresh.
        listView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * 从第一页重新刷新数据.
     */
    public void upDateAllEnrollFragment() {
        // Public entry point for the host to reload from page 1. It replaces the list without the
        // pull delay.
        page = 1;
        getListItems();
    }
}
