/*
 * Shows a paged coupon list inside YhjActivity, with pull-to-refresh and pull-to-load-more.
 * onCreateView binds the views, builds an empty list and adapter, then requests the first page.
 * getListItems posts the user id, page index and fixed filters. Its callback replaces the list for
 * page 1 or appends for later pages, switches between the data and no-data layouts, and turns
 * load-more off once the list reaches the server's total. onRefresh and onLoadMore move the shared
 * page counter, and a failed later-page request moves it back.
 */
package qtt.cellcom.com.cn.activity.grzx.discountcoupon;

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

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.HyjAdapter;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class YsyFragment extends FragmentBase implements XListView.IXListViewListener {
    /**
     * Set in onAttach. The cast means this fragment can only be attached to a YhjActivity; any
     * other host throws a ClassCastException.
     */
    private YhjActivity yhjActivity;
    private XListView listview;//listview
    private HyjAdapter adapter;

    /**
     * 1-based index of the last page requested. Refresh resets it to 1, load-more raises it, and a
     * failed later page lowers it again.
     */
    private int page = 1;//接口参数，页数
    private List<HyjBean.YhjData> listItems;
    /**
     * Total count reported by the server. It is compared with listItems.size() to decide whether
     * more pages exist.
     */
    private int totalRecord;//接口返回的总条数
    private LinearLayout nodatall;
    private LinearLayout datall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        yhjActivity = (YhjActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grzx_yhj_listview_activity, container, false);
        // initData must run before getListItems, since the request callback writes into the
        // listItems and adapter that initData creates.
        initView(view);
        initData();
        getListItems();
        return view;
    }

    public void initData() {

        listItems = new ArrayList<>();
        adapter = new HyjAdapter(yhjActivity, listItems, "1");
        // 设置listview可以上拉加载，下拉刷新
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        listview.setAdapter(adapter);
    }

    private void getListItems() {
        String resourceId = PreferencesUtils.getString(yhjActivity, "resourceId");
        // With no stored endpoint, the URL is derived from the stadium query URL, replacing
        // androidstadium/queryStadiumAll with androidnorder/queryNewQuan.
        String url = PreferencesUtils.getString(yhjActivity, "queryNewQuan");
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(yhjActivity, "queryStadiumAll");
            url = url.replace("androidstadium/queryStadiumAll", "androidnorder/queryNewQuan");
        }
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userid", resourceId);
        // Fixed page size of 10. When loading stops is decided by totalRecord, not by this size.
        params.put("pageSize", "10");
        params.put("pageIndex", String.valueOf(page));
        // Captures the page this request is for, because page may change before the reply arrives.
        final int requestPage = page;
        params.put("status", "2");
        params.put("shuangyu", "1");
        HttpHelper.getInstances(yhjActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();//请求开始
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                //请求失败
                if (requestPage > 1 && page == requestPage) {
                    page = page - 1;
                }
            }

            @Override
            public void onSuccess(CellComAjaxResult bean) {
                // Drops a later-page reply that arrives after a refresh. If load-more asked for
                // page 3 and a refresh then set page to 1, page 1 < 3, so the old rows are not
                // appended.
                if (requestPage > 1 && page < requestPage) {
                    return;
                }
                // An empty result on page 1 empties the list; the no-data view shows only while
                // the list is empty.
                if (TextUtils.isEmpty(bean.getResult())){
                    if (requestPage == 1) {
                        listItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    datall.setVisibility(listItems.isEmpty() ? View.GONE : View.VISIBLE);
                    nodatall.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
                }else{
                    try {
                        // Page 1 replaces the list; later pages append to it.
                        if (requestPage == 1) {
                            listItems.clear();
                        }
                        nodatall.setVisibility(View.GONE);
                        JSONArray jsonArray = new JSONArray(bean.getResult());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            List<HyjBean.YhjData> items = new ArrayList();
                            if (!TextUtils.isEmpty(jsonObject.getString("data"))){
                                //再将data数据利用Gson解析出来，存入到listItems中
                                bean.setResult(jsonObject.getString("data"));
                                items.addAll(Arrays.asList(bean.read(HyjBean.YhjData[].class, CellComAjaxResult.ParseType.GSON)));
                            }
                            //获取出来总条数
                            totalRecord = jsonObject.getInt("totalRecord");

                            listItems.addAll(items);
                        }
                        if (listItems.size() > 0) {
                            datall.setVisibility(View.VISIBLE);
                        } else {
                            datall.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // Load-more stays enabled only while fewer items are shown than the total:
                        // 20 of 25 keeps it on, 25 of 25 turns it off.
                        if (listItems.size() < totalRecord) {
                            listview.setPullLoadEnable(true);
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        if (listItems.isEmpty()) {
                            datall.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(yhjActivity, "数据加载失败");
                        // A parse failure on a later page rolls page back, just as onFailure does.
                        if (requestPage > 1 && page == requestPage) {
                            page = page - 1;
                        }
                    }
                }
            }
        });
    }

    private void initView(View view) {
        listview = view.findViewById(R.id.listview);
        nodatall = view.findViewById(R.id.nodatall);
        datall = view.findViewById(R.id.datall);
    }

    @Override
    public void onRefresh() {
        // 延迟2000毫秒后加载数据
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
        // 延迟2000毫秒后加载更多数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Equality with totalRecord means everything is loaded. With 0 items and a total
                // of 0, this also stops at once without a request.
                if (listItems.size() == totalRecord) {
                    ToastUtils.show(yhjActivity,"数据已加载完");
                    onLoad();
                } else {
                    page = page + 1;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * Stops both the refresh header and the load-more footer, then stamps the refresh time with
     * the current date.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        // 此处时间为当前加载数据的时间
        listview.setRefreshTime(TimeUtils.getDate());
    }
}
