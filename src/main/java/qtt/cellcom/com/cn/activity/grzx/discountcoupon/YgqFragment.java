/*
 * Loads the current user's coupons with status "3" page by page and shows them in a
 * pull-to-refresh list, switching between a data layout and an empty-state layout. onCreateView
 * binds the views, wires the adapter and listener, then fires the first request. Refresh resets
 * the page to 1, load-more advances it, and each request remembers its own page. The response
 * callback uses that page to drop stale results, roll back failed pages and decide whether more
 * pages exist. The host activity must be YhjActivity.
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

/**
 * 描述:已过期
 */
public class YgqFragment extends FragmentBase implements XListView.IXListViewListener{
    /**
     * Shown only when the list is empty; the response handlers always set it opposite to datall.
     */
    private LinearLayout nodatall ;  //没数据
    private LinearLayout datall ;  //有数据
    /**
     * One-based index sent as pageIndex: onLoadMore raises it, onRefresh resets it to 1, and a
     * failed load-more lowers it again so the same page is retried.
     */
    private int page = 1;  //页数
    private XListView listview;
    private List<HyjBean.YhjData> listItems;
    private HyjAdapter adapter;
    /**
     * Server-reported total across all pages; it decides whether pull-to-load stays enabled and
     * whether onLoadMore stops with a toast.
     */
    private int totalRecord;
    private  YhjActivity  yhjActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host; the stored activity is the
        // Context for preferences, the adapter, HTTP and toasts.
        yhjActivity = (YhjActivity)activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.grzx_yhj_listview_activity, container, false);
        // Order matters: initData needs listview from initView, and the request callback needs
        // listItems and adapter from initData.
        initView(v);
        initData();
        getListItems();
        return v;
    }

    public void initData() {
        listItems = new ArrayList<HyjBean.YhjData>();
        // The adapter holds this same list instance, so the callback's clear/addAll only show
        // after notifyDataSetChanged.
        adapter = new HyjAdapter(yhjActivity,listItems,"1");
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        listview.setAdapter(adapter);
    }
    private void getListItems() {
           String accountId = PreferencesUtils.getString(yhjActivity,
                    "resourceId");
        String url = PreferencesUtils.getString(yhjActivity,
                "queryNewQuan");
        // Without a stored coupon URL, the stadium URL is rewritten, e.g.
        // ".../androidstadium/queryStadiumAll" becomes ".../androidnorder/queryNewQuan".
        if(TextUtils.isEmpty(url)){
            // 未保存查询地址时，由场馆查询地址推导
            url = PreferencesUtils.getString(yhjActivity, "queryStadiumAll")
                    .replace("androidstadium/queryStadiumAll","androidnorder/queryNewQuan");
        }

        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userid", accountId);
        params.put("pageSize", "10");
        params.put("pageIndex",String.valueOf(page));
        // Captured so the callback knows which page it answers even if page changes before the
        // response arrives.
        final int requestPage = page;
        params.put("status", "3");
        params.put("shuangyu", "1");
        HttpHelper.getInstances(yhjActivity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                // Undoes the load-more increment only if no refresh or later load has moved page
                // since; a failed page 1 needs no rollback.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }

            }

            @Override
            public void onSuccess(CellComAjaxResult ajaxResult) {
                // A refresh set page back below this request's page, so this older load-more
                // result is dropped instead of being appended to fresh data.
                if (requestPage > 1 && page < requestPage) {
                    return;
                }
                // An empty body clears the list only for page 1; a blank later page keeps what is
                // already shown.
                if (TextUtils.isEmpty(ajaxResult.getResult())) {
                    if (requestPage == 1) {
                        listItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    datall.setVisibility(listItems.isEmpty() ? View.GONE : View.VISIBLE);
                    nodatall.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
                }else{
                    try{
                        if(requestPage == 1){
                            listItems.clear();
                        }
                        nodatall.setVisibility(View.GONE);
                        // The body is a JSON array whose objects each carry a "data" coupon array
                        // and a "totalRecord" count.
                        JSONArray jsonArray = new JSONArray(ajaxResult.getResult());
                        for(int i = 0 ; i < jsonArray.length() ;i ++ ){
                            JSONObject jsonObject =jsonArray.getJSONObject(i);
                            List<HyjBean.YhjData> l = new ArrayList<HyjBean.YhjData>();
                            if(!TextUtils.isEmpty(jsonObject.getString("data"))){
                                // The result string is replaced so the library's GSON reader
                                // parses only this object's "data" array into YhjData.
                                ajaxResult.setResult(jsonObject.getString("data"));
                                HyjBean.YhjData[] hyjBeen =  ajaxResult.read(HyjBean.YhjData[].class,CellComAjaxResult.ParseType.GSON);
                                l.addAll(Arrays.asList(hyjBeen));
                            }
                            // Overwritten per element, so with several elements the last one's
                            // count wins.
                            totalRecord = jsonObject.getInt("totalRecord");
                            listItems.addAll(l);
                        }
                        if(listItems.size() > 0){
                            datall.setVisibility(View.VISIBLE);
                        }else{
                            datall.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // E.g. totalRecord 23 with pages of 10: after page 3 the list holds 23
                        // items and pull-to-load is switched off.
                        if(listItems.size() < totalRecord){
                            listview.setPullLoadEnable(true);
                        }else{
                            listview.setPullLoadEnable(false);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        if (listItems.isEmpty()) {
                            datall.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(yhjActivity, "数据加载失败");
                        // A parse error is handled like a network failure: the page is rolled back
                        // so the next load-more asks for it again.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                    }
                }
            }

        });


    }

    /**
     * 初始化View
     */
    private void initView(View v) {
        listview = (XListView) v.findViewById(R.id.listview);
        nodatall = (LinearLayout) v.findViewById(R.id.nodatall);
        datall = (LinearLayout) v.findViewById(R.id.datall);
    }

    @Override
    public void onRefresh() {
        // Runs on the main thread after 2 seconds; onLoad then stops the indicators right after
        // the request is sent, before its response arrives.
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
                // Uses equality, so the toast shows only when the loaded count matches totalRecord
                // exactly.
                if(listItems.size() == totalRecord ){
                    ToastUtils.show(yhjActivity,"数据已加载完");
                    onLoad();
                }else{
                    page++;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);
    }
    /**
     * Closes both the pull header and the load footer and stamps the refresh time, whichever
     * gesture started the load.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(TimeUtils.getDate());
    }
}
