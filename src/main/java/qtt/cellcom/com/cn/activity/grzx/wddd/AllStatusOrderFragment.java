/*
 * Lists the user's orders of every status in a pull-to-refresh XListView, five per page.
 * getListItems posts the current page. onSuccess parses an outer JSON array whose objects carry an
 * orders array under "data" plus paging totals, then appends the orders to listItems, which the
 * adapter shares. On page 1 the list is cleared first. Load-more stays enabled while fewer than
 * totalRecord orders are held. onRefresh resets page to 1, onLoadMore raises it, and failures or
 * JSON errors roll it back. initDate must run before any request, since the callbacks use the
 * list, adapter and layouts it creates.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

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
 * 全部状态订单列表
 */
public class AllStatusOrderFragment extends FragmentBase implements XListView.IXListViewListener {
    /**
     * The activity saved in onAttach is the context for preferences, HTTP, the image loader and
     * the adapter.
     */
    private Activity wdddActivity;
    private XListView listView;
    /**
     * OrdersAdapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Orders> listItems;
    private OrdersAdapter wzfAdapter;
    private FinalBitmap finalBitmap;
    /**
     * 1-based index sent as "pageIndex". onLoadMore increments it before the request, and a failed
     * load-more decrements it again.
     */
    private int page = 1;
    /**
     * Taken from the last parsed response. It is compared with listItems.size() to decide whether
     * more pages exist.
     */
    private int totalRecord;// 数据总数
    /**
     * Holds the last parsed outer object. It is reset to null before the loop, so null afterwards
     * means the outer array was empty.
     */
    private OrderAll mOrderAll;
    private LinearLayout nodatall, datall;
    private String userId = "";  // 用户id

    @Override
    public void onAttach(Activity wdddActivity) {
        super.onAttach(wdddActivity);
        this.wdddActivity = wdddActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grzx_wddd_yzf_activity, null);
        // The user id is read before the first request, because getListItems sends it.
        userId = PreferencesUtils.getString(wdddActivity, "resourceId");
        initDate(view);
        getListItems(); // 请求数据
        return view;
    }

    /**
     * 请求分页数据列表
     */
    private void getListItems() {
        // Fallback URL: when "orderAll" is empty, the stadium path in "queryStadiumAll" is
        // replaced by "androidorder/orderAll".
        String getDetailed = PreferencesUtils.getString(wdddActivity, "orderAll");
        if (TextUtils.isEmpty(getDetailed)) {
            getDetailed = PreferencesUtils.getString(wdddActivity, "queryStadiumAll");
            getDetailed = getDetailed.replace("androidstadium/queryStadiumAll", "androidorder/orderAll");
        }

        CellComAjaxParams params = new CellComAjaxParams();
        params.put("status", "");
        params.put("userId", userId);
        params.put("pageSize", "5");
        // The page is sent as text, for example "2" after one load-more.
        params.put("pageIndex", ""+page);
        HttpHelper.getInstances(wdddActivity).send(getDetailed,params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                if (page == 1 && isAdded()) {
                }
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                super.onFailure(t, errorNo);
                if (page == 1 && isAdded()) {
                }
                // Undoes onLoadMore's increment, so the next attempt asks for the same page. Page
                // 1 is never lowered.
                if (page > 1) page -= 1;
            }

            @Override
            public void onSuccess(CellComAjaxResult arg0) {
                //请求成功的时候处理
                try {
                    // Clearing only on page 1 makes a refresh replace the list, while later pages
                    // append to it.
                    if (page == 1 && isAdded()) {
                        listItems.clear();
                    }
                    // On an empty body with page > 1, earlier orders stay in listItems but the
                    // data layout is hidden.
                    if (TextUtils.isEmpty(arg0.getResult())) {
                        nodatall.setVisibility(View.VISIBLE);
                        datall.setVisibility(View.GONE);
                    } else {
                        JSONArray jsonArray = new JSONArray(arg0.getResult());
                        mOrderAll = null;
                        // Each outer object overwrites mOrderAll and totalRecord, so only the last
                        // object's orders are appended.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mOrderAll = new OrderAll();
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            String data = jsonObj.getString("data");

                            List<Orders> orders = new ArrayList<Orders>();
                            if (TextUtils.isEmpty(data)) {
                                nodatall.setVisibility(View.VISIBLE);
                                datall.setVisibility(View.GONE);
                                // Returning here skips notifyDataSetChanged and the load-more
                                // update.
                                return;
                            }
                            // The "data" string is written back into arg0 so that read() can parse
                            // it with GSON as an Orders array. This overwrites the original body.
                            arg0.setResult(data);
                            Orders[] mOrders = arg0.read(Orders[].class, CellComAjaxResult.ParseType.GSON);
                            orders.addAll(Arrays.asList(mOrders));
                            if (orders.size() <= 0) {
                                nodatall.setVisibility(View.VISIBLE);
                                datall.setVisibility(View.GONE);
                                return;
                            } else {
                                nodatall.setVisibility(View.GONE);
                                datall.setVisibility(View.VISIBLE);
                            }

                            mOrderAll.setData(orders);
                            mOrderAll.setPageIndex("" + jsonObj.getInt("pageIndex"));
                            mOrderAll.setPageSize("" + jsonObj.getInt("pageSize"));
                            mOrderAll.setTotalRecord("" + jsonObj.getInt("totalRecord"));
                            // For example, with totalRecord 12, pages 1 and 2 hold 10 orders, and
                            // 10 < 12 keeps load-more on. After page 3 the list holds 12, and
                            // load-more is switched off.
                            totalRecord = jsonObj.getInt("totalRecord");
                        }

                        if (mOrderAll == null) {
                            if (listItems.isEmpty()) {
                                nodatall.setVisibility(View.VISIBLE);
                                datall.setVisibility(View.GONE);
                            }
                            return;
                        }
                        listItems.addAll(mOrderAll.getData());
                        wzfAdapter.notifyDataSetChanged();
                        if (listItems.size() < totalRecord) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    wzfAdapter.notifyDataSetChanged();
                    // JSON errors refresh the adapter and roll the page back, the same way as
                    // onFailure.
                    if (page > 1) page -= 1;
                }
            }
        });
    }

    public void initDate(View view) {
        nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
        datall = (LinearLayout) view.findViewById(R.id.datall);
        finalBitmap = FinalBitmap.create(wdddActivity);
        listView = (XListView) view.findViewById(R.id.yzf_listview);
        listItems = new ArrayList<Orders>();
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        wzfAdapter = new OrdersAdapter(wdddActivity, listItems);
        listView.setAdapter(wzfAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        // The reload waits 2000 ms. onLoad then runs as soon as getListItems returns, without
        // waiting for the response callbacks.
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
                // This is an equality check. If the list size differs from totalRecord, for
                // example before the first response, another page is requested.
                if (totalRecord == listItems.size()) {
                    ToastUtils.show(wdddActivity, "数据已加载完");
                    onLoad();
                } else {
                    page++;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the list header with the time of the latest refresh or load.
        listView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * Public hook that reloads from page 1. Unlike onRefresh, it has no delay and does not call
     * onLoad.
     */
    public void upDateOrdersRefundActivity() {
        page = 1;
        getListItems();
    }
}
