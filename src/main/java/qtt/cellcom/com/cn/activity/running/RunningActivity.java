/*
 * Runs the live running screen. It starts and binds a run-tracking service and a step-counting
 * service, and their callbacks update the map track, elapsed time, distance, pace and the run's
 * step count. The user can pause, resume, or long-press to finish. runningService stays null until
 * its connection callback fires, and every button handler, closeActivity and onDestroy dereference
 * it. Finishing goes through closeActivity, then saveRunStep (an optional upload), then
 * showShareActivity, which opens the finish screen and ends this activity. Run state is also
 * written to preferences under fixed string keys at start, pause, resume and finish.
 */
package qtt.cellcom.com.cn.activity.running;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.torbedex.sport.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.pedometer.running.MapClickListener;
import qtt.cellcom.com.cn.activity.pedometer.running.UpdateUiCallBack;
import qtt.cellcom.com.cn.activity.pedometer.running.service.DaemonService;
import qtt.cellcom.com.cn.activity.pedometer.running.service.PlayerMusicService;
import qtt.cellcom.com.cn.activity.pedometer.running.service.RunningService;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.BitmapUtil;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.JobSchedulerManager;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.MapUtil;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.TrackReceiver;
import qtt.cellcom.com.cn.activity.pedometer.step.service.StepService;
import qtt.cellcom.com.cn.activity.pedometer.step.utils.DbUtils;
import qtt.cellcom.com.cn.bean.JoinRunGroupBaseBean;
import qtt.cellcom.com.cn.bean.JoinRunGroupDataBean;
import qtt.cellcom.com.cn.net.FlowConsts;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.VideoControlView;
import qtt.cellcom.com.cn.widget.popupwindow.PopupWindowView;

/**
 * Implements MapClickListener so that map taps reach click(), which shows or hides the bottom
 * stats panel while the run has not been ended.
 */
public class RunningActivity extends Activity implements MapClickListener {
    private TextView header;

