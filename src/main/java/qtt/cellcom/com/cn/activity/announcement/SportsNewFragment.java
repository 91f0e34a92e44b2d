/*
 * Shows a paged, pull-to-refresh list of sports news fetched from the server, and opens a detail
 * screen when an item is tapped. onCreateView finds the views, binds an adapter to a shared list
 * and loads page 1 if the device is online. getDataFromIntnet posts the current page number,
 * parses a JSON array of wrappers whose data fields hold news arrays, and appends the results to
 * the list that backs the adapter. The page and totalRecord fields tie refresh, load-more and the
 * network callbacks together: refresh resets page to 1, load-more increments it, and a failed
 * later page steps it back.
 */
package qtt.cellcom.com.cn.activity.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.SportNewsAdapter;
import qtt.cellcom.com.cn.bean.OuterWrapper;
import qtt.cellcom.com.cn.bean.SportNewsInfo;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 体育资讯
 */
public class SportsNewFragment extends FragmentBase implements XListView.IXListViewListener {

    private XListView mXListView;
    private SportNewsAdapter sportNewsAdapter;
    /**
     * Backing list shared with the adapter. It is cleared only when page 1 returns a non-empty
     * reply, so later pages accumulate in it.
     */
    private ArrayList<SportNewsInfo> list;
    /**
     * 1-based index of the page last requested. It is set by onRefresh and onLoadMore and rolled
     * back by onFailure.
     */
    private int page = 1;
    /**
     * Total count reported by the server. A wrapper reporting 0 leaves the previous value in
     * place, and the value decides whether pull-to-load is enabled.
     */
    private int totalRecord;
    private LinearLayout networkll;
    private Button networkbtn;
    private LinearLayout nodatall;
    /**
     * Runs the delayed refresh and load-more work on the main thread. Its queue is cleared in
     * onDestroy, so pending runnables do not fire after the fragment is gone.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Order matters: initData and initListener both use views that initView looks up.
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View view) {
        mXListView = view.findViewById(R.id.listview);
        // Load-more stays off until a response shows fewer items than totalRecord.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        nodatall = (LinearLayout) view.findViewById(R.id.nodatall);
        networkll = (LinearLayout) view.findViewById(R.id.networkll);
        networkbtn = (Button) view.findViewById(R.id.networkbtn);
    }

    private void initData() {
        list = new ArrayList<>();
        // The adapter holds this same list instance, so later clear and addAll calls need only
        // notifyDataSetChanged.
        sportNewsAdapter = new SportNewsAdapter(requireContext(), list);
        mXListView.setAdapter(sportNewsAdapter);
        // When offline at start, the list is hidden and the network panel is shown; its button
        // retries the load.
        if (NetUtils.isConnected(requireContext())) {
            getDataFromIntnet();
        } else {
            mXListView.setVisibility(View.GONE);
            networkll.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        mXListView.setOnItemClickListener((parent, view, position, id) -> {
            // The item is read through the parent view and null-checked before the detail screen
            // is started.
            SportNewsInfo sportNewsInfo = (SportNewsInfo) parent.getItemAtPosition(position);
            if (sportNewsInfo != null) {
                Intent intent = new Intent(requireActivity(), SportsNewsDetailActivity.class);
                // The detail activity reads this object back under the same key to get the
                // resource id of the article.
                intent.putExtra("sportNewsInfo", sportNewsInfo);
                startActivity(intent);
            }
        });

        // Retry only hides the offline panel. The list becomes visible again only through a
        // successful response.
        networkbtn.setOnClickListener(view -> {
            if (NetUtils.isConnected(requireContext())) {
                networkll.setVisibility(View.GONE);
                getDataFromIntnet();

            } else {
                ToastUtils.centerShow(requireContext(), "请检查网络是否可用");
            }
        });
    }

    private void getDataFromIntnet() {
        String url = PreferencesUtils.getString(requireActivity(), "queryStadiumAll");
        // The news endpoint is built by swapping the path of the stored stadium URL, so it keeps
        // the same host and prefix. A URL without that path is sent unchanged.
        String replace = url.replace("androidstadium/queryStadiumAll", "androidnews/querySportNewsAll");
        CellComAjaxParams params = new CellComAjaxParams();
        // Each page holds eight items, and pageIndex carries the current page.
        params.put("pageSize", "8");
        params.put("type", "0");
        params.put("pageIndex", String.valueOf(page));
        HttpHelper.getInstances(requireActivity()).send(replace, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onSuccess(CellComAjaxResult reply) {
                try {
                    // Only page 1 shows a blocking progress dialog (see onStart), so only page 1
                    // dismisses one.
                    if (page == 1) {
                        DismissProgressDialog();
                    }
                    if (!TextUtils.isEmpty(reply.getResult())) {
                        if (page == 1) {
                            // 第一页时重新加载，清除旧数据
                            list.clear();
                        }
                        Gson g = new Gson();
                        // The reply is an array of wrappers. The data field of each wrapper is
                        // itself JSON text holding a news array, so it is parsed a second time.
                        List<OuterWrapper> wrappers = g.fromJson(reply.getResult(), new TypeToken<List<OuterWrapper>>() {
                        }.getType());
                        for (OuterWrapper wrapper : wrappers) {
                            List<SportNewsInfo> goalInfos = g.fromJson(wrapper.getData(), new TypeToken<List<SportNewsInfo>>() {
                            }.getType());
                            if (goalInfos != null) {
                                list.addAll(goalInfos);
                            }
                            if (wrapper.getTotalRecord() > 0) {
                                totalRecord = wrapper.getTotalRecord();
                            }

                        }

                        // Example: with totalRecord 20 and 16 items loaded, pull-to-load is
                        // enabled; at 20 items it is disabled.
                        if (list.size() < totalRecord) {
                            mXListView.setPullLoadEnable(true);
                        } else {
                            mXListView.setPullLoadEnable(false);
                        }
                        //刷新页面
                        if (list.size() > 0) {
                            // Chooses between the list and the no-data panel from the accumulated
                            // size, not from the size of this page.
                            mXListView.setVisibility(View.VISIBLE);
                            nodatall.setVisibility(View.GONE);
                        } else {
                            mXListView.setVisibility(View.GONE);
                            nodatall.setVisibility(View.VISIBLE);
                        }
                        sportNewsAdapter.notifyDataSetChanged();

                    } else {
                        // An empty reply shows the offline panel on top of whatever is already
                        // loaded.
                        networkll.setVisibility(View.VISIBLE);
                        Toast.makeText(requireActivity(), "获取体育资讯信息失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // On a parse error, the list keeps whatever was added before the exception,
                    // and the adapter is refreshed to show it.
                    e.printStackTrace();
                    sportNewsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Later pages rely on the list footer's own loading indicator instead of a dialog.
                if (page == 1) {
                    ShowProgressDialog(R.string.hsc_progress);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A failed later page undoes the increment from onLoadMore, so the next pull asks
                // for the same page again.
                if (page == 1) {
                    DismissProgressDialog();
                } else {
                    page = page - 1;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both refresh and load-more wait 2 seconds before requesting. onLoad stops the header and
        // footer animations as soon as the request is sent, not when its reply arrives.
        handler.postDelayed(() -> {
            // Resetting to 1 makes onSuccess clear the list before adding, so a refresh replaces
            // the items instead of appending them.
            page = 1;
            getDataFromIntnet();
            onLoad();
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When every reported record is already shown, the footer animation is stopped
                // without sending a request.
                if (totalRecord == list.size()) {
                    ToastUtils.show(requireContext(), "数据已加载完");
                    onLoad();
                } else {
                    page = page + 1;
                    getDataFromIntnet();
                    onLoad();
                }
            }
        }, 2000);
    }

    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        // Stamps the pull header with the current time as the last refresh.
        mXListView.setRefreshTime(TimeUtils.getDate());
    }

    @Override
    public void onDestroy() {
        DismissProgressDialog();
        // Passing null removes every pending runnable posted by onRefresh and onLoadMore.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
