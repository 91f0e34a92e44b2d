/*
 * Shows a finished run's details and lets the user share an image of it. onCreate fills the
 * distance, pace and duration labels from the RunChildData extra, sets up the map and shows a
 * progress dialog. onStart then starts the trace service with traceListener, whose start callback
 * asks for the run's history track over the startTime–endTime window and hands the result to
 * trackListener. That callback converts and draws the points and closes the dialog, and onResume
 * also closes it once mTrackQueryDone is set. Tapping the share button snapshots the map, merges
 * it with a capture of the bottom panel and opens a share board for three platforms.
 */
package qtt.cellcom.com.cn.activity.pedometer.running;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.torbedex.sport.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.MyApplication;
import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.MapUtil;
import qtt.cellcom.com.cn.bean.RunChild;
import qtt.cellcom.com.cn.util.ChangeToString;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenShot;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 跑后分享界面
 */

public class ShareRunActivity extends FragmentActivityBase implements  MapClickListener {

    private Header mHeader;
    private MapView mMapView;
    private MapUtil mMapUtil;
    private TextView mTotalkm;
    private TextView mSharetv;
    private TextView mTimeCount;
    private TextView mSpeedAllocation;
    /**
     * Run record passed in as a serializable intent extra; when it is null no labels are filled
     * and startTime and endTime stay 0.
     */
    private RunChild.RunChildData mRunChildData;
    private Button mShareBtn;

