/*
 * Shows a paged list of the user's orders requested with status "1" from the orderAll endpoint,
 * five per page, and lets the user cancel one after a confirmation alert. getListItems posts the
 * current page and merges the reply into listItems, which the OrdersAdapter renders. onRefresh
 * resets page to 1 and onLoadMore advances it, both after a two-second delay. A failed later page
 * rolls page back by one. A successful cancel removes the order from the local list without a
 * reload.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.OrdersAdapter;
import qtt.cellcom.com.cn.bean.OrderAll;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * Function:已支付fragment
 */
public class YzfFragment extends FragmentBase implements XListView.IXListViewListener {

    private XListView listView;
    private OrdersAdapter yzfAdapter;
    private List<Orders> listItems;
    private OrderAll mOrderAll;
    private Activity wdddActivity;
    /**
     * 1-based page sent as pageIndex; it is decremented after a failed later page, so the next
     * load-more retries that page.
     */
    private int page = 1;
    /**
     * Total from the last array element of the latest reply; load-more stays enabled while
     * listItems.size() is below it.
     */
    private int totalRecord;
    private LinearLayout nodatall, datall;
    private FinalBitmap finalBitmap;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        wdddActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grzx_wddd_yzf_activity, null);
        initView(view);
        return view;
    }

    /**
     * Creates the shared listItems list before starting the first page load; the adapter over that
     * same list is attached later in this method, and onSuccess notifies it.
     */
    private void initView(View view) {
        finalBitmap = FinalBitmap.create(wdddActivity);
        listView = (XListView) view.findViewById(R.id.yzf_listview);
        listItems = new ArrayList<Orders>();
        nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
        datall = (LinearLayout) view.findViewById(R.id.datall);
        getListItems();
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        yzfAdapter = new OrdersAdapter(wdddActivity, listItems);
        listView.setAdapter(yzfAdapter);
    }

    private void getListItems() {
        // The list request takes the user id from PreferencesUtils.getUserId, while the cancel
        // request reads the "resourceId" preference.
        String userId = PreferencesUtils.getUserId(wdddActivity);
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("status", "1");// 已支付
        params.put("userId", userId);
        params.put("pageSize", "5");
        params.put("pageIndex", page + "");
        HttpHelper.getInstances(wdddActivity)
                .send("https://app.sports.example/sportinterNew/androidorder/orderAll.do",
                        params,
                        CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                            @Override
                            public void onSuccess(CellComAjaxResult result) {
                                try {
                                    // Page 1 replaces the rows shown and later pages append to
                                    // them; the clear is skipped when the fragment is detached.
                                    if (page == 1) if (isAdded()) listItems.clear();
                                    // An empty body shows the empty state and a toast, then
                                    // returns without notifying the adapter.
                                    if (TextUtils.isEmpty(result.getResult())) {
                                        nodatall.setVisibility(View.VISIBLE);
                                        datall.setVisibility(View.GONE);
                                        ToastUtils.show(wdddActivity, "暂无已支付订单信息！");
                                        return;
                                    } else {
                                        JSONArray json_st = new JSONArray(
                                                result.getResult());
                                        // Reset first, so an empty array leaves mOrderAll null and
                                        // nothing from an earlier reply is appended.
                                        mOrderAll = null;
                                        for (int i = 0; i < json_st.length(); i++) {
                                            mOrderAll = new OrderAll();
                                            JSONObject json_jxxj = json_st
                                                    .getJSONObject(i);
                                            String data = json_jxxj
                                                    .getString("data");
                                            // Any element with an empty "data" switches to the
                                            // empty state, even when earlier pages are already
                                            // shown, and returns before the adapter is notified.
                                            if (TextUtils.isEmpty(data)) {
                                                nodatall.setVisibility(View.VISIBLE);
                                                datall.setVisibility(View.GONE);
                                                return;
                                            } else {
                                                List<Orders> orderList = new ArrayList<Orders>();
                                                datall.setVisibility(View.VISIBLE);
                                                nodatall.setVisibility(View.GONE);

                                                // Swaps the inner "data" string into the result so
                                                // that read can GSON-decode it into an Orders array.
                                                result.setResult(data);
                                                orderList.addAll(Arrays
                                                        .asList(result
                                                                .read(Orders[].class,
                                                                        CellComAjaxResult.ParseType.GSON)));
                                                mOrderAll.setData(orderList);
                                                mOrderAll
                                                        .setPageIndex(json_jxxj
                                                                .getInt("pageIndex")
                                                                + "");
                                                mOrderAll
                                                        .setPageSize(json_jxxj
                                                                .getInt("pageSize")
                                                                + "");
                                                mOrderAll
                                                        .setTotalRecord(json_jxxj
                                                                .getInt("totalRecord")
                                                                + "");
                                                totalRecord = json_jxxj
                                                        .getInt("totalRecord");
                                            }
                                        }
                                        // Only the last element's orders are appended, because
                                        // mOrderAll is rebuilt on each iteration.
                                        if (mOrderAll != null) listItems.addAll(mOrderAll.getData());
                                        yzfAdapter.notifyDataSetChanged();
                                        // Example: totalRecord 7 gives 5 rows after page 1, with
                                        // load-more on, and 7 rows after page 2, with load-more
                                        // off.
                                        if (listItems.size() < totalRecord) {
                                            listView.setPullLoadEnable(true);
                                        } else {
                                            listView.setPullLoadEnable(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception, JSON or otherwise, refreshes the adapter with
                                    // whatever was already merged and rolls back a later page.
                                    e.printStackTrace();
                                    yzfAdapter.notifyDataSetChanged();
                                    if (page > 1) page -= 1;
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                super.onFailure(t, strMsg);
                                // After a network failure, a failed page 2 returns page to 1, so
                                // the next load-more asks for page 2 again.
                                if (page > 1) page -= 1;
                            }
                        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After two seconds, resets to page 1 and reloads; onLoad stops the indicator right after
        // the request is sent, before the reply arrives.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                getListItems();
                onLoad();
            }
        }, 2000);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Equal counts mean every record is loaded, so only a toast is shown; otherwise
                // the next page is requested.
                if (totalRecord == listItems.size()) {
                    ToastUtils.show(wdddActivity, "数据已加载完");
                    onLoad();
                } else {
                    page += 1;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * 刷新结束，恢复初始值
     */
    private void onLoad() {
        // Stops both the header and footer animations and stamps the refresh time with
        // TimeUtils.getDate().
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * 取消订单
     */
    public void deleteClick(final Orders orders) {
        // ShowAlertDialog gets an empty title, the question and a listener that runs the cancel;
        // its last argument is null.
        ShowAlertDialog("", "您确定取消该订单？",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String userId = PreferencesUtils.getString(
                                wdddActivity, "resourceId");
                        // Uses the same fallback as the list of status "0" orders: the
                        // "deleteOrderById" preference, or else the "queryStadiumAll" URL with
                        // "androidstadium/queryStadiumAll" replaced by
                        // "androidorder/deleteOrderById".
                        String busUrl = PreferencesUtils.getString(wdddActivity, "deleteOrderById");
                        if (TextUtils.isEmpty(busUrl))
                            busUrl = PreferencesUtils.getString(wdddActivity, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidorder/deleteOrderById");
                        CellComAjaxParams params = new CellComAjaxParams();
                        params.put("userId", userId);
                        params.put("orderId", orders.getResourceId());
                        HttpHelper.getInstances(wdddActivity)
                                .send(busUrl, params,
                                        CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                                            @Override
                                            public void onSuccess(CellComAjaxResult result) {
                                                // Dismisses the progress dialog from onStart before
                                                // the body is checked.
                                                DismissProgressDialog();
                                                try {
                                                    if (TextUtils.isEmpty(result.getResult())) {
                                                        ToastUtils.show(wdddActivity, "取消订单失败！");
                                                        return;
                                                    }
                                                    // "0" means success; any other non-empty body is
                                                    // shown as the message. After removal, the
                                                    // empty-state and data layouts are left as they
                                                    // were.
                                                    if ("0".equals(result.getResult())) {
                                                        ToastUtils.show(wdddActivity, "取消订单成功！");
                                                        listItems.remove(orders);
                                                        yzfAdapter.setList(listItems);
                                                    } else {
                                                        ToastUtils.show(wdddActivity, result.getResult());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                // The progress dialog stays up until onSuccess or
                                                // onFailure dismisses it.
                                                ShowProgressDialog(R.string.hsc_progress);
                                            }

                                            @Override
                                            public void onFailure(Throwable t, String strMsg) {
                                                super.onFailure(t, strMsg);
                                                DismissProgressDialog();
                                                Toast.makeText(wdddActivity, "系统繁忙", Toast.LENGTH_LONG).show();
                                            }
                                        });
                    }
                }, null);
    }

    /**
     * 刷新界面
     */
    public void upDateYzfActivity() {
        // Reloads from page 1 and replaces the current rows.
        page = 1;
        getListItems();
    }

}
