/*
 * Lists one ranking page for the period in requestType, loading ten rows per POST request. The
 * page shows either individual users (type "1") or running groups (any other type). onCreate reads
 * both values from the fragment arguments, and onCreateView builds the adapter, attaches this
 * fragment as the pull listener and sends the first request. A response for page 1 replaces the
 * backing list, and later pages append to it. The request callbacks, onRefresh, onLoadMore and
 * upDataUI all share page and totalNumber. Only the group list pages further, and only group rows
 * open a details screen.
 */
package qtt.cellcom.com.cn.activity.running;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.RankingListAdapter;
import qtt.cellcom.com.cn.bean.PersonalRankingListBaseBean;
import qtt.cellcom.com.cn.bean.PersonalRankingListDataBean;
import qtt.cellcom.com.cn.bean.RankingListBaseBean;
import qtt.cellcom.com.cn.bean.RankingListBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 排行榜Fragment
 */
public class RankingListFragment extends FragmentBase implements XListView.IXListViewListener{
    private Activity activity;
    private String type = "1";//1，个人榜；2：跑团榜
    private String requestType = "1";//1：全部；2：当天；3：本周；4：本月
    private XListView xListView;
    private RankingListAdapter rankingListAdapter;
    private List<RankingListBean> rankingListBeanList;//ListView数据源
    private List<PersonalRankingListDataBean> personalRankingListDataBeanList;//ListView数据源
    /**
     * Starts at 1. Only onLoadMore raises it, and only for the group list; the group callbacks
     * lower it again when a request fails.
     */
    private int page = 1;//页码
    /**
     * Set from each successful group response. onLoadMore and the footer toggle compare it with
     * the list size.
     */
    private int totalNumber;//总条目
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for requests, the adapter and toasts. upDataUI sends nothing while
        // it is null.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes getArguments is non-null; RankingListActivity sets the bundle on every fragment
        // it creates.
        Bundle data = getArguments();
        type = data.getString("type");
        requestType = data.getString("requestType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the layout params that the root declares in XML are not
        // applied.
        View view = inflater.inflate(R.layout.billing_basefragment_layout, null);
        initView(view);
        // initView must run first because initData uses xListView.
        initData();
        initListener();
        return view;
    }

