/*
 * A paged list of user comments for one venue, shown in an XListView with pull-to-refresh and
 * load-more. onCreateView inflates the layout, binds the views, builds the adapter over listItems
 * and requests page 1. The paging fields are shared by every callback. A refresh resets pageIndex
 * to 1, load-more advances it unless isLastPage is set, and a failed request steps it back. A
 * response for page 1 replaces the list, while later pages append to it.
 */
package qtt.cellcom.com.cn.activity.stadium;

import android.app.Activity;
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
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.adapter.StadiumCommentAdapter;
import qtt.cellcom.com.cn.bean.Commencement;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class StadiumCommentsFragment extends FragmentBase implements XListView.IXListViewListener{
    private Header header;
    private XListView listview;
    private StadiumCommentAdapter adapter;
    private List<Commencement> listItems;
    private String cgId;
    /**
     * One-based page number sent with each request.
     */
    private int pageIndex = 1;//页码
    private int pageSize = 15;//每页的大小
    /**
     * Set once a response is short or empty; load-more then only shows a toast.
     */
    private boolean isLastPage;
    /**
     * Runs the delayed refresh and load-more work; its pending tasks are dropped in onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.stadium_detail_more_activity, container, false);
        initView(inflate);
        initData();
        getListItems();
        return inflate;
    }

    public void initData() {
        // The venue id comes from the hosting activity's intent, not from fragment arguments.
        cgId = getActivity().getIntent().getStringExtra("cgId");
        listItems = new ArrayList<>();
        adapter = new StadiumCommentAdapter(getActivity(), listItems);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(itemClickListener);
    }

    //点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    private void getListItems() {
        ShowProgressDialog(R.string.hsc_progress);
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("pageSize",pageSize+"");//每页数量
        params.put("pageIndex",pageIndex+"");//当前页码
        params.put("cgId",cgId);//场馆编号
        String url =PreferencesUtils.getString(getActivity(), "findCommentByCgId");
        if(TextUtils.isEmpty(url)){
            // Falls back to deriving the URL from the venue-list endpoint by replacing its path
            // segment.
            url =PreferencesUtils.getString(getActivity(), "queryStadiumAll").replace("androidstadium/queryStadiumAll", "androidcomment/findCommentByCgId");
        }
        HttpHelper.getInstances(getActivity()).send(url,
                params,CellComAjaxHttp.HttpWayMode.POST,new CellComHttpInterface.NetCallBack<CellComAjaxResult>(){

            @Override
            public void onSuccess(CellComAjaxResult o) {
                DismissProgressDialog();
                if(!TextUtils.isEmpty(o.getResult())){
                    Commencement[] comments = o.read(Commencement[].class, CellComAjaxResult.ParseType.GSON);
                    List<Commencement> arrayList = new ArrayList<>();
                    arrayList.addAll(Arrays.asList(comments));
                    // Clearing only on page 1 makes a refresh replace the list, while later pages
                    // append.
                    if(pageIndex == 1){
                        listItems.clear();
                    }
                    // With pageSize 15, a page of 15 keeps load-more on, and a page of 7 marks the
                    // last page. A final page of exactly 15 still allows one more request, which
                    // then comes back short and ends paging.
                    if(arrayList.size() == 0 || arrayList.size() < pageSize){
                        //加载完毕
                        isLastPage = true;
                        listview.setPullLoadEnable(false);
                    }else {
                        isLastPage = false;
                        listview.setPullLoadEnable(true);
                    }
                    listItems.addAll(arrayList);
                    DismissProgressDialog();
                    adapter.notifyDataSetChanged();
                }else {
                    DismissProgressDialog();
                    // An empty body ends paging but leaves the list and the load-more footer as
                    // they were.
                    isLastPage = true;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                ShowProgressDialog(R.string.hsc_progress);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                DismissProgressDialog();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never decremented.
                if (pageIndex > 1) pageIndex--;
            }
        });
    }
    /**
     * 初始化控件
     *
     * @param inflate
     */
    private void initView(View inflate) {
        listview = inflate.findViewById(R.id.listview);
        header = inflate.findViewById(R.id.header);
    }

    @Override
    public void onRefresh() {
        // After 2 s the page resets and page 1 is requested. onLoad stops the spinner right after
        // sending, not when the response arrives.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex = 1;
                getListItems();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(isLastPage){
                    ToastUtils.show(getActivity(), "数据已加载完");
                    onLoad();
                }else {
                    pageIndex+=1;
                    getListItems();
                    onLoad();
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // Removes every pending runnable so no delayed refresh or load-more runs after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Ends both the header and footer loading states and stamps the current refresh time.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(TimeUtils.getDate());
    }
}
