/*
 * Lists the signed-in user's past runs in a paged pull-to-refresh list and opens a tapped run's
 * track in HistoricalTrackActivity. Page 1 is loaded on creation; refresh reloads page 1, and
 * load-more advances the shared page field before calling queryRunStepsLogs. That method appends
 * each page to runningRecordBeanList, the list the adapter shows, and rolls page back when a later
 * page fails so the next load-more retries it. A button opens CountdownActivity to start a new
 * run.
 */
package qtt.cellcom.com.cn.activity.running;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import qtt.cellcom.com.cn.activity.pedometer.running.CountdownActivity;
import qtt.cellcom.com.cn.adapter.RunningRecordAdapter;
import qtt.cellcom.com.cn.bean.RunningRecordBaseBean;
import qtt.cellcom.com.cn.bean.RunningRecordBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

public class RunningRecordActivity extends FragmentActivityBase implements XListView.IXListViewListener {

    private Header header;
    private XListView xListview;
    private LinearLayout noDataLl;
    private TextView togoRunning;
    private List<RunningRecordBean> runningRecordBeanList;

    private RunningRecordAdapter runningRecordAdapter;

    /**
     * Total number of records reported by the server, compared with the list size to decide
     * whether load-more is still possible.
     */
    private int totalNumber;
    /**
     * 1-based page number sent as pageNum; it is rolled back by one when a page after the first
     * fails.
     */
    private  int page=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_record);
        initView();
        initData();
    }

    public void initView(){
        header = (Header)findViewById(R.id.header);
        xListview = (XListView)findViewById(R.id.listview);
        noDataLl = (LinearLayout)findViewById(R.id.no_data_ll);

        togoRunning = (TextView)findViewById(R.id.togo_running);

    }

    public void initData(){
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setTitle("运动记录");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RunningRecordActivity.this.finish();
            }
        });

        runningRecordBeanList = new ArrayList<>();
        // The adapter is given runningRecordBeanList itself, so changes made in onSuccess appear
        // after notifyDataSetChanged.
        runningRecordAdapter = new RunningRecordAdapter(this,runningRecordBeanList);
        xListview.setXListViewListener(this);
        xListview.setAdapter(runningRecordAdapter);
        //获取列表数据
        queryRunStepsLogs();

        togoRunning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OpenActivity(CountdownActivity.class);
            }
        });

        xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                RunningRecordBean runningRecordBean = (RunningRecordBean) adapterView.getItemAtPosition(i);

                if(runningRecordBean != null){

                    Intent intent = new Intent();
                    // The bean is passed whole as an extra, so RunningRecordBean must be
                    // Serializable or Parcelable for this putExtra call to compile.
                    intent.putExtra("runningRecordBean", runningRecordBean);
                    intent.setClass(RunningRecordActivity.this,HistoricalTrackActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 计步日志
     */
    public void queryRunStepsLogs(){

        CellComAjaxParams cellComAjaxParams = new CellComAjaxParams();

        // Both values come from preferences and are sent as they are, even when nothing is stored.
        String userId = PreferencesUtils.getString(RunningRecordActivity.this,"resourceId");
        String mobilePhone = PreferencesUtils.getString(RunningRecordActivity.this,"mobilePhone");

        cellComAjaxParams.put("userId",userId);
        cellComAjaxParams.put("mobilephone",mobilePhone);
        cellComAjaxParams.put("pageNum",String.valueOf(page));
        cellComAjaxParams.put("pageSize","10");

        HttpHelper.getInstances(this).send(FlowConsts.QUERY_RUN_STEPS_LOGS, cellComAjaxParams, "application/json", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onStart() {
                super.onStart();
                if(1==page){
                    ShowProgressDialog(R.string.hsc_progress);
                }

            }

            @Override
            public void onFailure(Throwable e, String s) {
                super.onFailure(e, s);
                // A failed later page is rolled back, so the next load-more asks for the same page
                // again: page 3 fails, page becomes 2, and the next load-more requests 3.
                if(1==page){
                    DismissProgressDialog();
                }else {
                    page--;
                }
            }

            @Override
            public void onSuccess(CellComAjaxResult result) {
                // The dialog is dismissed before parsing, so it closes even if parsing throws.
                if(1==page){
                    DismissProgressDialog();
                }

                // An empty response body changes nothing, and the no-data view keeps its current
                // state.
                if(!TextUtils.isEmpty(result.getResult())){

                    try {
                        RunningRecordBaseBean runningRecordBaseBean = result.read(RunningRecordBaseBean.class, CellComAjaxResult.ParseType.GSON);
                        if(runningRecordBaseBean != null ){
                            if(runningRecordBaseBean.getCode() == 0){
                                if(runningRecordBaseBean.getData() != null){
                                    totalNumber = runningRecordBaseBean.getData().getTotal();
                                    // Page 1 replaces the list and later pages append; load-more
                                    // is disabled once the list size equals the server total, for
                                    // example 30 of 30.
                                    if(page == 1){
                                        runningRecordBeanList.clear();
                                    }
                                    runningRecordBeanList.addAll(runningRecordBaseBean.getData().getList());
                                    if(totalNumber == runningRecordBeanList.size()){
                                        xListview.setPullLoadEnable(false);
                                    }else {
                                        xListview.setPullLoadEnable(true);
                                    }
                                    if(runningRecordBeanList.size() < 1){
                                        noDataLl.setVisibility(View.VISIBLE);
                                    }else {
                                        noDataLl.setVisibility(View.GONE);
                                    }
                                    runningRecordAdapter.notifyDataSetChanged();
                                }

                            }else {
                                // A non-zero code shows the server message and, past page 1,
                                // undoes the increment made in onLoadMore.
                                ToastUtils.centerShow(RunningRecordActivity.this,runningRecordBaseBean.getMsg());
                                if(page > 1){
                                    page--;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // After a 1 s delay, reloads page 1; onLoad stops the indicators right after the request
        // is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取最新数据
                page=1;
                queryRunStepsLogs();
                onLoad();
            }
        }, 1000);
    }
    private void onLoad() {
        xListview.stopRefresh();
        xListview.stopLoadMore();
        xListview.setRefreshTime(TimeUtils.getDate());
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When all records are already loaded, only a toast is shown; otherwise page is
                // incremented before the request, and failures roll it back.
                if (totalNumber == runningRecordBeanList.size()) {
                    ToastUtils.show(RunningRecordActivity.this, "数据已加载完");
                    onLoad();
                } else {
                    page++;
                    queryRunStepsLogs();
                    onLoad();
                }
            }
        }, 1000);
    }
}
