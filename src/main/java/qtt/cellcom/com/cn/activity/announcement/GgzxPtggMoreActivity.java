/*
 * Lists platform notices in a pull-to-refresh and load-more XListView. It fetches pages of 15 by
 * POST and appends them to the list the adapter was built on. page holds the page to request:
 * refresh resets it to 1, and that page's response clears the list; load-more increments it unless
 * the number of loaded rows equals the last totalRecord. Both gestures wait two seconds before
 * sending. Tapping a row opens GgzxPtggXqActivity with that row's resourceId as "noticeId".
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.adapter.GgzxPtggAadapter;
import qtt.cellcom.com.cn.bean.GgzxPtgg;
import qtt.cellcom.com.cn.bean.GgzxPtggData;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONException;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONObject;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class GgzxPtggMoreActivity extends FragmentActivityBase implements XListView.IXListViewListener {
    private XListView mXListView;
    private GgzxPtggAadapter adapter;
    private List<GgzxPtggData> list;
    private GgzxPtgg mGgzxPtgg;
    /**
     * One-based page index. It is decremented again when a later page fails.
     */
    private int page = 1;
    /**
     * Kept as a string and compared with the list size as a string in onLoadMore.
     */
    private String totalRecord;
    private String queryNoticeAll;
    private Header mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ggzx_ptgg_more_activity);
        initView();
        initData();
        InitListener();
    }

    private void InitListener() {
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GgzxPtggMoreActivity.this, GgzxPtggXqActivity.class);
                intent.putExtra("noticeId", ((GgzxPtggData) parent.getItemAtPosition(position)).getResourceId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        mGgzxPtgg = new GgzxPtgg();
        mHeader.setTitle(getResources().getString(R.string.ggzx_ptgg));
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        list = new ArrayList<>();
        // The adapter shares this list instance, so list must be cleared and filled in place
        // rather than replaced, and each change needs notifyDataSetChanged.
        adapter = new GgzxPtggAadapter(this, list);
        mXListView.setAdapter(adapter);
        queryNoticeAll = PreferencesUtils.getString(this, "queryNoticeAll");
        // If no notice URL is stored, it is derived from the stored queryStadiumAll URL by
        // swapping the path segment.
        if (TextUtils.isEmpty(queryNoticeAll)) {
            queryNoticeAll = PreferencesUtils.getString(this, "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnews/queryNoticeAll");
        }
        getDataFromIntnet(queryNoticeAll);
    }

    /***
     * 获取网络数据
     *
     * @param queryNoticeAll
     **/
    private void getDataFromIntnet(String queryNoticeAll) {
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("pageSize", "15");
        params.put("pageIndex", "" + page);
        // Captures the page at send time, because page can change before the response comes back.
        final int reqPage = page;
        HttpHelper.getInstances(this).send(queryNoticeAll, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                // A first-page response replaces the rows instead of appending, and it closes the
                // dialog opened in onStart.
                if (reqPage == 1) {
                    list.clear();
                    DismissProgressDialog();
                }
                if (TextUtils.isEmpty(result.getResult())) {
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(GgzxPtggMoreActivity.this, "获取平台公告信息失败");
                    return;
                } else {
                    try {
                        // The body is a JSON array of page objects. Each has paging numbers and a
                        // "data" string that is parsed again as the notice array. totalRecord ends
                        // up with the value from the last object.
                        JSONArray json = new JSONArray(result.getResult());
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject jsonobject = json.getJSONObject(i);
                            String data = jsonobject.getString("data");
                            totalRecord = "" + jsonobject.getInt("totalRecord");
                            mGgzxPtgg.setPageIndex("" + jsonobject.getInt("pageIndex"));
                            mGgzxPtgg.setPageSize("" + jsonobject.getInt("pageSize"));
                            mGgzxPtgg.setTotalRecord("" + jsonobject.getInt("totalRecord"));
                            JSONArray jsonArrayData = new JSONArray(data);
                            for (int j = 0; j < jsonArrayData.length(); j++) {
                                GgzxPtggData mGgzxPtggData = new GgzxPtggData();

                                mGgzxPtggData.setContent(jsonArrayData.getJSONObject(j).getString("content"));
                                mGgzxPtggData.setPublisher(jsonArrayData.getJSONObject(j).getString("publisher"));
                                mGgzxPtggData.setPublishTime(jsonArrayData.getJSONObject(j).getString("publishTime"));
                                mGgzxPtggData.setResourceId(jsonArrayData.getJSONObject(j).getString("resourceId"));
                                mGgzxPtggData.setViewCount(jsonArrayData.getJSONObject(j).getString("viewCount"));
                                mGgzxPtggData.setTitle(jsonArrayData.getJSONObject(j).getString("title"));
                                list.add(mGgzxPtggData);
                            }
                            mGgzxPtgg.setData(list);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        ToastUtils.show(GgzxPtggMoreActivity.this, "获取平台公告信息失败");
                    }

                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown only for first-page requests.
                if (page == 1) {
                    ShowProgressDialog(R.string.hsc_progress);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // If a later page fails while page still equals the page that was requested, page
                // steps back so the next load-more asks for the same page. Example: page 3 fails,
                // page becomes 2, and the next load-more requests 3 again.
                if (reqPage == 1) {
                    DismissProgressDialog();
                } else if (page == reqPage) {
                    page--;
                }
            }
        });
    }

    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mXListView = (XListView) findViewById(R.id.listview);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
    }

    /***
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After the delay, page is reset and the request is sent. onLoad then stops the refresh
        // indicator right away instead of waiting for the response.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                page = 1;
                getDataFromIntnet(queryNoticeAll);
                onLoad();
            }
        }, 2000);
    }

    /***
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Example: with totalRecord "30" and 30 rows loaded, loading stops with a toast;
                // with 15 rows loaded, page 2 is requested.
                if (totalRecord != null && totalRecord.equals("" + list.size())) {
                    ToastUtils.show(GgzxPtggMoreActivity.this, "数据已加载完");
                    onLoad();
                    return;
                } else {
                    page++;
                    getDataFromIntnet(queryNoticeAll);
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * Ends both the refresh and load-more indicators and stamps the header with the current time.
     */
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        mXListView.setRefreshTime(TimeUtils.getDate());
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that a pending first-page request may have left open before the activity
        // goes away.
        DismissProgressDialog();
        super.onDestroy();
    }
}
