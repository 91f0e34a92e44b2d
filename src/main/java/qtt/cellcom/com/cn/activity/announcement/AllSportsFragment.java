/*
 * Shows a paged list of national games news, eight items per page, fetched by POST and appended to
 * the list backing NewsInfoAdapter. The page field is shared between requests and callbacks:
 * pull-to-refresh resets it to 1 and clears the list, load-more increments it, and a failed later
 * page rolls it back. Each response also decides whether load-more stays enabled and whether the
 * list, the empty panel or the offline panel is visible. Tapping an item opens
 * AllSportsNewsDetailActivity with its newsId. Both pull actions run after a two-second delay
 * through a handler that is cleared in onDestroy.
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

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.NewsInfoAdapter;
import qtt.cellcom.com.cn.bean.AllSportNewsResponseData;
import qtt.cellcom.com.cn.bean.NewsInfo;
import qtt.cellcom.com.cn.bean.ResponseWrapper;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * 全运会资讯列表
 */
public class AllSportsFragment extends FragmentBase implements XListView.IXListViewListener {

    private XListView mXListView;
    private ArrayList<NewsInfo> list;
    private NewsInfoAdapter newsInfoAdapter;
    /**
     * page is the 1-based index sent as pageIndex.
     */
    private int page = 1, totalRecord;
    private LinearLayout nodatall, networkll;
    private Button networkbtn;
    /**
     * Carries the delayed refresh and load-more runnables; onDestroy removes them.
     */
    private final Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: initData sets the adapter on the list found by initView, and
        // initListener needs networkbtn.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View view) {
        mXListView = view.findViewById(R.id.listview);
        // Load-more stays off until a response reports more pages.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);

        nodatall = view.findViewById(R.id.nodatall);
        networkll = view.findViewById(R.id.networkll);
        networkbtn = view.findViewById(R.id.networkbtn);


    }

    private void initData() {
        list = new ArrayList<NewsInfo>();
        newsInfoAdapter = new NewsInfoAdapter(requireContext(), list);
        mXListView.setAdapter(newsInfoAdapter);

        // When offline at creation, the offline panel replaces the list and no request is made
        // until its button is pressed.
        if (NetUtils.isConnected(requireContext())) {
            getDataFromIntnet();
        } else {
            mXListView.setVisibility(View.GONE);
            networkll.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // Reads the item through the AdapterView instead of indexing list by position, and ignores
        // null items.
        mXListView.setOnItemClickListener((av, v, position, i) -> {
            NewsInfo newsInfo = (NewsInfo) av.getItemAtPosition(position);
            if (newsInfo != null) {
                Intent intent = new Intent(requireActivity(), AllSportsNewsDetailActivity.class);
                intent.putExtra("newsId", newsInfo.getNewsId());
                startActivity(intent);
            }
        });

        // Retry hides the offline panel and fetches the current page only when a connection
        // exists; otherwise a toast asks the user to check the network.
        networkbtn.setOnClickListener(v -> {
            if (NetUtils.isConnected(requireContext())) {
                networkll.setVisibility(View.GONE);
                getDataFromIntnet();
            } else {
                ToastUtils.centerShow(requireContext(), "请检查网络是否可用");
            }
        });
    }

    private void getDataFromIntnet() {
        // Endpoint derived by swapping the path of the stored "queryStadiumAll" URL; unchanged if
        // that segment is absent.
        String mUrl = PreferencesUtils.getString(requireActivity(),
                "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidnationalgamenews/queryNationalGameNewsList");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("pageSize", "8");
        params.put("pageIndex", String.valueOf(page));
        HttpHelper.getInstances(requireActivity()).send(mUrl, params,
                CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {


                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows a dialog; later pages rely on the list's own
                        // loading footer.
                        if (page == 1) ShowProgressDialog(R.string.hsc_progress);

                    }


                    @Override
                    public void onSuccess(CellComAjaxResult result) {


                        try {
                            if (page == 1) DismissProgressDialog();
                            if (!TextUtils.isEmpty(result.getResult())) {
                                // A first-page response clears the old items before parsing, so a
                                // refresh replaces the list. If parsing then throws, the list
                                // stays empty and the catch block refreshes the adapter.
                                if (page == 1) {
                                    list.clear();

                                }

                                // A TypeToken keeps the generic type, so Gson builds
                                // AllSportNewsResponseData for data instead of a map.
                                ResponseWrapper<AllSportNewsResponseData> responseWrapper = new Gson().fromJson(result.getResult(), new TypeToken<ResponseWrapper<AllSportNewsResponseData>>() {
                                }.getType());

                                if (responseWrapper != null && responseWrapper.getData() != null) {
                                    AllSportNewsResponseData responseData = responseWrapper.getData();
                                    if (responseData.getPageList() != null) {
                                        list.addAll(responseData.getPageList());
                                    }

                                    // The server's hasMore flag switches the load-more footer on
                                    // or off after every response.
                                    mXListView.setPullLoadEnable(responseData.isHasMore());

                                }


                                // The empty panel shows only when no items have accumulated across
                                // all loaded pages.
                                if (!list.isEmpty()) {
                                    mXListView.setVisibility(View.VISIBLE);
                                    nodatall.setVisibility(View.GONE);
                                } else {
                                    mXListView.setVisibility(View.GONE);
                                    nodatall.setVisibility(View.VISIBLE);
                                }
                                newsInfoAdapter.notifyDataSetChanged();

                            } else {
                                // An empty response body leaves the list untouched and shows a
                                // failure toast.
                                Toast.makeText(requireActivity(), "获取全运会信息失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            newsInfoAdapter.notifyDataSetChanged();
                        }
                    }


                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);

                        // A failed later page is rolled back so the next load-more asks for it
                        // again, e.g. page 3 fails, page returns to 2, and the next load-more
                        // requests 3.
                        if (page == 1) DismissProgressDialog();
                        else page--;
                    }
                });
    }

    @Override
    public void onRefresh() {
        // onLoad runs right after the request is sent, so the refresh indicator stops without
        // waiting for the response.
        handler.postDelayed(() -> {
            page = 1;
            getDataFromIntnet();
            onLoad();
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(() -> {
            // When totalRecord equals the number of loaded items, no request is sent and the user
            // is told everything is loaded.
            if (totalRecord == list.size()) {
                ToastUtils.show(requireContext(), "数据已加载完");
                onLoad();
            } else {
                page++;
                getDataFromIntnet();
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onDestroy() {
        // Pending runnables are removed because they call requireContext, which throws once the
        // fragment is no longer attached.
        DismissProgressDialog();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
        // The refresh header shows the current time as the last refresh time.
        mXListView.setRefreshTime(TimeUtils.getDate());
    }


}