    private OnTrackListener trackListener = null;
    public int packInterval = 4;
    /**
     * History query window, set in initData from the record's start time and run length and read
     * when the trace start callback fires.
     */
    private long startTime, endTime;
    /**
     * Converted map points from the last history response; cleared before each refill so a
     * repeated callback does not duplicate the path.
     */
    private List<LatLng> trackPoints;
    private OnTraceListener traceListener;
    private MyApplication mTrackApp;
    private LinearLayout mBottomLayout;
    /**
     * Set first thing in the history callback, on its failure paths too; volatile so onResume's
     * read sees the write even when the callback runs on another thread.
     */
    private volatile boolean mTrackQueryDone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedometer_share_running_activity);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mHeader = (Header) findViewById(R.id.header);
        mMapView = (MapView) findViewById(R.id.running_mapview);
        mBottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
        mTotalkm = (TextView) findViewById(R.id.totalkm);
        mSharetv = (TextView) findViewById(R.id.share_tv);
        mTimeCount = (TextView) findViewById(R.id.time_count_tv);
        mSpeedAllocation = (TextView) findViewById(R.id.speed_allocation_tv);
        mShareBtn = (Button) findViewById(R.id.share_btn);
    }

    private void initData() {
        mRunChildData = (RunChild.RunChildData) getIntent().getSerializableExtra("RunChildData");
        mHeader.setTitle("跑步详情");
        mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mRunChildData != null) {

            // An empty or missing distance shows the literal 0.00 instead of going through the
            // formatter.
            if(!TextUtils.isEmpty(mRunChildData.getDistance())){
                String distance=ChangeToString.changeto2(mRunChildData.getDistance());
                mTotalkm.setText(distance);
            }else{
                mTotalkm.setText("0.00");
            }

            String speed;
            int min = 0, sec = 0;
            if (!TextUtils.isEmpty(mRunChildData.getPspeed())) {
                // Pace is treated as a number of seconds, truncated, then split into minutes and
                // seconds with two-digit padding: 385.7 becomes 385, so min 6 and sec 25, shown as
                // 06'25''; 65 gives 01'05''.
                int second = (int) Float.parseFloat(mRunChildData.getPspeed());
                sec = second % 60;
                min = second / 60;
                speed = min <= 9 ? "0" + min : "" + min;
                speed = sec <= 9 ? speed + "'0" + sec + "''" : speed + "'" + sec + "''";
                mSpeedAllocation.setText(speed);
            }
            String time = mRunChildData.getTimes();
            int times = 0;
            if (!TextUtils.isEmpty(time)) {
                // The truncated number is kept in times because endTime below needs it, not the
                // formatted text; it stays 0 when the field is empty.
                times = (int) Float.parseFloat(time);
                time = TimeUtils.secToTime(times);
                mTimeCount.setText(time);

            }

            if (!TextUtils.isEmpty(mRunChildData.getStartTime())) {
                // getDateTime's result is divided by 1000 and the run length is added to it for
                // the end, e.g. a result of 1000000000000 with times 1800 gives startTime
                // 1000000000 and endTime 1000001800.
                startTime = TimeUtils.getDateTime(mRunChildData.getStartTime()) / 1000;
                endTime = startTime + times;
            }

        }

        trackPoints = new ArrayList<>();
        // The cast relies on the application class being MyApplication, which supplies the trace
        // client, entity name and history query used later.
        mTrackApp = (MyApplication) getApplicationContext();

        // The MapUtil instance is initialised with this screen's MapView, and registering this
        // activity as click listener routes map taps to click().
        mMapUtil = MapUtil.getInstance();
        mMapUtil.init(mMapView, this);
        mMapUtil.setOnMapClickListener(this);
        // The dialog stays up until the history callback closes it, or until onResume does after
        // the query has finished.
        ShowProgressDialog(R.string.hsc_progress);
    }

    @Override
    public void click() {
        if(mShareBtn.getVisibility()==View.VISIBLE){
            mShareBtn.setVisibility(View.GONE);
            mSharetv.setVisibility(View.GONE);
        }else{
            mShareBtn.setVisibility(View.VISIBLE);
            mSharetv.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot arrives in a callback; there the bottom panel is captured, merged
                // with the map image, and the merged bitmap is passed to shareUM.
                mMapUtil.getBaiduMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        Bitmap bmScreen = ScreenShot.screenshot(mBottomLayout);
                        Bitmap mergeBitmap=ScreenShot.mergeBitmap(bitmap, bmScreen);
                        shareUM(mergeBitmap);
                    }
                });
                // Hidden right after the snapshot is requested; a map tap shows them again through
                // click().
                mShareBtn.setVisibility(View.GONE);
                mSharetv.setVisibility(View.GONE);

            }
        });

        // Receives the history query issued from onStartTraceCallback.
        trackListener =new OnTrackListener() {
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                mTrackQueryDone = true;
                try {
                    // Locking on the listener itself keeps overlapping callbacks from clearing and
                    // refilling trackPoints at the same time.
                    synchronized (trackListener) {
                        // A null response and an empty point list both show a failure toast,
                        // recenter the map and close the dialog without drawing.
                        if (response == null) {

                            ToastUtils.centerShow(ShareRunActivity.this, "抱歉，历史轨迹查询失败。");
                            mMapUtil.setCenter(0);
                            DismissProgressDialog();
                            return;
                        }
                        List<TrackPoint> points = response.getTrackPoints();
                        if (points == null || points.size() == 0) {
                            ToastUtils.centerShow(ShareRunActivity.this, "抱歉，历史轨迹查询失败。");
                            mMapUtil.setCenter(0);
                            DismissProgressDialog();
                            return;
                        }
                        trackPoints.clear();
                        for (TrackPoint trackPoint : points) {
                            // Null points and points without a location are skipped; the rest are
                            // converted to map coordinates before drawing.
                            if (null != trackPoint) {
                                if (null != trackPoint.getLocation()) {
                                    trackPoints.add(MapUtil.convertTrace2Map(trackPoint.getLocation()));
                                }
                            }
                        }
                        // Drawing is skipped when every point was filtered out, but the dialog is
                        // still closed.
                        if (trackPoints.size() > 0) {
                            mMapUtil.drawHistoryTrack(trackPoints, true, 0);
                        }
                        DismissProgressDialog();
                    }
                }catch (Exception e){
                    DismissProgressDialog();
                }

            }
        };

        // Callbacks from the trace service started in onStart; only the start-trace callback
        // drives the screen.
        traceListener =new OnTraceListener() {
            @Override
            public void onBindServiceCallback(int i, String s) {

            }

            @Override
            public void onStartGatherCallback(int i, String s) {
                if (i==0||12003==i){
                    Log.e("onStartGatherCallback",i+s);

                }
            }

            @Override
            public void onStopGatherCallback(int i, String s) {

            }

            @Override
            public void onStartTraceCallback(int i, String s) {
                Log.e("onStartTraceCallback",i+s);
                // Code 0 or any code from 10003 up triggers the history query for this run's
                // window, with 50 as the last argument; other codes are only logged.
                if (i==0||10003<=i){
                    mTrackApp.getHistoryLocation(startTime, endTime, trackListener,50);
                }
            }

            @Override
            public void onStopTraceCallback(int i, String s) {
                Log.e("onStopTraceCallback",i+s);
            }

            @Override
            public void onPushCallback(byte b, PushMessage pushMessage) {

            }
        };

    }


    @Override
    protected void onStart() {
        super.onStart();
        String entityName = PreferencesUtils.getString(this, "mobilePhone2");
        if (!TextUtils.isEmpty(entityName)){
            mTrackApp.entityName="QTT"+entityName;
        }
        LBSTraceClient mClient =mTrackApp.mClient;
        mClient.startTrace(mTrackApp.createService(mTrackApp.entityName), traceListener);
    }

    /**
     * Opens a share board limited to three platforms; choosing one builds a second ShareAction
     * that sends the image to that platform and reports through shareListener.
     */
    private void shareUM(final Bitmap bitmap){
        final UMImage image = new UMImage(ShareRunActivity.this, bitmap);
        ShareBoardConfig config=new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setIndicatorVisibility(false);
        new ShareAction(ShareRunActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                new ShareAction(ShareRunActivity.this).withMedia(image)
                        .setPlatform(share_media)
                        .setCallback(shareListener).share();
            }
        }).open(config);
    }
    /**
     * Shows the progress dialog while a share runs, then on success, error or cancel closes it and
     * shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            ShowProgressDialog(R.string.hsc_progress);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(ShareRunActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DismissProgressDialog();
            Toast.makeText(ShareRunActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DismissProgressDialog();
            Toast.makeText(ShareRunActivity.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can complete the platform callbacks
        // that reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Closes the dialog once the history query has finished; before that the history callback
        // is responsible for it.
        if (mTrackQueryDone) {
            DismissProgressDialog();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops gathering on the trace client, then releases the map view before the superclass
        // teardown.
        mTrackApp.mClient.stopGather(traceListener);
        mMapView.onDestroy();
        super.onDestroy();
    }
}
