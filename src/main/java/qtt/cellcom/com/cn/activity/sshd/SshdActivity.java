/*
 * Shows a paged list of events for the city saved in preferences and opens an event's details when
 * a row is tapped. getListItems posts a request for the current page (8 rows) and, on success,
 * appends the rows to listItems, the list given to the adapter. On page 1 it clears the list
 * first, so a pull-to-refresh replaces the data. The shared page counter is reset to 1 by refresh,
 * raised by load-more, and lowered again when a load-more call fails, so it tracks the last page
 * that loaded. The first load and each retry wait one full play of the loading GIF before sending
 * the request.
 */
package qtt.cellcom.com.cn.activity.sshd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.grzx.events.list.ActivityListDetailsActivity;
import qtt.cellcom.com.cn.adapter.SshdAdapter2;
import qtt.cellcom.com.cn.bean.SshdInfo2;
import qtt.cellcom.com.cn.bean.SshdInfoList;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 活动列表
 */
public class SshdActivity extends FragmentActivityBase implements XListView.IXListViewListener {

    /**
     * Three mutually exclusive panels: nodatall shows when no rows are loaded, datall shows when
     * some are, and loadingll shows only until the first page answers.
     */
    private LinearLayout nodatall,datall,loadingll;
    private XListView listView;
    private Header header;
    /**
     * List handed to the adapter; each change to it is followed by notifyDataSetChanged so the
     * XListView redraws.
     */
    private List<SshdInfoList> listItems;
    private SshdAdapter2 sshdAdapter;
    /**
     * One-based page number, sent as pageNum on each request.
     */
    private int page = 1;
    /**
     * Total row count reported by the server; load-more stays enabled while listItems.size() is
     * below it.
     */
    private int totalRecord;
    //加载动画
    private GifImageView ivGif;
    /**
     * Drawable taken from ivGif in initData; it is started while loading and is stopped and
     * recycled in onDestroy.
     */
    private GifDrawable gifDrawable;
    private LinearLayout networkll;
    private Button networkbtn;

