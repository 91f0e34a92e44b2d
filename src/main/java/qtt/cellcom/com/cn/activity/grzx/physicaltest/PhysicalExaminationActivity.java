/*
 * Lists the user's physical-test bookings page by page from a remote service, with refresh, load
 * more, details, reports, booking again and cancelling. getListItems posts the current page number
 * and page size; on success it replaces the list for page 1 or appends for later pages, notifies
 * the adapter, and turns the load-more footer on or off by comparing page times pageSize with the
 * item count. The page field is shared by refresh, load more, the broadcast receiver and
 * cancelOrder. The failure paths for later pages step it back so the next load more asks for the
 * same page again. The adapter calls back into again, detail and cancel through CalInterface.
 */
package qtt.cellcom.com.cn.activity.grzx.physicaltest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.PhysicalExaminationAdapter;
import qtt.cellcom.com.cn.bean.CancelStateBean;
import qtt.cellcom.com.cn.bean.PhysicalEnrollList;
import qtt.cellcom.com.cn.bean.PhysicalEnrollResultDate;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 体质测试列表界面
 */

public class PhysicalExaminationActivity extends FragmentActivityBase implements XListView.IXListViewListener,PhysicalExaminationAdapter.CalInterface {
    private Header                      header;
    private XListView                   listView;
    /**
     * One-based page index sent to the service. It is reset to 1 to reload from the start and
     * raised only by onLoadMore.
     */
    private int                         page = 1;
    /**
     * Number of items requested per page, sent as "take".
     */
    private int                         pageSize = 5;
    /**
     * Backing list shared with the adapter; changes show once notifyDataSetChanged is called.
     */
    private List<PhysicalEnrollResultDate> listItems;
    private PhysicalExaminationAdapter  physicalExaminationAdapter;
    private ReceiveBroadCast            receiveBroadCast;
    private String                      userId = "";
    private LinearLayout                nodatall;
    private LinearLayout                datall;
    /**
     * A broadcast with this class's full name as its action reloads the list from page 1.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            page = 1;
            getListItems();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_examination);
        initView();
        initData();
        initListener();
    }
    public void initView() {
        header                  = (Header) findViewById(R.id.header);
        nodatall                = (LinearLayout) findViewById(R.id.nodatall);
        datall                  = (LinearLayout) findViewById(R.id.datall);
        listView                = (XListView) findViewById(R.id.listview);
    }

    public void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle("体质测试");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        receiveBroadCast        = new ReceiveBroadCast();
        IntentFilter rc_filter  = new IntentFilter();
        rc_filter.addAction(PhysicalExaminationActivity.class.getName());
        registerReceiver(receiveBroadCast, rc_filter);
        listItems               = new ArrayList<PhysicalEnrollResultDate>();
        // Pull-to-refresh is on from the start; the response handler switches load more on or off
        // later.
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        physicalExaminationAdapter = new PhysicalExaminationAdapter(this, listItems);
        physicalExaminationAdapter.setmCalInterface(this);
        listView.setAdapter(physicalExaminationAdapter);
        getListItems();
    }

    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The null check skips taps on rows that carry no booking.
                PhysicalEnrollResultDate info = (PhysicalEnrollResultDate) parent.getItemAtPosition(position);
                if (info != null) {
                    Intent intent = new Intent(PhysicalExaminationActivity.this, PhysicalExaminationDetailsActivity.class);
                    intent.putExtra("reportId",info.getBookingId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void getListItems() {

        // The stored mobile phone number is sent as "pid", and bodDate is sent empty.
        String mobilePhone = PreferencesUtils.getString(this, "mobilePhone");

        CellComAjaxParams params = new CellComAjaxParams();
        params.put("pid", mobilePhone);
        params.put("bodDate", "");
        params.put("take", "" + pageSize);
        params.put("page",""+page);
        String url = FlowConsts.REPORT_LIST;
        //获取定位城市
        String locationCity = PreferencesUtils.getString(this, "locationcity");
        // When the stored location city contains 广州, PHYSICAL_IP in the URL is replaced with
        // GZ_PHYSICAL_IP, so the request goes to the Guangzhou host; every other city uses the
        // default host.
        if (locationCity.contains("广州")) {
            url = url.replace(FlowConsts.PHYSICAL_IP, FlowConsts.GZ_PHYSICAL_IP);
        }
        HttpHelper.getInstances(this).send(url,
                params,"application/x-www-form-urlencoded", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog appears only for a first-page load, so loading more
                        // does not cover the list.
                        if(page == 1) ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable exception, String errmsg) {
                        super.onFailure(exception, errmsg);
                        // For page 1 only the dialog closes. For later pages the page number steps
                        // back, so the next load more requests that page again.
                        if(page == 1)DismissProgressDialog();
                        else page = page - 1;

                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        DismissProgressDialog();
                        // Page 1 replaces the list; later pages append to it.
                        if(page == 1) listItems.clear();
                        PhysicalEnrollList physicalEnrollList = result.read(PhysicalEnrollList.class, CellComAjaxResult.ParseType.GSON);
                        if("200".equals(physicalEnrollList.getCode())) {
                            //体测实体类
                            if(physicalEnrollList.getData() != null) {
                                listItems.addAll(physicalEnrollList.getData());
                                physicalExaminationAdapter.notifyDataSetChanged();
                            }
                            // Fewer items than page*pageSize means the last page came back short
                            // and nothing remains to load. For example, page 2 with 5 per page and
                            // 8 items gives 10 > 8, so load more turns off, while 10 items would
                            // keep it on.
                            if(page * pageSize > listItems.size()){
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            //空数据
                            if(listItems.size() == 0) {
                                nodatall.setVisibility(View.VISIBLE);
                                datall.setVisibility(View.GONE);
                            } else {
                                nodatall.setVisibility(View.GONE);
                                datall.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-200 code shows the service's message and undoes the page
                            // increment; the page > 1 check keeps the page from dropping below 1.
                            ToastUtils.centerShow(PhysicalExaminationActivity.this, physicalEnrollList.getMsg());
                            if(page > 1) page = page - 1;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        // After a one-second delay the page resets to 1 and the list reloads. onLoad runs right
        // after the request is sent, so the refresh header stops before the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getListItems();
                onLoad();
            }
        }, 1000);
    }

    /**
     * 上拉加载更多数据
     */
    @Override
    public void onLoadMore() {
        // After a one-second delay, load more applies the same page*pageSize test as the response
        // handler. With page 1, pageSize 5 and 3 items, 5 > 3, so it only shows a message; with 5
        // items it requests page 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //数据已全部加载
                if(page * pageSize > listItems.size()) {
                    ToastUtils.show(PhysicalExaminationActivity.this,"数据已加载完");
                    onLoad();
                } else {
                    page = page + 1;
                    getListItems();
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        //停止刷新
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the refresh header with the current time from TimeUtils.getDate.
        listView.setRefreshTime(TimeUtils.getDate());
    }

    //再次预约
    @Override
    public void again() {
        // Broadcasts "is_open_physical" under "data" with the main-activity action, then opens
        // MainActivity one second later.
        Intent intent = new Intent();
        intent.putExtra("data","is_open_physical");
        intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
        sendBroadcast(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PhysicalExaminationActivity.this, MainActivity.class);
                startActivity(intent);
            }
        },1000);
    }
    //报告详情
    @Override
    public void detail(PhysicalEnrollResultDate date) {
        // Users located in Guangzhou get ReportDetailActivity2 and everyone else gets
        // ReportDetailActivity; both receive the booking id as "reportId".
        String locationCity = PreferencesUtils.getString(this, "locationcity");
        Intent intent = new Intent();
        intent.putExtra("reportId",date.getBookingId());
        if(locationCity.contains("广州")) {
            intent.setClass(this, ReportDetailActivity2.class);
        } else {
            intent.setClass(this, ReportDetailActivity.class);
        }
        startActivity(intent);
    }
    //取消预约
    @Override
    public void cancel(final PhysicalEnrollResultDate physicalEnrollResultDate) {
        //弹出取消体测预约的询问框
        SelStadiumTools.showAlertDialogTip(this, "温馨提示", "您确定取消该预约？", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss and clear the static dialog held by SelStadiumTools, so the
                // next dialog starts from null; only the second listener goes on to cancel the
                // booking.
                if (SelStadiumTools.dialog != null) {
                    SelStadiumTools.dialog.dismiss();
                    SelStadiumTools.dialog = null;
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(SelStadiumTools.dialog != null){
                    SelStadiumTools.dialog.dismiss();
                    SelStadiumTools.dialog = null;
                }
                cancelOrder(physicalEnrollResultDate);
            }
        });
    }

    public void cancelOrder(final PhysicalEnrollResultDate physicalEnrollResultDate) {
        // The stored resourceId is sent as "userCode" and the booking id as "bookId", to the
        // Guangzhou or default host chosen from the location city as in getListItems.
        String resourceId = PreferencesUtils.getString(this, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userCode", resourceId);
        params.put("bookId", physicalEnrollResultDate.getBookingId());
        String url = FlowConsts.CANCEL_BOOKING;
        //获取定位城市
        String locationCity = PreferencesUtils.getString(this, "locationcity");
        if (locationCity.contains("广州")) {
            url = url.replace(FlowConsts.PHYSICAL_IP, FlowConsts.GZ_PHYSICAL_IP);
        }
        HttpHelper.getInstances(this).send(url,
                params,"application/x-www-form-urlencoded", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable exception, String errmsg) {
                super.onFailure(exception, errmsg);
                DismissProgressDialog();
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                DismissProgressDialog();
                CancelStateBean cancelStateBean = result.read(CancelStateBean.class, CellComAjaxResult.ParseType.GSON);
                if("200".equals(cancelStateBean.getCode())) {
                    // The cancelled item is dropped from the list at once, then the whole list is
                    // reloaded from page 1 to match the server.
                    listItems.remove(physicalEnrollResultDate);
                    physicalExaminationAdapter.notifyDataSetChanged();
                    page = 1;
                    getListItems();
                } else {
                    // A failure code leaves the list unchanged and shows the server's message.
                    ToastUtils.centerShow(PhysicalExaminationActivity.this, cancelStateBean.getMsg());
                }
            }
        });
    }
}
