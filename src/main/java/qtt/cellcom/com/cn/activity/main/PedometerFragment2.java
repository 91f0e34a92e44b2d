/*
 * Runs the running home screen: a map header, the user's total steps and distance, and a paged
 * group running ranking list below them. onAttach registers a receiver for broadcasts whose action
 * is RankingListActivity's class name, and each one reloads the data for the stored resourceId or
 * resets the screen when it is empty. onCreateView binds the header views, but builds the map,
 * list adapter and click handlers only when fine location permission is held. The page and
 * totalNumber fields are shared by refresh, load-more and the ranking request callbacks. onStart
 * swaps the live map for a snapshot image after a delay.
 */
package qtt.cellcom.com.cn.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.LoginActivity2;
import qtt.cellcom.com.cn.activity.base.FragmentBase;
import qtt.cellcom.com.cn.activity.pedometer.running.CountdownActivity;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.MapUtil;
import qtt.cellcom.com.cn.activity.running.RankingDetailsActivity;
import qtt.cellcom.com.cn.activity.running.RankingListActivity;
import qtt.cellcom.com.cn.activity.running.RunningRecordActivity;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.adapter.RankingListAdapter;
import qtt.cellcom.com.cn.bean.RankingListBaseBean;
import qtt.cellcom.com.cn.bean.RankingListBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.xlistview.XListView;

/**
 * Description:   跑步功能主页面（赛事）
 */
public class PedometerFragment2 extends FragmentBase implements View.OnClickListener,XListView.IXListViewListener {

    private TextView pmTv,temperatureTv;
    private TextView individualRankingTv,groupRankingTv,stepNumberTv, kilometreTv, weatherTv;
    private MapView mapview;
    /**
     * Host activity saved in onAttach and used as the context for dialogs, preferences, receiver
     * registration and requests.
     */
    private Activity activity;
    private View xListViewHeader;
    private LinearLayout recordLl, weatherLl, kilometreLl, stepLl;

    /**
     * Backing list for the ranking adapter; page 1 responses clear it and later pages append to
     * it, so the adapter always shows this same list.
     */
    private List<RankingListBean> listItems;
    private RankingListAdapter rankingListAdapter;
    private ReceiveBroadCast receiveBroadCast;
    private String userId;
    /**
     * page is the 1-based pageNum sent to the server; totalNumber is the server's total count,
     * compared with listItems.size() to decide whether more pages remain.
     */
    private int page = 1,totalNumber;
    private XListView xListView;
    private ImageView runningIv, weatherIv,mapviewIv;
    private FinalBitmap finalBitmap;

    /**
     * Centres of the two accepted areas checked by isPosition, the first with a 300 m radius and
     * the second with 250 m.
     */
    private LatLng mMainLatLng = new LatLng(23.143742, 113.331283);
    private LatLng mDeputyLatLng = new LatLng(23.146014, 113.332482);
    //控制地图方向
    private int currentDirection = 0;
    private MapUtil mapUtil;
    /**
     * Self reference set in onCreateView and handed to the permission dispatcher; it is null until
     * the view has been created.
     */
    PedometerFragment2 fragment;

    /**
     * Cached map snapshot; once set, onStart shows it at once instead of waiting for a new one.
     */
    private Bitmap bitmap;