    private MapUtil mapUtil;
    private MapView mapview;
    private ImageView locationIv;
    private LinearLayout bottomLayout;
    private TextView timeCountTv;
    private TextView kilometreTv;
    private FrameLayout statusFl;
    private ImageView startStatusIv;
    private ImageView pauseStatusIv;
    private VideoControlView videoControlView;
    private TextView speedDistributionTv;
    private LinearLayout weatherLl;
    private ImageView weatherIv;
    private TextView weatherTv;
    private TextView pmTv;
    private TextView temperatureTv;
    private PopupWindowView popupWindowView;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private TrackReceiver trackReceiver = null;
    // 是否已点击结束跑步
    private boolean isStopBtn;
    /**
     * Hold the results of bindService; onDestroy unbinds and stops each service only when its flag
     * is true.
     */
    private boolean isRunningBind = false;
    private boolean isStepBind = false;
    private int currentDirection = 0;// 当前行走方向
    private long timer = 0;// 计时器
    /**
     * Holds whole seconds since the epoch, taken when the run service connects, not milliseconds.
     */
    private long startTime = 0L;// 起始时间
    private FinalBitmap finalBitmap;
    private TextView rizhi_tv;// 记录信息
    /**
     * Fixed reference points used only by isDestination, with a radius of 300 for the first and
     * 250 for the second.
     */
    private LatLng mMainLatLng = new LatLng(23.143742, 113.331283);// 主
    private LatLng mDeputyLatLng = new LatLng(23.146014, 113.332482); // 副
    /**
     * Null until conn.onServiceConnected runs, so any handler that fires before the connection
     * would dereference null.
     */
    private RunningService runningService;
    private JobSchedulerManager jobManager;
    private StepService stepService;
    private double distance;
    private double allocation;
    private String lastDistance;
    private String lastSpeed;
    private String lastDate;
    private String isNormalRun;
    /**
     * Last value delivered by the updateTime callback; saveRunStep divides it by 1000 for the
     * uploaded time parameter.
     */
    private long second = 0;
    private String lastStartTime;
    /**
     * Kept as a string because it goes straight into the upload params and the finish-screen
     * intent; it stays "0" until a step update arrives.
     */
    private String steps = "0";
    private int daySteps;// 开始跑步时当天的步数
    /**
     * Set only when the server reply has code 0 and return code SUCCESS; otherwise they reach the
     * finish screen as null extras.
     */
    private String integral;
    private String integralTips;
    private String isPause;
    /**
     * True while paused; the step callback reads it to freeze the run's step count.
     */
    private boolean isPauseStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses header and mapview, and
        // initListener attaches handlers to the views found here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        mapview = (MapView) findViewById(R.id.running_mapview);
        header = (TextView) findViewById(R.id.header);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        timeCountTv = (TextView) findViewById(R.id.time_count_tv);
        kilometreTv = (TextView) findViewById(R.id.kilometre_tv);
        statusFl = (FrameLayout) findViewById(R.id.status_fl);
        startStatusIv = (ImageView) findViewById(R.id.start_status_iv);
        pauseStatusIv = (ImageView) findViewById(R.id.pause_status_iv);
        videoControlView = (VideoControlView) findViewById(R.id.control_view);
        speedDistributionTv = (TextView) findViewById(R.id.speed_distribution_tv);
        weatherLl = (LinearLayout) findViewById(R.id.weather);
        weatherIv = (ImageView) weatherLl.findViewById(R.id.weather_iv);
        weatherTv = (TextView) weatherLl.findViewById(R.id.weather_tv);
        pmTv = (TextView) weatherLl.findViewById(R.id.pm_tv);
        temperatureTv = (TextView) weatherLl.findViewById(R.id.temperature_tv);
        rizhi_tv = (TextView) findViewById(R.id.rizhi_tv);
        locationIv = (ImageView) findViewById(R.id.location_iv);
    }

    /**
     * Order matters: the map helper needs mapview, and powerManager must be fetched before
     * registerReceiver uses it to build the wake lock. Both services are started and bound here,
     * so the timer starts only once the run service connects.
     */
    public void initData() {
        finalBitmap = FinalBitmap.create(this);
        jobManager = JobSchedulerManager.getJobSchedulerInstance(this);
        // Starts the job scheduler through its shared instance before any tracking service is
        // launched.
        jobManager.startJobScheduler();
        MyUtil.statusBarTheme(this, true, "#01b8fc");
        header.setText("跑步中");
        BitmapUtil.init();
        mapUtil = MapUtil.getInstance();
        mapUtil.init(mapview, this);
        mapUtil.setOnMapClickListener(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        registerReceiver();
        runningService();
        stepService();

        // 通知栏和播放音乐
        startPlayMusicService();
    }

    /**
     * Wires the locate, pause, resume and long-press finish controls; each handler except the size
     * fix assumes runningService is already bound.
     */
    public void initListener() {
        locationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Centres the map on the newest track point; a null or empty track leaves the map
                // unchanged.
                List<LatLng> latLngs = runningService.getTrackPoints();
                if (latLngs != null && latLngs.size() > 0)
                    mapUtil.animateMapStatus(latLngs.get(latLngs.size() - 1));
            }
        });

        // Posted so that it runs after layout, when the start button has non-zero measured size;
        // the control view is then given exactly that width and height so the two overlap.
        startStatusIv.post(new Runnable() {
            @Override
            public void run() {
                int height = startStatusIv.getMeasuredHeight();
                int width = startStatusIv.getMeasuredWidth();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoControlView
                        .getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                videoControlView.setLayoutParams(layoutParams);
            }
        });

        // A short tap only shows a hint, a long press opens the popup, and on finish type 1 the
        // run ends via closeActivity; the popup is dismissed for both finish types.
        videoControlView
                .setOnRecordListener(new VideoControlView.OnRecordListener() {
                    @Override
                    public void onShortClick() {
                        // 点击事件
                        Log.e("videoControlView", "点击事件");
                        ToastUtils.centerShow(RunningActivity.this, "长按结束");
                    }

                    @Override
                    public void OnRecordStartClick() {
                        // 开始录制
                        Log.e("videoControlView", "开始录制");
                        popupWindowView = new PopupWindowView(
                                RunningActivity.this);
                        popupWindowView.showUp2(videoControlView);
                    }

                    @Override
                    public void OnFinish(int type) {
                        // type：0 录制时间过短 1 录制结束
                        if (type == 0) {
                            Log.e("videoControlView", "录制时间过短");
                        } else if (type == 1) {
                            Log.e("videoControlView", "录制结束");
                            closeActivity(true);
                        }
                        if (popupWindowView != null) {
                            popupWindowView.dismiss();
                        }

                    }
                });


        // Resume only acts when the service reports counting stopped, that is, after a pause. The
        // animations undo the pause slide: the control view returns from +80dp and the start
        // button from -80dp, both to 0.
        startStatusIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (runningService.isStopCount()) {
                    // 显示内容
                    endAnimation(videoControlView, PixelUtils.dp2px(80));
                    endAnimation(startStatusIv, -PixelUtils.dp2px(80));
                    // 开始跑步
                    runningService.setStopCount(false);
                    // The timer and real-time location restart in the service before the music
                    // service is started again and the pause flag is cleared.
                    runningService.countTimer();
                    runningService.startRealTimeLoc();
                    startPlayMusicService();
                    header.setText("跑步中");
                    isPauseStatus = false;
                    PreferencesUtils.putString(RunningActivity.this, "is_pause", "no");
                }
            }
        });
        pauseStatusIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Background is cleared here and restored by endAnimation's end listener when the
                // run resumes.
                pauseStatusIv.setBackground(null);
                // 开始动画
                startAnimation(videoControlView, PixelUtils.dp2px(80));
                startAnimation(startStatusIv, -PixelUtils.dp2px(80));

                // 暂停跑步
                isPauseStatus = true;
                // The service stops counting and location first, then the daemon and music
                // services are stopped, mirroring what resume restarts.
                runningService.setStopCount(true);
                runningService.stopRealTimeLoc();
                stopDaemonService();
                stopPlayMusicService();
                header.setText("暂停跑步");
                PreferencesUtils.putString(RunningActivity.this, "is_pause", "yes");
            }
        });
    }

    @Override
    public void click() {
        // The if with no braces governs the whole if/else below it, so once the run is ended, taps
        // on the map no longer toggle the panel.
        if (!isStopBtn)
        // 如果没点击停止,则允许点击地图显示信息
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册
     */
    private void registerReceiver() {

        // A single partial wake lock is created once and reused; it is handed to TrackReceiver,
        // which is registered for screen on and screen off broadcasts.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RunningActivity:track");
        }

        if (trackReceiver == null) {

            trackReceiver = new TrackReceiver(wakeLock);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(trackReceiver, filter);
    }

    /**
     * 解除注册
     */
    public void unregisterReceiver() {
        // Exceptions are swallowed, for example the IllegalArgumentException Android throws when
        // the receiver is not registered; the wake lock is released only if it is currently held.
        try {
            if (trackReceiver != null) {
                unregisterReceiver(trackReceiver);
            }
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called at creation and on each resume; startService on a running service delivers another
     * start command to the same instance rather than creating a second one.
     */
    private void startPlayMusicService() {
        Intent playmusicService = new Intent(this, PlayerMusicService.class);
        startService(playmusicService);
    }

    /**
     * 停止音乐播放Service
     */
    private void stopPlayMusicService() {
        Intent playmusicService = new Intent(this, PlayerMusicService.class);
        stopService(playmusicService);
    }

    /**
     * 停止守护Service
     */
    private void stopDaemonService() {
        Intent daemonService = new Intent(this, DaemonService.class);
        stopService(daemonService);
    }

    /**
     * 开始动画
     */
    public void startAnimation(View view, int x) {
        // view：需要移动的View x：View移动的具体值
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationX", 0.0f, x); // view就是需要变化的对象，translationX表示沿着X轴移动
        // 0.0f 和 x 表示在移动过程中的取值范围，0.0f是初始位置，x是移动终点位置
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    /**
     * 结束动画
     */
    public void endAnimation(View view, int x) {
        // Animates translationX from x back to 0 over 500 ms, then puts back the pause button
        // background that the pause handler cleared.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationX", x, 0.0f);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pauseStatusIv.setBackground(getResources().getDrawable(
                        R.drawable.btn_running_suspend));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * 关闭activity的流程处理
     */
    public void closeActivity(boolean success) {
        // 停止计时器
        runningService.setStopCount(true);
        runningService.stopRealTimeLoc();
        stopDaemonService();
        stopPlayMusicService();
        header.setText("结束跑步");
        isStopBtn = true;
        isNormalRun = "yes";
        // Resets distance to "0.00", pace to "00'00'", start time and last time to "0", date to
        // empty and pause to "no", the same keys the run service connection sets when a run
        // begins.
        PreferencesUtils.putString(this, "is_normal_run", "yes");
        PreferencesUtils.putString(this, "run_distance", "0.00");
        PreferencesUtils.putString(this, "run_speed", "00'00'");
        PreferencesUtils.putString(this, "startTime", "0");
        PreferencesUtils.putString(this, "run_data", "");
        PreferencesUtils.putString(this, "is_pause", "no");
        PreferencesUtils.putString(this, "run_last_time", "0");
        // 停止采集
        runningService.stopGather();
        // 保存步数
        saveRunStep();
    }

    // 分享
    private void showShareActivity() {
        // Reads the values from the displayed text, so they match what the user last saw. The
        // track is passed through LatLngUtils' static setter instead of the intent, and
        // is_normal_run is copied from the launching intent, not from preferences.
        String totalKm = kilometreTv.getText().toString();
        String time = timeCountTv.getText().toString();
        String speedDistribution = speedDistributionTv.getText().toString();
        List<LatLng> latLngList = runningService.getTrackPoints();
        LatLngUtils.setLatLngList(latLngList);
        Intent mIntent = new Intent();
        mIntent.putExtra("totalKm", totalKm);
        mIntent.putExtra("time", time);
        mIntent.putExtra("steps", steps);
        mIntent.putExtra("speedDistribution", speedDistribution);
        mIntent.putExtra("integral", integral);
        mIntent.putExtra("integralTips", integralTips);
        mIntent.putExtra("is_normal_run", getIntent().getStringExtra("is_normal_run"));
        mIntent.setClass(this, RunningFinishActivity.class);
        startActivity(mIntent);
        bottomLayout.setVisibility(View.GONE);
        this.finish();
    }


    /**
     * 启动Service，并且绑定Service
     */
    private void runningService() {
        // The service is started before it is bound, so it keeps running after unbinding;
        // isRunningBind records whether the bind call succeeded.
        Intent runningService = new Intent(this, RunningService.class);
        startService(runningService);
        isRunningBind = bindService(runningService, conn,
                Context.BIND_AUTO_CREATE);
    }

    private void stepService() {
        Intent stepService = new Intent(this, StepService.class);
        startService(stepService);
        isStepBind = bindService(stepService, stepConn,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * On connection it registers the UI callback, then stamps the start time in seconds, starts
     * the timer and location, and records the run as in progress in preferences.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            runningService = ((RunningService.RunningBinder) service)
                    .getService();
            // 设置回调函数以及回调方法
            runningService.registerCallback(new UpdateUiCallBack() {
                @Override
                public void updatePath(List<LatLng> trackPoints) {
                    mapUtil.drawHistoryTrack(trackPoints, false, 0);
                }

                @Override
                public void updateSpeed(String speed) {
                    speedDistributionTv.setText(speed);
                }

                @Override
                public void updateTotalDistance(String str) {
                    // The distance string from the service is formatted by DoubleUtil before
                    // display; saveRunStep later reads this text back and strips "km".
                    kilometreTv.setText(DoubleUtil.formatStr(str));
                }

                @Override
                public void updatePlaceDistance(String placeName) {

                }

                @Override
                public void updateTime(String times, long second) {
                    // Keeps the raw value for upload, while the display shows the service's
                    // formatted string.
                    RunningActivity.this.second = second;
                    timeCountTv.setText(times);
                }

                @Override
                public void setRecord(String record) {
                    rizhi_tv.setText(record);
                }

                @Override
                public void showLocation(LatLng latLng) {
                    mapUtil.animateMapStatus(latLng);
                }
            });
            // Integer division drops milliseconds; the same value goes to the service and to the
            // "startTime" preference.
            startTime = System.currentTimeMillis() / 1000;
            runningService.setStopCount(false);
            runningService.setStartTime(startTime);
            runningService.countTimer();
            runningService.startRealTimeLoc();
            // "is_normal_run" is set to "no" for the duration of the run and back to "yes" only in
            // closeActivity.
            PreferencesUtils.putString(RunningActivity.this, "is_normal_run", "no");
            PreferencesUtils.putString(RunningActivity.this, "startTime", String.valueOf(startTime));
            PreferencesUtils.putString(RunningActivity.this, "is_pause", "no");
            PreferencesUtils.putString(RunningActivity.this, "run_data", TimeUtils.getYearMonthDay());
            PreferencesUtils.putString(RunningActivity.this, "run_last_time", "0");
        }
    };

    ServiceConnection stepConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The baseline is read once at connection. For example, if the database holds 3000 for
            // today and a later update reports 3250, steps becomes "250".
            stepService = ((StepService.StepBinder) service)
                    .getService();
            daySteps = DbUtils.getTodayData(RunningActivity.this);
            // 设置回调函数以及回调方法
            stepService.registerCallback(new qtt.cellcom.com.cn.activity.pedometer.step.UpdateUiCallBack() {
                @Override
                public void updateUi(int stepCount) {
                    // stepCount is the day's total; the run keeps the steps since it began.
                    // Step updates are ignored while paused, so steps keeps the count from before
                    // the pause and stays "0" if no update ever arrived.
                    if (!isPauseStatus)
                        steps = String.valueOf(stepCount - daySteps);
                }
            });

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards activity lifecycle events to the map helper so it can resume and pause the map
        // view.
        mapUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapUtil.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: location, timer and gathering in the service, then receiver and
        // wake lock, map, daemon and music services, and finally the bindings, which also stop
        // both services.
        runningService.stopRealTimeLoc();
        runningService.setStopCount(true);
        runningService.stopGather();
        unregisterReceiver();
        mapUtil.clear();
        stopDaemonService();
        stopPlayMusicService();
        // The reference is cleared after closeService, so nothing in this activity uses the run
        // service after destruction.
        if (isRunningBind) {
            unbindService(conn);
            runningService.closeService();
            runningService = null;
        }
        if (isStepBind) {
            unbindService(stepConn);
            stepService.stopSelf();
            stepService = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and does nothing, so a run can only be left through the
        // long-press finish; other keys keep the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 保存步数
     */
    public void saveRunStep() {
        // Every path ends in showShareActivity. Empty text or a distance of 0 or less skip the
        // upload, failure and parse exceptions open it at once, and a parsed reply opens it 500 ms
        // later. For example, "1.25km" becomes "1.25" and is uploaded.
        String distance = kilometreTv.getText().toString();
        if (!TextUtils.isEmpty(distance)) {
            distance = distance.replace("km", "");
            if (Float.parseFloat(distance) <= 0) {
                showShareActivity();
                return;
            }
            String user_id = PreferencesUtils.getString(this, "resourceId");
            String mobilephone = PreferencesUtils.getString(this, "mobilePhone");
            CellComAjaxParams params = new CellComAjaxParams();
            params.put("userId", user_id);
            params.put("mobilephone", mobilephone);
            params.put("steps", steps);
            // Uploads second divided by 1000 with integer division; for example, 125000 becomes
            // "125".
            params.put("time",  String.valueOf(second / 1000));
            params.put("distance", distance);
            HttpHelper.getInstances(this).send(FlowConsts.SUB_RUN_STEP, params, "application/json", CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    showShareActivity();
                }

                @Override
                public void onSuccess(CellComAjaxResult result) {
                    try {
                        // Parses the reply with GSON into the base bean; a null result shows the
                        // save-failed toast instead of the server message.
                        JoinRunGroupBaseBean baseBean = result.read(JoinRunGroupBaseBean.class, CellComAjaxResult.ParseType.GSON);
                        if (baseBean != null) {
                            // Only code 0 with return code SUCCESS (case-insensitive) stores the
                            // points and tip; code 0 with any other return code does neither and
                            // shows no toast.
                            if (baseBean.getCode() == 0) {
                                JoinRunGroupDataBean dataBean = baseBean.getData();
                                if ("SUCCESS".equalsIgnoreCase(dataBean.getReturnCode())) {
                                    integral = dataBean.getData();
                                    integralTips = dataBean.getMessage();
                                    Intent intent = new Intent();
                                    intent.putExtra("data", "is_updata_pedometerFragment");
                                    // Broadcasts with this action and a data extra asking the
                                    // receiver to refresh its pedometer view after a successful
                                    // save.
                                    intent.setAction("qtt.cellcom.com.cn.activity.QttMainActivity");
                                    sendBroadcast(intent);
                                }
                            } else {
                                ToastUtils.centerShow(RunningActivity.this, baseBean.getMsg());
                            }
                        } else {
                            ToastUtils.centerShow(RunningActivity.this, "数据保存失败！");
                        }
                        // The Handler binds to the thread this callback runs on; the delayed post
                        // opens the finish screen for every parsed reply, whether or not it
                        // succeeded.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 跳转分享页面
                                showShareActivity();
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 跳转分享页面
                        showShareActivity();
                    }
                }
            });
        } else {
            // 跳转分享页面
            showShareActivity();
        }
    }

    // 判断是否到达目的地附近
    public boolean isDestination() {
        // Returns false only when a current location exists and lies outside both radii. The
        // getDistance result is multiplied by 1000 and compared with 300 for the main point and
        // 250 for the deputy point. If the service is unbound or has no location, it returns true.
        if (runningService != null) {
            LatLng currentLatLng = runningService.getCurrentLatLng();
            if (currentLatLng != null) {
                double lat = currentLatLng.latitude;
                double lng = currentLatLng.longitude;
                double distance = TimeUtils.getDistance(lng, lat, mMainLatLng.longitude, mMainLatLng.latitude);
                double distance1 = TimeUtils.getDistance(lng, lat, mDeputyLatLng.longitude, mDeputyLatLng.latitude);
                // For example, a result of 0.2 for the main point gives 200, which is under 300,
                // so the method returns true even if the deputy point is far away.
                if (!(Math.abs(distance) * 1000 < 300) && !(Math.abs(distance1) * 1000 < 250)) {
                    return false;
                }
            }
        }
        return true;
    }
}