    public void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.listview);
    }

    public void initData() {
        // The adapter gets one list and null for the other, and type tells it which to use. Both
        // branches enable pull refresh, and onRefresh reloads either list from page 1.
        if ("1".equals(type)) {
            personalRankingListDataBeanList = new ArrayList<>();
            rankingListAdapter = new RankingListAdapter(activity, null, personalRankingListDataBeanList, type);
            xListView.setPullRefreshEnable(true);
            xListView.setXListViewListener(this);
            xListView.setAdapter(rankingListAdapter);
            queryPersonalLevel(requestType);
        } else {
            rankingListBeanList = new ArrayList<>();
            rankingListAdapter = new RankingListAdapter(activity, rankingListBeanList, null, type);
            xListView.setPullRefreshEnable(true);
            xListView.setXListViewListener(this);
            xListView.setAdapter(rankingListAdapter);
            queryRunGroup(requestType);
        }
    }

    public void initListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Personal rows ignore clicks. A group row passes its RESOURCEID as groupId and
                // its USERID as userId to the details screen.
                if ("2".equals(type)) {
                    RankingListBean rankingListBean = (RankingListBean) parent.getItemAtPosition(position);
                    if (rankingListBean != null) {
                        Intent intent = new Intent(activity, RankingDetailsActivity.class);
                        intent.putExtra("groupId", rankingListBean.getRESOURCEID());
                        intent.putExtra("userId",rankingListBean.getUSERID());
                        activity.startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * 个人排行榜
     *
     * @param type
     */
    public void queryPersonalLevel(String type) {
        // The type parameter carries the period code (requestType), not the list type held in the
        // field of the same name.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("type", type);
        // For this list, page stays at 1 because onLoadMore acts only for type "2". So only the
        // first ten entries are ever shown.
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", "10");
        HttpHelper.getInstances(activity).send(FlowConsts.QUERY_PERSONAL_LEVEL, params, "application/json",
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // A failure shows nothing beyond what the base callback does, and the list
                        // keeps its current rows.
                        super.onFailure(t, strMsg);
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult t) {
                        if (!TextUtils.isEmpty(t.getResult())) {
                            try {
                                PersonalRankingListBaseBean personalRankingListBaseBean = t.read(PersonalRankingListBaseBean.class, CellComAjaxResult.ParseType.GSON);
                                if (personalRankingListBaseBean != null) {
                                    if (personalRankingListBaseBean.getCode() == 0) {
                                        if (personalRankingListBaseBean.getData() != null) {
                                            // Page 1 replaces the list. This list tracks no
                                            // total.
                                            if (1 == page) {
                                                personalRankingListDataBeanList.clear();
                                            }
                                            personalRankingListDataBeanList.addAll(personalRankingListBaseBean.getData());
                                            rankingListAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // A non-zero code shows the server's msg as a centered
                                        // toast and leaves the list unchanged.
                                        ToastUtils.centerShow(activity, personalRankingListBaseBean.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                // A parse error is printed and the list stays as it was.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * 获取跑团榜
     *
     * @param type
     */
    public void queryRunGroup(String type) {
        // Reads the stored resourceId and sends it to the server as userId.
        final String resourceId = PreferencesUtils.getString(activity, "resourceId");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("type", type);
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", "10");
        params.put("userId", resourceId);
        HttpHelper.getInstances(activity).send(FlowConsts.QUERY_RUN_GROUP, params, "application/json",
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // Undoes the increment made by onLoadMore so that a retry asks for the
                        // same page, and page never drops below 1. For example, a failed load of
                        // page 3 sets page back to 2, and the next load-more requests page 3
                        // again.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult t) {
                        if (!TextUtils.isEmpty(t.getResult())) {
                            try {
                                RankingListBaseBean rankingListBaseBean = t.read(RankingListBaseBean.class, CellComAjaxResult.ParseType.GSON);
                                if (rankingListBaseBean != null) {
                                    if (rankingListBaseBean.getCode() == 0) {
                                        if (rankingListBaseBean.getData() != null) {
                                            // The total is taken from every successful response,
                                            // so it follows the server if the ranking grows or
                                            // shrinks.
                                            totalNumber = rankingListBaseBean.getData().getTotal();
                                            if (1 == page) {
                                                rankingListBeanList.clear();
                                            }
                                            rankingListBeanList.addAll(rankingListBaseBean.getData().getList());
                                            // Footer loading is turned off once every row is held.
                                            // For example, with a total of 23 and pages of 10, it
                                            // is disabled when the third page brings the list to
                                            // 23.
                                            if (totalNumber == rankingListBeanList.size()) {
                                                xListView.setPullLoadEnable(false);
                                            } else {
                                                xListView.setPullLoadEnable(true);
                                            }
                                            rankingListAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // The same rollback as in onFailure, applied when the
                                        // server rejects a page.
                                        if (page > 1) {
                                            page--;
                                        }
                                        ToastUtils.centerShow(activity, rankingListBaseBean.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After a 1 s delay either list restarts from page 1. onLoad stops the indicator as
        // soon as the request is sent, not when the response returns.
        if ("2".equals(type)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    queryRunGroup(requestType);
                    onLoad();
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    queryPersonalLevel(requestType);
                    onLoad();
                }
            }, 1000);
        }
    }

    /**
     * Stops both indicators, whichever gesture started them, and shows the current time in the
     * header.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * 上拉加载
     */

    @Override
    public void onLoadMore() {
        // Only the group list pages. For any other type this sends no request.
        if ("2".equals(type)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the list already holds totalNumber rows, no request is sent and a toast
                    // is shown. Otherwise page advances by one; for example, holding 20 of 23 rows
                    // asks for page 3.
                    if (totalNumber == rankingListBeanList.size()) {
                        ToastUtils.show(activity, "数据已加载完");
                        onLoad();
                    } else {
                        page++;
                        queryRunGroup(requestType);
                        onLoad();
                    }
                }
            }, 1000);
        }
    }

    /**
     * The activity's broadcast receiver calls this for every page. It reloads this page's ranking
     * from page 1 and skips pages without an attached activity.
     */
    public void upDataUI() {
        // Resetting page makes the response replace the list instead of appending to it.
        page = 1;
        if (activity != null) {
            if ("1".equals(type)) {
                queryPersonalLevel(requestType);
            } else {
                queryRunGroup(requestType);
            }
        }
    }
}