    /**
     * The receiver registered here is unregistered in onDetach, so registration follows the
     * attach/detach pair rather than the view's lifetime.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RankingListActivity.class.getName());
        activity.registerReceiver(receiveBroadCast, intentFilter);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pedometer_layout2, container, false);
        initView(view);
        fragment = this;
        // Without the permission, initData and initListener are skipped, so the list gets no
        // adapter and the header's clicks stay unbound; the dispatcher calls initData later if the
        // permission is granted.
        if (MyUtil.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            initData();
            initListener();
        }
        return view;
    }

    public void initView(View view) {
        //XListView
        xListView = view.findViewById(R.id.listview);

        // Inflated with no parent so initData can attach it as the list header; all header widgets
        // below are looked up inside it.
        xListViewHeader = LayoutInflater.from(activity).inflate(R.layout.pedometer_head_layout, null);

        recordLl = xListViewHeader.findViewById(R.id.record_ll);

        //步数
        stepNumberTv = xListViewHeader.findViewById(R.id.step_number_tv);
        //背景图
        mapviewIv = xListViewHeader.findViewById(R.id.mapview_iv);
        //里程
        kilometreTv = xListViewHeader.findViewById(R.id.kilometre_tv);
        //地图
        mapview = xListViewHeader.findViewById(R.id.mapview);
        //奔跑
        runningIv = xListViewHeader.findViewById(R.id.running_iv);
        //个人排名
        individualRankingTv = xListViewHeader.findViewById(R.id.individual_ranking_tv);
        //团队排名
        groupRankingTv = xListViewHeader.findViewById(R.id.group_ranking_tv);
        //天气模块
        weatherLl = xListViewHeader.findViewById(R.id.weather);
        weatherIv = weatherLl.findViewById(R.id.weather_iv);//图标
        weatherTv = weatherLl.findViewById(R.id.weather_tv);//天气名称
        pmTv = weatherLl.findViewById(R.id.pm_tv);//pm
        temperatureTv = weatherLl.findViewById(R.id.temperature_tv);//气温

        kilometreLl = xListViewHeader.findViewById(R.id.kilometre_ll);
        stepLl = xListViewHeader.findViewById(R.id.step_ll);

    }

    /**
     * Sets up the map first, then the adapter over listItems, adds the header, and loads data only
     * when a resourceId is stored; with none, the list stays empty and the totals keep their
     * layout text.
     */
    public void initData() {

        finalBitmap = FinalBitmap.create(activity);

        mapUtil = MapUtil.getInstance();
        mapUtil.init(mapview, activity);//初始化地图
        mapUtil.setCenter(currentDirection);//添加/更新定位点
        listItems=new ArrayList<>();
        rankingListAdapter=new RankingListAdapter(activity, listItems, null,"2");
        //xListView
        xListView.addHeaderView(xListViewHeader);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setAdapter(rankingListAdapter);

        // userId is cached here and reused by refresh and load-more, while click handlers read
        // resourceId again from preferences.
        userId = PreferencesUtils.getString(activity, "resourceId");
        if (!TextUtils.isEmpty(userId)){
            queryAllOwn(userId);
            getItemData(userId);
        }

    }


