/*
 * Shows a paged list of the user's coupons in an XListView with pull-to-refresh and load-more.
 * onAttach keeps the host as YhjActivity, and onCreateView binds the views, wires the adapter and
 * item clicks, then requests page 1. getListItems posts the current page number. Page 1 replaces
 * the list and later pages append to it, and a failed later page rolls the page counter back so it
 * is asked for again. onRefresh and onLoadMore wait two seconds, set page, then fetch.
 * upWsyFragment lets the host reload from page 1. Tapping an item either copies its code and opens
 * a WeChat mini program, or opens StadiumActivityTwo for an area index.
 */
package qtt.cellcom.com.cn.activity.grzx.discountcoupon;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.activity.stadium.search.StadiumActivityTwo;
import qtt.cellcom.com.cn.adapter.HyjAdapter;
import qtt.cellcom.com.cn.bean.HyjBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class WsyFragment extends FragmentBase implements XListView.IXListViewListener {
    private XListView listview;
    private List<HyjBean.YhjData> listItems;
    private HyjAdapter adapter;
    private LinearLayout nodatall,datall;
    /**
     * page is the next page index to request, starting at 1. totalRecord holds the server's total
     * from the last parsed reply and limits load-more.
     */
    private int page=1,totalRecord;
    private YhjActivity yhjActivity;
    /**
     * IWXAPI 是第三方app和微信通信的openapi接口
     */
    IWXAPI wxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a YhjActivity, or this cast throws ClassCastException.
        yhjActivity= (YhjActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grzx_yhj_listview_activity, container, false);
        initView(view);
        initData();
        getListItems();
        return view;
    }

    public void initData() {
        listItems=new ArrayList();
        // The adapter holds this same list, so clearing or adding to listItems and calling
        // notifyDataSetChanged is how the view updates.
        adapter=new HyjAdapter(yhjActivity,listItems,"1");
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final HyjBean.YhjData yhjData= (HyjBean.YhjData) parent.getItemAtPosition(position);
                // A position with no item, or no host, does nothing.
                if (yhjData==null||yhjActivity==null){
                    return;
                }
                if ("shuangyu".equals(yhjData.getQtype())){
                    // The code is copied before the prompt, so it stays on the clipboard even if
                    // the user cancels.
                    ClipboardManager cmb = (ClipboardManager) yhjActivity.getSystemService(yhjActivity.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text",yhjData.getCode());
                    cmb.setPrimaryClip(clip);
                    SelStadiumTools.showAlertDialogTip(yhjActivity, "温馨提示", "已复制优惠券/码，即将跳转到双鱼体育官方商城使用，是否马上跳转?", "取消", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelStadiumTools.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The WeChat API object is created on first confirm and reused after
                            // that.
                            if (wxapi==null){
                                wxapi= WXAPIFactory.createWXAPI(yhjActivity, "YOUR_WECHAT_APP_ID", true);
                            }
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                            // The item's getSmallMoney value is used as the mini-program page
                            // path.
                            req.path = yhjData.getSmallMoney();            //拉起小程序页面的路径
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            wxapi.sendReq(req);
                            SelStadiumTools.dismiss();
                        }
                    });
                }else {
                    Intent intent=new Intent(yhjActivity, StadiumActivityTwo.class);
                    String quanIndex_=yhjData.getQuanIndex();
                    // When the item has no quanIndex, the stored "locationcity" is turned into a
                    // city code. If no city is stored either, the empty index is sent as is.
                    if (TextUtils.isEmpty(quanIndex_)){
                        String city_=PreferencesUtils.getString(getContext(),"locationcity");
                        if (!TextUtils.isEmpty(city_)){
                            quanIndex_=CommonBusiness.getCityCodeByName(getContext(),city_);
                        }
                    }
                    intent.putExtra("quanIndex",quanIndex_);
                    intent.putExtra("tag","全部");
                    startActivity(intent);
                }
            }
        });
    }

    private void getListItems() {
        String resourceId=PreferencesUtils.getString(yhjActivity,"resourceId");
        String url_=PreferencesUtils.getString(yhjActivity,"queryNewQuan");
        if (TextUtils.isEmpty(url_)) {
            String url1 = PreferencesUtils.getString(yhjActivity, "queryStadiumAll");
            // As in DhmActivity, the address falls back to a path swap inside the stored
            // "queryStadiumAll" address.
            url_=url1.replace("androidstadium/queryStadiumAll", "androidnorder/queryNewQuan");
        }
        CellComAjaxParams params=new CellComAjaxParams();
        params.put("userid",resourceId);
        params.put("status","1");
        params.put("shuangyu","1");
        params.put("pageSize","10");
        params.put("pageIndex",String.valueOf(page));
        // The requested page is captured so the callbacks can tell whether page has moved since
        // this request was sent.
        final int requestPage = page;
        HttpHelper.getInstances(yhjActivity).send(url_, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // A failed later page steps page back only if no other change happened since. If
                // page 3 fails, page returns to 2 and the next load-more asks for 3 again. Page 1
                // is never stepped back.
                if (requestPage>1 && page==requestPage) {
                    page = page - 1;
                }
            }
            @Override
            public void onSuccess(CellComAjaxResult result) {
                // A later-page reply is dropped once page has fallen below it. For example, if a
                // refresh reset page to 1 while page 3 was in flight, the page-3 items are not
                // appended to the new list.
                if (requestPage>1 && page<requestPage) {
                    return;
                }
                // An empty reply for a later page keeps the current items, and the two views
                // follow whether the list is empty.
                if (TextUtils.isEmpty(result.getResult())){
                    if (requestPage==1) {
                        listItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    datall.setVisibility(listItems.isEmpty() ? View.GONE : View.VISIBLE);
                    nodatall.setVisibility(listItems.isEmpty() ? View.VISIBLE : View.GONE);
                }else {
                    try {
                        // Page 1 replaces the list and later pages append to it. An empty reply
                        // to page 1 empties the list and shows the no-data view.
                        if (requestPage==1) {
                            listItems.clear();
                        }
                        nodatall.setVisibility(View.GONE);
                        JSONArray jsonArray=new JSONArray(result.getResult());
                        // Each array element carries its own "data" array and "totalRecord".
                        // totalRecord ends up with the value from the last element.
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            List<HyjBean.YhjData> listItems_temp=new ArrayList<>();
                            if (!TextUtils.isEmpty(jsonObject.getString("data"))) {
                                // The result object is reused: its text is replaced by the inner
                                // "data" string so read() can parse it with GSON into YhjData
                                // items.
                                result.setResult(jsonObject.getString("data"));
                                HyjBean.YhjData[] hyjs = result.read(HyjBean.YhjData[].class, CellComAjaxResult.ParseType.GSON);
                                List<HyjBean.YhjData> yhjDatas = Arrays.asList(hyjs);
                                listItems_temp.addAll(yhjDatas);
                            }
                            totalRecord=jsonObject.getInt("totalRecord");
                            listItems.addAll(listItems_temp);
                        }
                        if(listItems.size()>0){
                           datall.setVisibility(View.VISIBLE);
                        }else{
                            datall.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // Load-more stays on while fewer items than the total are held. With 10 of
                        // 23 it is on; with 23 of 23 it is off.
                        if(listItems.size()<totalRecord){
                            listview.setPullLoadEnable(true);
                        }else{
                            listview.setPullLoadEnable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        // On page 1 the list was already cleared before parsing, so a parse
                        // failure leaves it empty and shows the no-data view.
                        if (listItems.isEmpty()) {
                            datall.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.show(yhjActivity, "数据加载失败");
                        if (requestPage>1 && page==requestPage) {
                            page = page - 1;
                        }
                    }
                }
            }
        });
    }
    /**
     * 初始化view
     */
    private void initView(View view) {
        listview=(XListView) view.findViewById(R.id.listview);
        nodatall=(LinearLayout) view.findViewById(R.id.nodatall);
        datall=(LinearLayout) view.findViewById(R.id.datall);
    }
    @Override
    public void onRefresh() {
        // After two seconds page is reset to 1 and the request sent. onLoad then stops the refresh
        // header at once, not when the reply arrives.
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
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Loading stops only on exact equality, for example 23 items held with totalRecord
                // 23.
                if (listItems.size() == totalRecord) {
                    ToastUtils.show(yhjActivity, "数据已加载完");
                    onLoad();
                } else {
                    // page is raised before the request, and the failure paths lower it again.
                    page = page + 1;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * 停止刷新，设置刷新时间
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        // The list header shows the time of this refresh stop.
        listview.setRefreshTime(TimeUtils.getDate());
    }
    public void upWsyFragment(){
        // The host calls this to reload from the first page, which replaces the whole list.
        page=1;
        getListItems();
    }
}