    /**
     * Name passed to MobclickAgent, with onPageStart in onResume paired with onPageEnd in onPause.
     */
    private String mPageName ="SshdActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sshd_layout2);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        nodatall = (LinearLayout) findViewById(R.id.nodatell);
        datall = (LinearLayout) findViewById(R.id.datall);
        loadingll = (LinearLayout) findViewById(R.id.loadingll);
        ivGif = (GifImageView) findViewById(R.id.ivGif);
        networkll = (LinearLayout) findViewById(R.id.networkll);
        networkbtn = (Button) findViewById(R.id.networkbtn);
        header = (Header) findViewById(R.id.header);
        listView = (XListView) findViewById(R.id.listview);
    }

    private void initData() {
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle(getResources().getString(R.string.sshd_title));
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listItems = new ArrayList<>();
        sshdAdapter = new SshdAdapter2(this, listItems);
        listView.setAdapter(sshdAdapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        // The cast throws ClassCastException unless the layout gives ivGif a GIF drawable.
        gifDrawable = (GifDrawable) ivGif.getDrawable();

        // When offline, no request is sent and the network panel is shown; networkbtn retries the
        // load.
        if (NetUtils.isConnected(this)){
            loadingll.setVisibility(View.VISIBLE);
            //加载动画
            ivGif.post(new Runnable() {
                @Override
                public void run() {
                    gifDrawable.start();
                }
            });
            // The delay is the GIF's play length in milliseconds: for a 1500 ms GIF the request
            // goes out 1.5 s later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListItems();
                }
            }, gifDrawable.getDuration());
        } else {
            loadingll.setVisibility(View.GONE);
            networkll.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SshdInfoList item = (SshdInfoList) parent.getItemAtPosition(position);
                competitionEnroll(item);
            }
        });

        networkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry keeps the current page number, so it asks for the same page again;
                // onSuccess hides the network panel.
                gifDrawable.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getListItems();
                    }
                }, gifDrawable.getDuration());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and recycling frees the GIF's frame memory once the screen is gone.
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable.recycle();
        }
    }

    //加载列表分页数据
    private void getListItems() {
        String city = PreferencesUtils.getString(this, "locationcity");
        CellComAjaxParams params = new CellComAjaxParams();
        // Page size is fixed at 8 and cityId is sent empty; the city is identified by the name
        // saved under "locationcity".
        params.put("pageSize", "8");
        params.put("pageNum", "" + page);
        params.put("cityId", "");
        params.put("cityName", city);
        String url= FlowConsts.EVENTMESSAGELIST;
        HttpHelper.getInstances(this).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    networkll.setVisibility(View.GONE);
                    // Only a first-page answer clears the list and ends the loading animation, so
                    // refreshes replace the rows and later pages append to them.
                    if (page == 1) {
                        listItems.clear();
                        sshdAdapter.notifyDataSetChanged();
                        gifDrawable.stop();
                        loadingll.setVisibility(View.GONE);
                    }
                    SshdInfo2 sshdInfo= result.read(SshdInfo2.class, CellComAjaxResult.ParseType.GSON);
                    // Only code "0" is handled as success; any other code shows the server's
                    // message.
                    if ("0".equals(sshdInfo.getCode())) {
                        totalRecord = sshdInfo.getData().getPageInfo().getTotal();
                        // An empty page, whose list prints as "[]", adds nothing and leaves the
                        // load-more setting as it was.
                        if (!"[]".equals(sshdInfo.getData().getPageInfo().getList().toString())) {
                            listItems.addAll(sshdInfo.getData().getPageInfo().getList());
                            sshdAdapter.notifyDataSetChanged();
                            // For example, with a total of 20, pages 1 and 2 give 16 rows and
                            // load-more stays on; page 3 brings 20 rows and turns it off.
                            if (listItems.size() < totalRecord) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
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
                        // Rolls back the page raised by onLoadMore, so the next load-more asks for
                        // the same page again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.centerShow(SshdActivity.this,sshdInfo.getMsg());
                    }
                } catch (Exception e) {
                    if (gifDrawable != null) {
                        gifDrawable.stop();
                    }
                    loadingll.setVisibility(View.GONE);
                    if (listItems.size() <= 0) {
                        datall.setVisibility(View.GONE);
                        nodatall.setVisibility(View.VISIBLE);
                    }
                    if (page > 1) {
                        page--;
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Same rollback as for an error code, which keeps page equal to the last page that
                // loaded.
                if (page > 1) {
                    page--;
                }
                gifDrawable.stop();
                loadingll.setVisibility(View.GONE);
                // The network panel replaces the list only when the device is offline and no rows
                // have been loaded; otherwise the loaded rows stay visible.
                if (!NetUtils.isConnected(SshdActivity.this) && listItems.size() <= 0) {
                    networkll.setVisibility(View.VISIBLE);
                    datall.setVisibility(View.GONE);
                } else {
                    datall.setVisibility(View.VISIBLE);
                }
                ToastUtils.centerShow(SshdActivity.this,strMsg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a one-second delay the page resets to 1; onLoad runs as soon as the request is
        // sent, not when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getListItems();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Equality with totalRecord means every row is already loaded, so no request is
                // sent; for example, 20 of 20 rows shows the toast.
                if (totalRecord == listItems.size()) {
                    ToastUtils.show(SshdActivity.this,"数据已加载完");
                    onLoad();
                } else {
                    page++;
                    getListItems();
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * Stops both the refresh header and the load-more footer of XListView and stamps the current
     * time as the refresh time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.getDate());
    }

    public void competitionEnroll(SshdInfoList data) {
        // A null row, such as one XListView gives for a position with no data, is ignored.
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ActivityListDetailsActivity.class);
        intent.putExtra("title", data.getEventName());
        intent.putExtra("pictrueUrl",data.getPic());
        // The details screen is sent an empty "URL" together with the event's name, picture and
        // id.
        intent.putExtra("URL", "");
        intent.putExtra("id", data.getId());
        startActivity(intent);
    }

}