    public void initListener() {
        //开始奔跑
        runningIv.setOnClickListener(this);
        //个人排名
        individualRankingTv.setOnClickListener(this);
        //集团排名
        groupRankingTv.setOnClickListener(this);
        //里程
        kilometreLl.setOnClickListener(this);
        //步数
        stepLl.setOnClickListener(this);
        // parent.getItemAtPosition goes through the list's header-aware adapter, so the header row
        // returns null and the check below skips it; data rows open the detail screen with their
        // group and user ids.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankingListBean rankingListBean = (RankingListBean) parent.getItemAtPosition(position);
                if (rankingListBean != null) {
                    Intent intent = new Intent(activity, RankingDetailsActivity.class);
                    intent.putExtra("groupId", rankingListBean.getRESOURCEID());
                    intent.putExtra("userId", rankingListBean.getUSERID());
                    activity.startActivity(intent);
                }
            }
        });

    }

    /**
     * Shown when location was denied permanently; the dialog cannot be cancelled, and both buttons
     * finish the host activity, with the positive one also opening the app's settings page.
     */
    void neverAskPermission() {
        new MaterialAlertDialogBuilder(getActivity())
                .setMessage("您已经关闭了手机定位访问权限，为了保证功能可用，请前往系统设置>权限>开启")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        MyUtil.getAppDetailSettingIntent(getActivity());
                    }
                }).setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.finish();
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the saved fragment reference so the dispatcher can call back into initData or
        // neverAskPermission.
        PedometerFragment2PermissionsDispatcher.onRequestPermissionsResult(fragment,requestCode, grantResults);
    }
    /**
     * Description   点击事件
     */
    @Override
    public void onClick(View v) {
        // Login state is read from preferences on every click, so a login or logout done elsewhere
        // takes effect without reloading this screen.
        switch (v.getId()) {
            case R.id.running_iv:
                if (TextUtils.isEmpty( PreferencesUtils.getString(activity, "resourceId")) ) {
                    OpenActivity(LoginActivity2.class);
                } else {
                    OpenActivity(CountdownActivity.class);

                }
                break;
            //个人排名
            case R.id.individual_ranking_tv:
                // Individual ranking opens without a login check and passes type "1"; group
                // ranking below needs login and passes type "2".
                Intent intent = new Intent(activity, RankingListActivity.class);
                intent .putExtra("type","1");
                startActivity( intent);
                break;
            //集团排名
            case R.id.group_ranking_tv:
                if (TextUtils.isEmpty( PreferencesUtils.getString(activity, "resourceId"))) {
                    ToastUtils.centerShow(activity, "请登录");
                    OpenActivity(LoginActivity2.class);
                } else {
                    Intent moveGroup = new Intent(activity, RankingListActivity.class);
                    moveGroup.putExtra("type","2");
                    startActivity(moveGroup);
                }
                break;
                //跑步路程记录
            case R.id.kilometre_ll:
            //跑步步数记录
            case R.id.step_ll:
                if (TextUtils.isEmpty( PreferencesUtils.getString(activity, "resourceId")) ) {
                    OpenActivity(LoginActivity2.class);
                } else {
                    OpenActivity(RunningRecordActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After a 1 s delay, page is reset to 1 so the ranking response clears and refills the
        // list; onLoad runs right after the requests are sent, so the refresh indicator stops
        // before responses arrive.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                page = 1;
                if (!TextUtils.isEmpty(userId)){
                    queryAllOwn(userId);
                    getItemData(userId);
                }
                onLoad();
            }
        }, 1000);
    }

    /**
     * Ends both pull gestures and stamps the header with the current refresh time.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(TimeUtils.getDate());
    }
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // When all rows are loaded, only a toast is shown. Otherwise page is incremented
                // and the next page requested; for example, with a total of 23 and 20 rows held,
                // page 3 is fetched and its 3 rows bring the list to 23.
                if (totalNumber==listItems.size()){
                    ToastUtils.show(activity, "数据已加载完");
                    onLoad();
                }else {
                    page = page + 1;
                    if (!TextUtils.isEmpty(userId)){
                        getItemData(userId);
                    }
                    onLoad();
                }
            }
        }, 1000);
    }
    /**
     * 集团跑步排名
     */
    private void getItemData(String userId) {
        // Requests one page of 10 group ranking rows for the user with type "5" and the current
        // page as pageNum.
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId", userId);
        params.put("type", "5");
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", "10");
        HttpHelper.getInstances(activity).send(FlowConsts.QUERY_RUN_GROUP, params, "application/json", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown and dismissed only for page 1, so load-more does
                // not block the screen; the callbacks read the page field when they run.
                if (1==page){
                    ShowProgressDialog(R.string.hsc_progress);
                }
            }

            @Override
            public void onFailure(Throwable exception, String errorMessage) {
                super.onFailure(exception, errorMessage);
                if (1==page){
                    DismissProgressDialog();
                }
            }

            @Override
            public void onSuccess(CellComAjaxResult t) {
                if (1==page){
                    DismissProgressDialog();
                }
                if (!TextUtils.isEmpty(t.getResult())) {
                    try {
                        RankingListBaseBean rankingListBaseBean = t.read(RankingListBaseBean.class, CellComAjaxResult.ParseType.GSON);
                        if (null!=rankingListBaseBean){
                            if (0==rankingListBaseBean.getCode()){
                                if (null!=rankingListBaseBean.getData()){
                                    // Example with a total of 23: pages 1, 2 and 3 bring the list
                                    // to 10, 20 and 23 rows, and only the third disables
                                    // pull-to-load.
                                    totalNumber = rankingListBaseBean.getData().getTotal();
                                    if (1==page){
                                        listItems.clear();
                                    }
                                    listItems.addAll(rankingListBaseBean.getData().getList());
                                    if (totalNumber==listItems.size()){
                                        xListView.setPullLoadEnable(false);
                                    }else {
                                        xListView.setPullLoadEnable(true);
                                    }
                                    rankingListAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // A non-zero code shows the server's message and leaves the list
                                // unchanged; parse exceptions are caught and printed, also leaving
                                // it unchanged.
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
     * 获取里程和步数
     */
    public void queryAllOwn(String userId){
        // Sends the user id and the stored mobile phone and, on a code 0 response, writes the
        // total step count and the formatted distance with a "km" suffix. There is no failure
        // handler, so on error the totals keep their previous text.
        String mobilephone = PreferencesUtils.getString(activity, "mobilePhone");
        CellComAjaxParams params = new CellComAjaxParams();
        params.put("userId",userId);
        params.put("mobilephone",mobilephone);
        HttpHelper.getInstances(activity).send(FlowConsts.QUERY_ALL_OWN,params, "application/json", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult t) {
                if (!TextUtils.isEmpty(t.getResult())) {
                    RankingListBaseBean rankingListBaseBean = t.read(RankingListBaseBean.class, CellComAjaxResult.ParseType.GSON);
                    if (null != rankingListBaseBean  &&(0==rankingListBaseBean.getCode())) {
                        if (null!=rankingListBaseBean.getData()){
                            stepNumberTv.setText(String.valueOf(rankingListBaseBean.getData().getALLSTEPS()));
                            kilometreTv.setText(DoubleUtil.formatStr(String.valueOf(rankingListBaseBean.getData().getALLDISTANCE())) + "km");
                        }
                    }
                }
            }

        });
    }


    /**
     * Every broadcast matching the filter from onAttach reloads the screen through
     * updataPedometerFragment.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updataPedometerFragment();
       }
    }

    public void updataPedometerFragment(){
        // Re-reads resourceId, so a login reloads both requests, and an empty value resets the
        // totals to 0 and empties the list.
        userId = PreferencesUtils.getString(activity, "resourceId");
        if (!TextUtils.isEmpty(userId)){
            getItemData(userId);
            queryAllOwn(userId);
        }else {
            stepNumberTv.setText("0");
            kilometreTv.setText("0.0km");
            listItems.clear();
            rankingListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start, a snapshot of the map is taken after 4 s; the image then replaces
        // the map view, which is hidden. Later starts reuse the cached bitmap directly.
        if (bitmap == null) {
            if (mapview != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mapview.getMap() != null) {
                            mapview.getMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
                                @Override
                                public void onSnapshotReady(Bitmap bitmap) {
                                    PedometerFragment2.this.bitmap = bitmap;
                                    mapviewIv.setImageBitmap(bitmap);
                                    mapviewIv.setVisibility(View.VISIBLE);
                                    mapview.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }, 4000);
            }
        } else {
            mapviewIv.setImageBitmap(bitmap);
            mapviewIv.setVisibility(View.VISIBLE);
            mapview.setVisibility(View.GONE);
        }
    }


    /**
     * 检测范围
     */
    public void isPosition() {
        // Coordinates come from stored strings. When either is empty, the defaults 300 and 250
        // remain, and after ×1000 they fail both checks, so the out-of-range dialog is shown.
        String lat = PreferencesUtils.getString(activity, "lat");
        String lon = PreferencesUtils.getString(activity, "lon");
        double distance300 = 300;//范围
        double distance = 250;//范围
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
            //第一百米场主范围
            distance300= TimeUtils.getDistance(Double.parseDouble(lon), Double.parseDouble(lat),mMainLatLng.longitude,mMainLatLng.latitude);
           //第二场主范围
            distance = TimeUtils.getDistance(Double.parseDouble(lon), Double.parseDouble(lat), mDeputyLatLng.longitude, mDeputyLatLng.latitude);
        }
        // getDistance's result is multiplied by 1000 and compared in metres; for example, 0.2
        // becomes 200 m, which is inside the 300 m main area. Being inside either area starts the
        // countdown directly.
        if (((Math.abs(distance300))*1000 < 300) || ((Math.abs(distance))*1000 < 250) ){
            Intent intent = new Intent();
            intent.setClass(activity, CountdownActivity.class);
            startActivity(intent);
        } else {
            SelStadiumTools.showAlertDialogTip(activity, "",
                    "您当前不在体育中心范围内,所积累的里程将不能参与相关活动，是否继续跑步？","不跑了",
                    "开跑",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons dismiss the shared static dialog and clear its
                            // reference; only "开跑" then starts the countdown.
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (SelStadiumTools.dialog != null) {
                                SelStadiumTools.dialog.dismiss();
                                SelStadiumTools.dialog = null;
                            }
                            Intent intent = new Intent();
                            intent.setClass(activity, CountdownActivity.class);
                            startActivity(intent);
                        }
                    } );
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, using the same activity the receiver was
        // registered on.
        if (receiveBroadCast != null) {
            activity.unregisterReceiver(receiveBroadCast);
        }

    }
}
