/*
 * Shows a paged list of the user's orders requested with status "0" from the orderAll endpoint,
 * five per page, and lets the user cancel one after a confirmation dialog. getListItems posts the
 * current page and merges the reply into listItems, which the OrdersAdapter renders. onRefresh
 * resets page to 1 and onLoadMore advances it, both after a two-second delay. deleteOrder removes
 * a cancelled order from the local list and sends two update broadcasts. A single CountDownTimer
 * is started from the first listed order's effectHour; when it finishes it sets that slot's
 * effectHour to "0", and onDestroy cancels it.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.WebViewActivity;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.OrdersAdapter;
import qtt.cellcom.com.cn.bean.OrderAll;
import qtt.cellcom.com.cn.bean.Orders;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * Function: 未支付fragment
 */

public class WzfFragment extends FragmentBase implements XListView.IXListViewListener {

    private XListView listView;
    private OrdersAdapter wzfAdapter;
    private List<Orders> listItems;
    /**
     * Holds the page built from the most recent array element and is replaced on every loop
     * iteration, so only the last element's orders are added to listItems.
     */
    private OrderAll mOrderAll;
    /**
     * 1-based page index sent as pageIndex; it is rolled back by one when a later page fails, so
     * the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Server-reported total for the query, taken from the last array element of the latest reply;
     * compared with listItems.size() to decide whether pull-to-load stays enabled.
     */
    private int totalRecord;
    private Activity wdddActivity;
    /**
     * Read from the "resourceId" preference in initDate and reused by both the list request and
     * the delete request.
     */
    private String userId = "";
    private LinearLayout nodatall, datall;
    /**
     * Stays null until a positive effectHour starts it; once it is non-null, later replies,
     * including refreshes, do not start a second timer.
     */
    private MyCount myCount;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept as the context for preferences, HTTP calls, toasts and broadcasts; it is set in
        // onAttach, which runs before onCreateView reads it.
        wdddActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grzx_wddd_wzf_activity, null);
        initDate(view);
        return view;
    }

    /**
     * Binds the views, builds the adapter over the shared listItems list and only then starts the
     * first page load, because onSuccess fills that list and notifies that adapter.
     */
    public void initDate(View view) {
        nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
        datall = (LinearLayout) view.findViewById(R.id.datall);
        listView = (XListView) view.findViewById(R.id.listview);

        userId = PreferencesUtils.getString(wdddActivity, "resourceId");

        listItems = new ArrayList<Orders>();
        // Pull-to-refresh is on from the start; pull-to-load is switched on only after a reply
        // shows that more records remain.
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        wzfAdapter = new OrdersAdapter(wdddActivity, listItems);
        listView.setAdapter(wzfAdapter);
        getListItems();
    }


    /**
     * Posts the status, the user, pageSize 5 and the current page; the callback replaces the list
     * on page 1 and appends on later pages. Example: with totalRecord 12, pages 1, 2 and 3 leave
     * 5, 10 and 12 rows.
     */
    private void getListItems() {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("status", "0");// 未支付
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
                                    // Clears only for the first page, so pages 2 and later append
                                    // to what is already shown; the clear is skipped if the
                                    // fragment is detached.
                                    if (page == 1) if (isAdded()) listItems.clear();
                                    // An empty body shows the empty-state layout and returns
                                    // without notifying the adapter or changing the pull-to-load
                                    // state.
                                    if (TextUtils.isEmpty(result.getResult())) {
                                        nodatall.setVisibility(View.VISIBLE);
                                        datall.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        // The reply is a JSON array of page objects, each with a
                                        // "data" string of orders plus pageIndex, pageSize and
                                        // totalRecord.
                                        JSONArray json_st = new JSONArray(
                                                result.getResult());
                                        for (int i = 0; i < json_st.length(); i++) {
                                            mOrderAll = new OrderAll();
                                            JSONObject json_jxxj = json_st
                                                    .getJSONObject(i);
                                            String data = json_jxxj
                                                    .getString("data");
                                            List<Orders> orderList = new ArrayList<Orders>();
                                            // An empty "data" shows the empty state only when
                                            // nothing is loaded yet, so an empty later page keeps
                                            // the existing rows; it returns before the adapter is
                                            // notified.
                                            if (TextUtils.isEmpty(data)) {
                                                if (listItems.isEmpty()) {
                                                    nodatall.setVisibility(View.VISIBLE);
                                                    datall.setVisibility(View.GONE);
                                                }
                                                return;
                                            } else {
                                                datall.setVisibility(View.VISIBLE);
                                                nodatall.setVisibility(View.GONE);
                                                // Reuses the result object to parse the inner "data"
                                                // text: after setResult, read decodes it with GSON
                                                // into an Orders array.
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
                                                // totalRecord is kept as an int here, while OrderAll
                                                // stores all three counters as strings.
                                                totalRecord = json_jxxj
                                                        .getInt("totalRecord");
                                            }
                                        }
                                        // The length check keeps an mOrderAll left over from an
                                        // earlier reply out of the list when the array is empty.
                                        if (json_st.length() > 0) listItems.addAll(mOrderAll.getData());
                                        if (listItems.size() > 0) {
                                            // 倒计时只按第一条订单的有效时长（秒）启动一次
                                            if (myCount == null) {
                                                // Only the first listed order drives the timer.
                                                // effectHour must be an integer string counted in
                                                // seconds: "900" gives 900 × 1000 = 900000 ms, a
                                                // 15-minute countdown ticking once a second.
                                                String effect = listItems.get(0).getEffectHour();

                                                if (!TextUtils.isEmpty(effect) && Integer.parseInt(effect) > 0) {
                                                    myCount = new MyCount(Integer.parseInt(effect) * 1000, 1000);
                                                    myCount.start();
                                                }
                                            }
                                        }
                                        wzfAdapter.notifyDataSetChanged();
                                        // Example: with totalRecord 12, 10 loaded rows keep
                                        // load-more on; at 12 rows it is turned off.
                                        if (listItems.size() < totalRecord) {
                                            listView.setPullLoadEnable(true);
                                        } else {
                                            listView.setPullLoadEnable(false);
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    wzfAdapter.notifyDataSetChanged();
                                    // Rolls the page back so the next load-more retries the page
                                    // whose reply failed to parse; page 1 is never decremented.
                                    if (page > 1) page -= 1;
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                if (page == 1) if (isAdded()) ;
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                super.onFailure(t, strMsg);
                                if (page == 1) if (isAdded()) ;
                                // Same rollback after a network failure: a failed request for page
                                // 3 leaves page at 2, so the next load-more asks for page 3 again.
                                if (page > 1) page -= 1;
                            }
                        });
    }


    /**
     * Builds a confirmation dialog with a tappable rule link; only the positive button goes on to
     * deleteOrder for the given order.
     */
    public void deleteClick(final Orders orders) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.grzx_wddd_wzf_activity_cancel_dialog, null);
        TextView text = (TextView) view.findViewById(androidx.media.R.id.text);
        // A transparent highlight keeps the link from flashing a coloured background when it is
        // pressed.
        text.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder ss = new SpannableStringBuilder("取消订单次数过多可能导致7天内无法预订，详见退改规则");
        // The span runs from index 22 to the end of the 26-character text, covering its last four
        // characters; tapping them opens WebViewActivity with the rule page passed in the "URL"
        // extra.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //加载URL
                String url = "https://app.sports.example/weixin/rule/commonProblemRule.html?link=unsubscribe";
                intent.putExtra("URL", url);
                intent.setClass(getContext(), WebViewActivity.class);
                startActivity(intent);
            }
        }, 22, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(ss);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so the
        // user must pick one of the two buttons.
        new MaterialAlertDialogBuilder(getContext())
                .setTitle("温馨提示")
                .setCancelable(false)
                .setView(view)
                .setNegativeButton("暂不取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("继续取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOrder(orders);
                    }
                })
                .show();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After a two-second delay, resets to page 1 and reloads; onLoad runs right after the
        // request is sent, so the refresh indicator stops without waiting for the reply.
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
                // When every record is already loaded, this only shows a toast and stops the
                // footer; otherwise it requests the next page. The equality test relies on
                // totalRecord from the latest reply.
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
     * 删除未支付订单
     */
    public void deleteOrder(final Orders orders) {
        // The delete URL comes from the "deleteOrderById" preference; if that is empty, it is
        // derived from the "queryStadiumAll" URL by swapping the path, so
        // ".../androidstadium/queryStadiumAll" becomes ".../androidorder/deleteOrderById".
        String busUrl = PreferencesUtils.getString(wdddActivity, "deleteOrderById");
        if (TextUtils.isEmpty(busUrl))
            busUrl = PreferencesUtils.getString(wdddActivity, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidorder/deleteOrderById");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        // The order is identified to the server by its resourceId.
        params.put("orderId", orders.getResourceId());
        HttpHelper.getInstances(wdddActivity)
                .send(busUrl, params,
                        CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                            @Override
                            public void onSuccess(CellComAjaxResult result) {
                                try {
                                    // The progress dialog shown in onStart is dismissed on both
                                    // the success path and the failure path.
                                    DismissProgressDialog();
                                    if (TextUtils.isEmpty(result.getResult())) {
                                        ToastUtils.show(wdddActivity, "取消订单失败！");
                                        return;
                                    }
                                    // A body of exactly "0" means success; any other non-empty
                                    // body is shown to the user as the message.
                                    if ("0".equals(result.getResult())) {
                                        ToastUtils.show(wdddActivity, "取消订单成功！");
                                        // Removes the order locally instead of reloading, then
                                        // switches between the empty-state and data layouts based
                                        // on what remains.
                                        listItems.remove(orders);
                                        wzfAdapter.setList(listItems);
                                        if (listItems.size() <= 0) {
                                            nodatall.setVisibility(View.VISIBLE);
                                            datall.setVisibility(View.GONE);
                                        } else {
                                            nodatall.setVisibility(View.GONE);
                                            datall.setVisibility(View.VISIBLE);
                                        }

                                        // After a successful cancel, two broadcasts go out: one
                                        // whose action is the QttMainActivity name with the
                                        // PersonFragment update flag, and one whose action is
                                        // WdddActivity2's class name with "updata".
                                        if (wdddActivity != null) {
                                            Intent updataintent = new Intent();
                                            updataintent.putExtra("data", "is_updata_PersonFragment");
                                            updataintent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                                            wdddActivity.sendBroadcast(updataintent);
                                        }
                                        Intent updataintent2 = new Intent();
                                        updataintent2.putExtra("data", "updata");
                                        updataintent2.setAction(WdddActivity2.class.getName());
                                        wdddActivity.sendBroadcast(updataintent2);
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from touching listItems and the adapter after the fragment is
        // destroyed, and the field is cleared.
        if (myCount != null) {
            myCount.cancel();
            myCount = null;
        }
    }

    /**
     * 刷新界面
     */
    public void upDateWzfActivity() {
        // Reloads from the first page and replaces the current rows; the running timer is kept
        // because myCount is not reset.
        page = 1;
        getListItems();
    }

    /**
     * A countdown whose only effect comes at the end; onTick does nothing.
     */
    public class MyCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On expiry, sets effectHour to "0" on whatever order is first in the list and
            // redraws, guarded against an empty list; after a refresh this may be a different
            // order from the one that started the timer.
            if (listItems.size() > 0) {
                listItems.get(0).setEffectHour("0");
                wzfAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
