/*
 * Runs a keyword search for running groups and keeps a local history of past keywords. A search
 * starts from the keyboard's search action, the search button or a tap on a history entry. Each
 * search sets the shared fields key and page, clears rankingListItems and calls queryRunGroup,
 * which posts a paged request and fills that list on success. Pull-to-refresh, load-more and a
 * broadcast carrying the data extra "updata" all reuse the current key, with page either reset to
 * 1 or advanced. While no search is active, the history list is shown and the result list is
 * hidden.
 */
package qtt.cellcom.com.cn.activity.running;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.searchrecord.ManagerSearch;
import qtt.cellcom.com.cn.adapter.RankingListAdapter;
import qtt.cellcom.com.cn.adapter.SearchRecordAdapter;
import qtt.cellcom.com.cn.bean.RankingListBaseBean;
import qtt.cellcom.com.cn.bean.RankingListBean;
import qtt.cellcom.com.cn.bean.SearchRecord;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.MyListView;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class RunningGroupSearchActivity extends FragmentActivityBase implements View.OnClickListener ,XListView.IXListViewListener{
    private TextView backIv;
    private EditText addressEt;
    private ImageView deleteIv;
    private TextView searchTextTv;
    /**
     * Holds the saved search history; xListview below holds the server results, and the search
     * paths show one while hiding the other.
     */
    private MyListView hostListview;
    private XListView xListview;
    private SearchRecordAdapter searchRecordAdapter;
    private ManagerSearch managerSearch;
    private List<SearchRecord> searchRecordList;
    private RankingListAdapter rankingListAdapter;
    private List<RankingListBean> rankingListItems;
    private LinearLayout nodatall;
    /**
     * Total number of matching groups reported by the server for the current key, compared with
     * rankingListItems.size() to decide whether more pages exist.
     */
    private int totalRecord;
    /**
     * 1-based page number sent as pageNum; every new keyword resets it to 1, and onLoadMore
     * increments it.
     */
    private int page=1;
    /**
     * Keyword sent as groupName; each search path sets it before calling queryRunGroup, and
     * refresh, load-more and the broadcast reuse it unchanged.
     */
    private String key;
    private ReceiveBroadCast receiveBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_group_search);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData, which runs once per onCreate.
        unregisterReceiver(receiveBroadCast);
    }

    public void initView(){
        backIv = (TextView) findViewById(R.id.backiv);
        addressEt=(EditText)findViewById(R.id.addresset);
        deleteIv=(ImageView)findViewById(R.id.deleteiv);
        searchTextTv=(TextView)findViewById(R.id.search_text_tv) ;
        hostListview=(MyListView)findViewById(R.id.host_listview);
        xListview = (XListView)findViewById(R.id.listview);
        nodatall=(LinearLayout)findViewById(R.id.nodatall);

    }

    public void initData(){

        // The filter's only action is this class's fully qualified name, so only broadcasts sent
        // with that action reach the receiver.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RunningGroupSearchActivity.class.getName());
        registerReceiver(receiveBroadCast, filter);

        MyUtil.statusBarTheme(this, true, "#01b8fc");
        managerSearch = ManagerSearch.getInstance(this);

        rankingListItems =new ArrayList<>();
        // The adapter is given rankingListItems itself, so queryRunGroup can change that list and
        // call notifyDataSetChanged to update the view.
        rankingListAdapter = new RankingListAdapter(this,rankingListItems,null,"2");
        xListview.setXListViewListener(this);
        xListview.setAdapter(rankingListAdapter);

        searchRecordList=new ArrayList<SearchRecord>();
        searchRecordAdapter=new SearchRecordAdapter(this,searchRecordList);
        hostListview.setAdapter(searchRecordAdapter);
        hostListview.setOnItemClickListener(itemClickListener);

        //获取历史搜索记录
        getRecordLists();

    }

    public void initListener(){

        backIv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        searchTextTv.setOnClickListener(this);

        addressEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action is handled and consumed with true; any other action
                // returns false so the editor keeps its default handling.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){

                    String s=addressEt.getText().toString().trim();
                    if(!TextUtils.isEmpty(s)){
                        SearchRecord searchRecord=new SearchRecord();
                        searchRecord.setRecord(s);
                        // The type tag must match the one getRecordLists filters on, or saved
                        // keywords would not appear in this screen's history.
                        searchRecord.setRecordType("智跑");
                        managerSearch.save(searchRecord);
                        key=s;
                        hostListview.setVisibility(View.GONE);
                        xListview.setVisibility(View.VISIBLE);
                        // Resetting page and clearing old results before the query means the new
                        // keyword's first page replaces the previous results instead of being
                        // appended to them.
                        page = 1;
                        rankingListItems.clear();
                        rankingListAdapter.notifyDataSetChanged();
                        queryRunGroup();

                    }else {
                        ToastUtils.show(RunningGroupSearchActivity.this,"请输入关键字");
                    }

                    return true;
                }
                return false;
            }
        });

        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text is trimmed, so input of only spaces still hides the delete icon.
                if (addressEt.getText().toString().trim().length()>0){
                    deleteIv.setVisibility(View.VISIBLE);
                }else {
                    deleteIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The null check skips any row that yields no bean, so no detail screen is opened
                // for it.
                RankingListBean rankingListBean = (RankingListBean) adapterView.getItemAtPosition(i);

                if(rankingListBean != null){

                    Intent intent = new Intent(RunningGroupSearchActivity.this,RankingDetailsActivity.class);
                    intent.putExtra("groupId",rankingListBean.getRESOURCEID());
                    intent.putExtra("userId",rankingListBean.getUSERID());
                    startActivity(intent);

                }
            }
        });

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backiv:
                CommonBusiness.closeInputMethod(this);
                // Finishing is delayed 150 ms after the input method is closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RunningGroupSearchActivity.this.finish();
                    }
                },150);
                break;
            case R.id.deleteiv:
                // Clearing the text fires the TextWatcher, which hides the delete icon; the
                // history is reloaded and shown if non-empty, and the result and no-data views are
                // hidden. The key field keeps its last value.
                addressEt.setText("");
                getRecordLists();
                xListview.setVisibility(View.GONE);
                nodatall.setVisibility(View.GONE);

                break;
            case R.id.search_text_tv:
                String s=addressEt.getText().toString().trim();
                if(!TextUtils.isEmpty(s)){
                    SearchRecord searchRecord=new SearchRecord();
                    searchRecord.setRecord(s);
                    searchRecord.setRecordType("智跑");
                    managerSearch.save(searchRecord);
                    key=s;
                    hostListview.setVisibility(View.GONE);
                    rankingListItems.clear();
                    rankingListAdapter.notifyDataSetChanged();
                    xListview.setVisibility(View.VISIBLE);
                    page = 1;
                    queryRunGroup();
                }else {
                    ToastUtils.show(this,"请输入关键字");
                }
                break;
        }
    }



    /**
     * 获取历史记录列表
     */
    private void getRecordLists(){
        // Only records saved with this screen's type tag are returned.
        List<SearchRecord> list=managerSearch.getAllByRecordType("智跑");
        // Clearing first drops entries that were removed from storage; when nothing is returned,
        // the history view is hidden instead of refreshed.
        searchRecordList.clear();
        if(list!=null&&list.size()>0){
            hostListview.setVisibility(View.VISIBLE);
            searchRecordList.addAll(list);
            searchRecordAdapter.notifyDataSetChanged();
        }else {
            hostListview.setVisibility(View.GONE);
        }
    }

    /**
     * listview Item点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            SearchRecord searchRecord = (SearchRecord) parent
                    .getItemAtPosition(position);
            if (searchRecord != null) {
                key=searchRecord.getRecord();
                hostListview.setVisibility(View.GONE);
                rankingListItems.clear();
                rankingListAdapter.notifyDataSetChanged();
                xListview.setVisibility(View.VISIBLE);
                page = 1;
                addressEt.setText(key);
                queryRunGroup();
            }
        }
    };


        
    /**
     * Builds the request from the shared page and key fields and posts it to
     * FlowConsts.QUERY_RUN_GROUP, with ten items per page; the callbacks read page when they fire,
     * not when the request was sent.
     */
    private void queryRunGroup(){
        String userId = PreferencesUtils.getString(this,"resourceId");
        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();
        // userId is added only when one is stored in preferences; otherwise the parameter is left
        // out rather than sent empty.
        if (!TextUtils.isEmpty(userId)){
            cellComAjaxParams.put("userId",userId);
        }

        cellComAjaxParams.put("type","1");
        cellComAjaxParams.put("pageNum",String.valueOf(page));
        cellComAjaxParams.put("pageSize","10");
        cellComAjaxParams.put("groupName",key); //组名


        HttpHelper.getInstances(this).send(FlowConsts.QUERY_RUN_GROUP, cellComAjaxParams, "application/json", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onStart() {
                super.onStart();
                // Only first-page loads close the keyboard and show the blocking progress dialog;
                // later pages load behind the list footer, and onFailure and onSuccess dismiss the
                // dialog under the same page check.
                if(1==page){
                    CommonBusiness.closeInputMethod(RunningGroupSearchActivity.this);
                    ShowProgressDialog(R.string.hsc_progress);
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                super.onFailure(e, s);
                if(1==page){
                    DismissProgressDialog();
                }
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                try {
                    // An empty response body shows the no-data view and leaves the current list
                    // untouched.
                    if(TextUtils.isEmpty(result.getResult())){
                        nodatall.setVisibility(View.VISIBLE);
                    }else {
                        RankingListBaseBean rankingListBaseBean = result.read(RankingListBaseBean.class, CellComAjaxResult.ParseType.GSON);
                        if(rankingListBaseBean != null ){
                            if(rankingListBaseBean.getCode() == 0){
                                if(rankingListBaseBean.getData() != null){
                                    totalRecord = rankingListBaseBean.getData().getTotal();
                                    // Page 1 replaces the list and later pages append. For
                                    // example, with a total of 23 and ten per page, pages 1 and 2
                                    // leave the size at 20, so load-more stays enabled; page 3
                                    // brings it to 23 and disables it.
                                    if(page == 1){
                                        rankingListItems.clear();
                                    }
                                    rankingListItems.addAll(rankingListBaseBean.getData().getList());

                                    if(totalRecord == rankingListItems.size()){
                                        xListview.setPullLoadEnable(false);
                                    }else {
                                        xListview.setPullLoadEnable(true);
                                    }

                                    if(rankingListItems.size() < 1){
                                        nodatall.setVisibility(View.VISIBLE);
                                    }else {
                                        nodatall.setVisibility(View.GONE);
                                    }

                                    rankingListAdapter.notifyDataSetChanged();
                                }else {
                                    //data 为空
                                    nodatall.setVisibility(View.VISIBLE);
                                }

                            }else {
                                // A non-zero code shows the server's message and the no-data view,
                                // but keeps any items already listed.
                                nodatall.setVisibility(View.VISIBLE);
                                ToastUtils.centerShow(RunningGroupSearchActivity.this,rankingListBaseBean.getMsg());
                            }
                        }else {
                            nodatall.setVisibility(View.VISIBLE);
                        }
                    }
                    if(1==page){
                        DismissProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 1 s delay, reloads page 1 of the current key; onLoad runs right after the
        // request is sent, so the refresh indicator stops without waiting for the response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取最新数据
                page=1;
                queryRunGroup();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When every record reported by the server is already held, only a toast is shown
                // and the indicators stop; otherwise the next page is requested for the same key.
                if (totalRecord == rankingListItems.size()) {
                    ToastUtils.show(RunningGroupSearchActivity.this, "数据已加载完");
                    onLoad();
                } else {
                    page++;
                    queryRunGroup();
                    onLoad();
                }
            }
        }, 1000);
    }


    /**
     * Stops both the refresh header and the load-more footer, and stamps the current time as the
     * last refresh time.
     */
    private void onLoad() {
        xListview.stopRefresh();
        xListview.stopLoadMore();
        xListview.setRefreshTime(TimeUtils.getDate());
    }

    /**
     * 删除一条记录
     */
    public void deletSeearchRecord(SearchRecord searchRecord){
        // Deletes from storage by the record text, then removes this object from the in-memory
        // list and refreshes the adapter without reloading from storage.
        managerSearch.deletSeearchRecordByWhere(searchRecord.getRecord());
        searchRecordList.remove(searchRecord);
        searchRecordAdapter.notifyDataSetChanged();
    }



    /**
     * 删除全部记录
     */
    public void deletAllRecord(){
        // After storage is cleared, getRecordLists finds no records and hides the history list,
        // provided the store is then empty.
        managerSearch.deleteAllSearchRecord();
        getRecordLists();
    }

// 广播接收器
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String dataString = intent.getStringExtra("data");
            // Calling equalsIgnoreCase on the constant means a missing data extra simply does
            // nothing. A match reloads page 1 of the current key, which replaces the list in
            // onSuccess.
            if("updata".equalsIgnoreCase(dataString)){
                page=1;
                queryRunGroup();
            }
        }
    }


}
