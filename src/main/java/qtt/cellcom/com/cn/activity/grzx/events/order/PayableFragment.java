/*
 * Lists the current user's orders with status "1" in a pull-to-refresh list, fetched from the
 * server ten at a time. The shared `page` field ties the parts together: refresh resets it to 1,
 * load-more advances it, a failed load-more rolls it back, and the request callback reads it to
 * decide whether to clear the list and whether load-more stays enabled. Cancelling an order
 * removes the row only after the server confirms, then broadcasts so other screens can update. The
 * host activity must be an ActivityEnrollrlActivity and must be attached before the view is built.
 */
package qtt.cellcom.com.cn.activity.grzx.events.order;

import android.app.Activity;
import android.content.Intent;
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
import qtt.cellcom.com.cn.bean.SignState;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class PayableFragment extends FragmentBase implements XListView.IXListViewListener {
    /**
     * Set in onAttach, which runs before onCreateView, so every request and UI call below can use
     * it.
     */
    private Activity activity;
    private LinearLayout nodatall, datall;//没数据ll，有数据ll
    private XListView listView;//xlistview列表
    private ActivityEnrollrlAdapter activityEnrollrlAdapter;//适配器
    /**
     * 1-based number of the last requested page; kept in step with the 10-row page size used in
     * the request and both size checks.
     */
    private int page = 1;
    private String userId = "";
    /**
     * The adapter is given this same list, so adding or removing here and then calling
     * notifyDataSetChanged is how the rows change; it is created once in initData and never
     * replaced.
     */
    private List<ActivityEnrollrlDetailList> listItems;
    //总记录数
    private int totalRecord;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_enroll_fragment, null);
        // Views must be found first because initData configures the list and starts the first
        // request at once.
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
        userId = PreferencesUtils.getString(activity, "resourceId");
        listItems = new ArrayList<>();
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        activityEnrollrlAdapter = new ActivityEnrollrlAdapter(activity, listItems);
        // The cast makes hosting this fragment in any other activity throw ClassCastException.
        activityEnrollrlAdapter.setmCalInterface((ActivityEnrollrlActivity) activity);
        listView.setAdapter(activityEnrollrlAdapter);
        // Loads page 1 as soon as the view is created, with no pull needed.
        getListItems();
    }

    public void initListener() {

    }
    /**
     * 网络获取数据
     */
    private void getListItems() {
        //请求地址
        String url = FlowConsts.GETORDERLIST;
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("status", "1");
        //用户id
        params.put("loginId", userId);
        // Size 10 must match the `* 10` arithmetic in onSuccess and onLoadMore, or the "more data"
        // checks go wrong.
        params.put("pageSize", "10");//每页条数
        params.put("pageNum", page + "");//页数
        // Captured so onSuccess clears the list based on the page this request asked for, even if
        // `page` changes before the reply arrives.
        final int requestPage = page;
        //网络请求
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            /**
             * 成功的回调函数
             */
            @Override
            public void onSuccess(CellComAjaxResult t) {
                try {
                    //刷新时清空数据
                    if (requestPage == 1) {
                        // Clearing happens before the response code is checked, so a first-page
                        // reply with a non-zero code still empties the list.
                        listItems.clear();
                        activityEnrollrlAdapter.notifyDataSetChanged();
                    }

                    // Any parse error or missing nested field lands in the catch below, leaving
                    // the list as it was.
                    ActivityEnrollrlDetail bean = t.read(ActivityEnrollrlDetail.class, CellComAjaxResult.ParseType.GSON);
                    if ("0".equals(bean.getCode())) { //0代表请求接口成功
                        //判断是否有数据
                        if (!"[]".equals(bean.getData().getPageInfo().getList().toString())) {
                            //获取所有的记录数
                            totalRecord = bean.getData().getPageInfo().getTotal();
                            //获取数据放入数集中
                            listItems.addAll(bean.getData().getPageInfo().getList());
                            activityEnrollrlAdapter.notifyDataSetChanged();//通知适配器刷新
                            // Uses the current `page`, not requestPage. Example: page 2, 10 rows
                            // from page 1 plus 4 from page 2 gives 14 < 20, so load-more is turned
                            // off; 20 rows would keep it on.
                            if (listItems.size() < page * 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                        }
                        // Decided from the whole accumulated list, so an empty later page still
                        // shows the existing rows.
                        if (listItems.size() > 0) {//显示有数据的ll，隐藏没数据ll
                            datall.setVisibility(View.VISIBLE);
                            nodatall.setVisibility(View.GONE);
                        } else {//显示没数据的ll，隐藏有数据ll
                            datall.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.centerShow(activity, bean.getMsg());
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
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                if (page == 1) {
                    isAdded();
                }
                // Rolls back a failed load-more so the next pull asks for the same page again; for
                // example a failed page 3 leaves page at 2, and the next load-more requests 3 once
                // more.
                if (page > 1) {
                    page = page - 1;
                }
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Waits 2000 ms, then sends the request and stops the pull animation immediately instead
        // of waiting for the reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 1 makes onSuccess clear the old rows before adding the new ones.
                page = 1;
                getListItems();//重新获取数据
                onLoad();
            }
        }, 2000);

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Example: page 2 with 15 rows loaded gives 20 > 15, so no request is sent and the "all
        // loaded" toast is shown; with 20 rows loaded, page becomes 3 and is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 已加载条数不足当前页数的容量时说明没有更多数据
                if (page * 10 > listItems.size()) {
                    ToastUtils.show(activity, "数据已加载完");
                    listView.setPullLoadEnable(false);
                    onLoad();
                } else {
                    // page is advanced before sending because the request carries it and
                    // onSuccess reads it for the load-more state.
                    page = page + 1;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);

    }

    /**
     * 停止刷新
     */
    private void onLoad() {

        // Stops both header and footer, since this is called from both refresh and load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * 外部调用刷新
     */
    public void upDatePayableFragment() {
        // Public reload from the first page with no delay and no pull animation to stop.
        page = 1;
        getListItems();
    }

    /**
     * 取消订单
     */
    public void cancelOrder(final ActivityEnrollrlDetailList activityEnrollrlDetailList) {
        String url = FlowConsts.CANCEL;
        CellComAjaxParams params = new CellComAjaxParams();
        // The order id sent is taken from the same object that is later removed from the list.
        params.put("id", activityEnrollrlDetailList.getId());
        params.put("cancelReason","手动取消");
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult t) {
                try {
                    // Dismissed before parsing so the dialog closes even if reading the reply
                    // throws.
                    DismissProgressDialog();
                    SignState bean = t.read(SignState.class, CellComAjaxResult.ParseType.GSON);
                    if ("0".equals(bean.getCode())) {
                        // Removal uses equals, so the argument must be the listed item or equal to
                        // it; otherwise nothing is removed. After the update, a broadcast with
                        // this activity's class name as action is sent.
                        listItems.remove(activityEnrollrlDetailList);
                        activityEnrollrlAdapter.notifyDataSetChanged();//通知适配器

                        if (listItems.size() <= 0) {//显示没数据的ll，隐藏有数据ll
                            nodatall.setVisibility(View.VISIBLE);
                            datall.setVisibility(View.GONE);
                        } else {//显示有数据的ll，隐藏没数据ll
                            nodatall.setVisibility(View.GONE);
                            datall.setVisibility(View.VISIBLE);
                        }

                        //通知其他页面，有更新数据
                        Intent intent = new Intent();
                        //设置对应的Action
                        intent.setAction(ActivityEnrollrlActivity.class.getName());
                        //最后调用sendBroadcast()方法，将这条实时广播发送出去
                        activity.sendBroadcast(intent);

                    } else {
                        ToastUtils.centerShow(activity, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shown here and dismissed in both onSuccess and onFailure.
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                DismissProgressDialog();
            }
        });
    }
}
