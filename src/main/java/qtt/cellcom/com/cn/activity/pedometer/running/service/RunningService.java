/*
 * A bound, sticky Android service that records a run from Baidu location fixes, building a
 * filtered track in trackPoints. Every 3 seconds a handler loop works out the distance in
 * kilometres and the pace. It asks the Baidu tracking service when the network and tracing are
 * available, and otherwise sums a Douglas-compressed copy of the track itself. A separate 1-second
 * handler tick adds up the elapsed time while counting is not paused. Results go to one registered
 * UpdateUiCallBack and into preferences. Location updates and distance callbacks both lock on
 * trackListener, so appends to trackPoints never interleave with a recomputation of distance.
 */
package qtt.cellcom.com.cn.activity.pedometer.running.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.activity.MyApplication;
import qtt.cellcom.com.cn.activity.pedometer.running.UpdateUiCallBack;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.Douglas;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;

public class RunningService extends Service{

	/**
	 * Tick length in ms for the elapsed-time clock and the first delay of the distance loop; each
	 * tick adds exactly this much to timer, whatever the real delay was.
	 */
	private static int duration = 1000;

	private RunningBinder stepBinder = new RunningBinder();
	private MyApplication mTrackApp;
	private OnTraceListener traceListener = null;
	private OnTrackListener trackListener = null;
	/**
	 * Passed with a gather interval of 2 to setInterval once tracing starts, so points are
	 * gathered every 2 s and packed every 4 s.
	 */
	public int packInterval = 4;
	/**
	 * While true, fixes go through getMostAccuracyLocation to find a stable starting point;
	 * cleared once one is found.
	 */
	private boolean firstLocate = true;
	private LatLng mMainLatLng = new LatLng(23.143742,113.331283);
	private LatLng mDeputyLatLng= new LatLng(23.146014,113.332482);
	private double mMainDistance = 0.0;
	private double mDeputyDistance = 0.0;
	/**
	 * Sent as the radius argument with every tracking-service distance request.
	 */
	private int mRadius = 50;

	private boolean isStop = false;// 是否停止运动
	/**
	 * Starts true, so the clock does not advance until setStopCount(false) and then countTimer are
	 * called.
	 */
	private boolean isStopCount = true;// 是否暂停计时
	private long timer = 0L;
	private long startTime = 0L;
	/**
	 * Total distance in kilometres, two decimals; it is what the UI and the "run_distance"
	 * preference receive.
	 */
	private double distance;
	private double mAllocation;// 配速
	private String timeStr = "";
	private LatLng lastLatLng;
	private UpdateUiCallBack mCallback;
	private LocationClient mLocClient;
	private boolean showLocation = true;
	private Douglas douglas;
	private List<LatLng> vacuatePoints;
	private List<LatLng> tyzxPoints;
	private double vacuateDistance;
	private String isNormalRun;
	/**
	 * Tolerance for tracking-service distances, compared against kilometre values: with distance
	 * 1.20 and a response of 1500 m (1.50), the gap of 0.30 is under 40, so 1.50 is accepted.
	 */
	private double normalDistance = 40;
	private double currentDistance;

	@Override
	public void onCreate() {
		super.onCreate();
		initData();
		initBaiduMap();
		initTrackApp();
	}

	/**
	 * 初始数据
	 */
	public void initData(){
		// One Douglas instance is reused; each recomputation swaps its input with setArrayList
		// before compress.
		douglas = new Douglas(10);
		mTrackApp = (MyApplication) getApplicationContext();
		trackPoints = new ArrayList<>();
		vacuatePoints = new ArrayList<>();
		tyzxPoints = new ArrayList<>();
		isNormalRun = PreferencesUtils.getString(this, "is_normal_run");
		lastStartTime = PreferencesUtils.getString(this, "startTime");

		trackListener = new OnTrackListener() {

			@Override
			public void onDistanceCallback(DistanceResponse response) {
				// The location listener holds the same lock, so trackPoints cannot grow while it
				// is being compressed here.
				synchronized(trackListener){
					try{
						if (response != null) {
							Log.e("DistanceResponse",response.toString());
							if (response.status == 0){
								// A successful but zero result falls back to the local sum and
								// keeps the larger value, so the shown distance never drops on
								// this path.
								if (response.getDistance() == 0){
									// 百度距离为0，自己计算距离
									douglas.setArrayList(trackPoints);
									vacuatePoints = douglas.compress();
									vacuateDistance = 0.0;
									if (vacuatePoints.size() >= 2){
										for (int i=0;i<vacuatePoints.size()-1;i++){
											vacuateDistance += DistanceUtil.getDistance(vacuatePoints.get(i), vacuatePoints.get(i+1));
										}
										// Metres to kilometres at two decimals, e.g. 1234.5 m
										// becomes 1.23.
										vacuateDistance = DoubleUtil.div(String.valueOf(vacuateDistance),"1000",2);
									}
									if (vacuateDistance>distance){
										distance  = vacuateDistance;
									}
								}else{
									currentDistance = DoubleUtil.div(String.valueOf(response.getDistance()),"1000",2);
									// 只接受误差范围内且增长的百度距离
									if (Math.abs(currentDistance - distance) < normalDistance){
										if (currentDistance > distance){
											distance  = currentDistance;
										}
									}
								}
							}else{
								// 服务出错，用自己计算的值
								douglas.setArrayList(trackPoints);
								vacuatePoints = douglas.compress();
								vacuateDistance = 0.0;
								if (vacuatePoints.size() >= 2){
									for (int i=0;i<vacuatePoints.size()-1;i++){
										vacuateDistance += DistanceUtil.getDistance(vacuatePoints.get(i), vacuatePoints.get(i+1));
									}
									vacuateDistance = DoubleUtil.div(String.valueOf(vacuateDistance),"1000",2);
								}
								// Unlike the success branches, this assigns the local figure even
								// if it is smaller, and a track compressing to under two points
								// leaves it at 0.
								distance  = vacuateDistance;
							}

							// 设置总里程
							if(mCallback != null)
								mCallback.updateTotalDistance(String.valueOf(distance));

							// 计算配速
							String s = getSpeedDistribution();

							// 更新配速
							if(mCallback != null)
								mCallback.updateSpeed(s);

							PreferencesUtils.putString(RunningService.this,"run_distance",String.valueOf(distance));
							PreferencesUtils.putString(RunningService.this,"run_speed",s);
							PreferencesUtils.putString(RunningService.this,"run_place_distance",String.valueOf(mDistance));
						}else{
							Log.e("DistanceResponse---->>","null");
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		};

		traceListener = new OnTraceListener() {
			@Override
			public void onBindServiceCallback(int i, String s) {

			}

			@Override
			public void onStartTraceCallback(int i, String s) {
				Log.e("onStartTraceCallback",i+s);
				// Code 0, or any code of 10003 and above, counts as started and begins gathering;
				// anything else clears traceStatus, which moves the distance loop to local
				// calculation.
				if (i == 0 || 10003 <= i) {
					mTrackApp.mClient.setInterval(2, packInterval);
					mTrackApp.mClient.startGather(traceListener);
				}else{
					traceStatus = false;
				}
			}

			@Override
			public void onStopTraceCallback(int i, String s) {

			}

			@Override
			public void onStartGatherCallback(int i, String s) {
				Log.e("onStartGatherCallback",i+s);
				// Code 0 or 12003 counts as gathering; any other code clears gatherStatus, which
				// also forces local calculation.
				if (i == 0 || 12003 == i) {
					Log.e("onStartGatherCallback",i+s);
				}else{
					gatherStatus = false;
				}
			}

			@Override
			public void onStopGatherCallback(int i, String s) {
				Log.e("onStopGatherCallback",i+s);
			}

			@Override
			public void onPushCallback(byte b, PushMessage pushMessage) {

			}
		};
	}

	public void initBaiduMap(){
		try{
			mLocClient = new LocationClient(this);
		}catch (Exception e){
			e.printStackTrace();
		}
		mLocClient.registerLocationListener(new BaiduLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//是否打开GPS
		option.setCoorType("bd09ll");//设置返回值的坐标类型
		// One fix per second in bd09ll coordinates, the system the LatLng values fed to
		// DistanceUtil use.
		option.setScanSpan(1000);//设置发起定位请求的间隔时间
		mLocClient.setLocOption(option);
	}

	public void initTrackApp(){
		String mobile = PreferencesUtils.getString(this, "mobilePhone2");
		if (!TextUtils.isEmpty(mobile)) {
			// Without a stored mobile number, the application's existing entityName is kept.
			mTrackApp.entityName = "QTT" + mobile;
		}
		// Gathering starts only from onStartTraceCallback, so tracing must start first.
		mTrackApp.mClient.startTrace(mTrackApp.createService(mTrackApp.entityName), traceListener);
		mTrackApp.startService();
	}

	public void stopGather(){
		if (mTrackApp != null && traceListener != null){
			mTrackApp.mClient.stopGather(traceListener);
		}
	}

	/**
	 * 百度地图定位监听
	 */
	public class BaiduLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			synchronized (trackListener){
				try{
					if (location != null)
					{
						// Coordinates equal to Double.MIN_VALUE, whose string form is 4.9E-324,
						// are treated as no fix and dropped.
						if ("4.9E-324".equals(String.valueOf(location.getLatitude())) || "4.9E-324".equals(String.valueOf(location.getLongitude()))){
							Log.e("onReceiveLocation","定位不到");
						}else{
							// Only the first valid fix of this service instance goes to
							// showLocation.
							if (showLocation){
								showLocation = false;
								if (mCallback != null)
									mCallback.showLocation(new LatLng(location.getLatitude(), location.getLongitude()));
							}
							Log.e("onReceiveLocation",new LatLng(location.getLatitude(), location.getLongitude()).toString());
							if (!firstLocate){
								LatLng newLatLng = new LatLng(location.getLatitude(), location.getLongitude());
								// An exact repeat of the last point is skipped without touching
								// the jump counter.
								if (lastLatLng != null && newLatLng.latitude == lastLatLng.latitude && newLatLng.longitude == lastLatLng.longitude)
									return;

								// A jump over 15 m is ignored twice. With A accepted and B 20 m
								// away three times in a row, number goes 1, 2, 3. On the third,
								// lastLatLng moves to B but B is not recorded, and the next nearby
								// fix is appended normally.
								if (DistanceUtil.getDistance(lastLatLng, newLatLng) > 15){
									number ++;
									if (number < 3)
										return;

									// 连续3次偏移超过15米，则以新点为准(不记入轨迹)
									lastLatLng = newLatLng;
									number = 0;
									return;
								}

								// Any accepted point resets the jump count, so the three jumps
								// must be consecutive.
								number = 0;
								lastLatLng = newLatLng;
								trackPoints.add(newLatLng);
								if (mCallback != null){
									mCallback.updatePath(trackPoints);
								}
							}else{
								// Until a stable start is found, trackPoints is used as a scratch
								// buffer by getMostAccuracyLocation, which clears it before
								// returning a point, so the track begins with locationP.
								LatLng locationP = getMostAccuracyLocation(new LatLng(location.getLatitude(), location.getLongitude()));
								if (locationP == null)
									return;

								firstLocate = false;
								trackPoints.add(locationP);
								lastLatLng = locationP;

								if (mCallback != null)
									mCallback.updatePath(trackPoints);
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

	}


	private Handler mHandler = new Handler();
	/* 时间计时器 */
	private Runnable mTimerRunnable = new Runnable() {
		@Override
		public void run() {
			if(!isStopCount){
				timer += duration;
				timeStr = TimeUtils.getFormatTime(timer);
				if(mCallback != null)
					mCallback.updateTime(timeStr,timer);

				countTimer();
			}
		}

	};

	public void countTimer(){
		// Clearing pending posts first keeps at most one tick queued, so repeated calls do not
		// speed up the clock.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(mTimerRunnable,duration);
	}

	public void startRealTimeLoc(){
		isStop = false;
		// 开始计算距离
		mRealTimeHandler.sendEmptyMessageDelayed(1,duration);
		mLocClient.start();
	}

	public void stopRealTimeLoc(){
		// Removing queued messages and setting isStop together means an already-dispatched pass
		// also will not reschedule.
		if (null != this.mRealTimeHandler){
			this.mRealTimeHandler.removeCallbacksAndMessages(null);
		}
		isStop = true;
		mLocClient.stop();
	}

	/**
	 * traceStatus and gatherStatus are only ever cleared in this class, so after one failure local
	 * calculation lasts for the rest of the service's life.
	 */
	private boolean traceStatus = true;
	private boolean gatherStatus = true;
	/**
	 * Accepted raw points in arrival order; the callback and getTrackPoints receive this same
	 * list.
	 */
	private List<LatLng> trackPoints;
	/**
	 * Count of consecutive fixes more than 15 m from lastLatLng.
	 */
	private int number;
	private float scale;
	private double mDistance;
	private String lastStartTime;
	private Handler mRealTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isStop){
				// 网络和鹰眼都可用时由鹰眼获取距离，否则自行计算
				if (NetUtils.isConnected(RunningService.this) && traceStatus && gatherStatus){
					Log.e("距离请求方式---->>","鹰眼");
					// 鹰眼获取当前距离
					mTrackApp.getCurrentDistance(startTime, System.currentTimeMillis()/ 1000, trackListener, mRadius);
				}else{
					Log.e("距离请求方式---->>",traceStatus+"自己计算"+gatherStatus);
					// 从原始点中用道格拉斯算法获得精简点
					douglas.setArrayList(trackPoints);
					vacuatePoints = douglas.compress();

					// With fewer than two compressed points, distance keeps its previous value.
					if (vacuatePoints.size() >= 2) {
						vacuateDistance = 0.0;
						for (int i = 0; i < vacuatePoints.size() - 1; i++) {
							vacuateDistance += DistanceUtil.getDistance(vacuatePoints.get(i), vacuatePoints.get(i + 1));
						}
						distance = DoubleUtil.div(String.valueOf(vacuateDistance), "1000",2);
					}

					// Nothing is pushed or saved while distance is still 0.
					if (distance != 0 ){
						// 设置总里程
						if(mCallback != null)
							mCallback.updateTotalDistance(String.valueOf(distance));

						// 计算配速
						String s = getSpeedDistribution();

						// 更新配速
						if(mCallback != null)
							mCallback.updateSpeed(s);

						PreferencesUtils.putString(RunningService.this,"run_distance",String.valueOf(distance));
						PreferencesUtils.putString(RunningService.this,"run_speed",s);
						PreferencesUtils.putString(RunningService.this,"run_place_distance",String.valueOf(mDistance));
					}

				}
				mRealTimeHandler.removeCallbacks(null);
				// Each pass queues the next one 3 s later until isStop is set or stopRealTimeLoc
				// clears the queue.
				mRealTimeHandler.sendEmptyMessageDelayed(1,3000);
			}
		}
	};

	/**
	 * 添加界面更新回调
	 *
	 * @param listener
	 */
	public void registerCallback(UpdateUiCallBack listener) {
		// Only one callback is held; a new registration replaces the old one.
		this.mCallback = listener;
	}

	/**
	 * Bound clients get the service object itself and call its methods directly in-process.
	 */
	public class RunningBinder extends Binder {
		public RunningService getService() {
			return RunningService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return stepBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After being killed, the service is restarted and onCreate rebuilds every field, so an
		// unsaved track or timer starts over.
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		// Handlers are cleared before being nulled, so no queued tick or distance pass runs after
		// destruction.
		if (mHandler != null){
			mHandler.removeCallbacks(mTimerRunnable);
			mHandler = null;
		}
		if (mRealTimeHandler != null){
			mRealTimeHandler.removeCallbacksAndMessages(null);
			mRealTimeHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Once lastLatLng is set, each fix within 20 m of the previous one goes into the buffer. The
	 * third fix in such a chain (buffer size 2) is returned as the start point. A jump over 20 m
	 * restarts the chain from the new point.
	 */
	private LatLng getMostAccuracyLocation(LatLng location) {
		// 与上一个点的距离大于20米则舍弃上一个点(防止采前面飞点)
		if (DistanceUtil.getDistance(lastLatLng, location) > 20) {
			this.lastLatLng = location;
			trackPoints.clear();
			return null;
		}
		if (lastLatLng != null) {
			trackPoints.add(location);
		}
		this.lastLatLng = location;

		if (trackPoints.size() >= 2){
			trackPoints.clear();
			return location;
		}
		return null;
	}

	/**
	 * 停止服务
	 */
	public void closeService(){
		// While clients remain bound, Android keeps the service alive until they unbind.
		stopSelf();
	}

	/**
	 * 当前位置
	 * @return
	 */
	public LatLng getCurrentLatLng(){
		// Last accepted or jump-confirmed point; null before the first fix.
		return this.lastLatLng;
	}

	/**
	 * 判断是否是第一次定位
	 * @return 是/否
	 */
	public boolean isFirstLocate() {
		return firstLocate;
	}

	/**
	 * 是否第一次定位
	 * @param firstLocate
	 */
	public void setFirstLocate(boolean firstLocate) {
		// Setting true sends fixes back through the start-point search, which clears the existing
		// track in trackPoints.
		this.firstLocate = firstLocate;
	}

	/**
	 * 开始运动时间
	 * @return 时间戳
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 设置开始运动的时间
	 * @param startTime 时间戳
	 */
	public void setStartTime(long startTime) {
		// Used as the start of each tracking-service distance query, whose end is the current time
		// in seconds.
		this.startTime = startTime;
	}

	/**
	 * 获取累计用时(毫秒)
	 * @return 毫秒
	 */
	public long getTimer() {
		return timer;
	}

	/**
	 * Lets a caller resume elapsed time from a saved value, for example "run_last_time".
	 */
	public void setTimer(long timer){
		this.timer = timer;
	}

	/**
	 * 是否结束运动，默认false
	 * @param stop true结束，false未结束
	 */
	public void setStop(boolean stop) {
		isStop = stop;
	}

	/**
	 *  设置计时暂停状态
	 * @param stopCount true暂停，false进行
	 */
	public void setStopCount(boolean stopCount) {
		// Pausing saves the elapsed ms when positive; unpausing does not restart ticks by itself.
		isStopCount = stopCount;
		if (stopCount){
			if(timer>0L){
				PreferencesUtils.putString(this,"run_last_time","" + timer);
			}
		}
	}

	/**
	 * 计算配速分布
	 * @return 缓存每公里用时
	 */
	private String getSpeedDistribution() {
		// Pace as minutes and seconds per kilometre. With timer 1,530,400 ms (1530 s after integer
		// division) and distance 3.00, this gives 510 s/km, so 8 min and 30 s yields "08" + symbol
		// + "30" + symbol + symbol. A distance of 0 returns the zero pattern, and 100 or more
		// minutes prints three digits.
		String symbol = getString(R.string.symbol);
		String str = "00" + symbol + "00" + symbol + symbol;
		if (distance == 0) {
			return str;
		}

		mAllocation = DoubleUtil.div(String.valueOf(timer / 1000),String.valueOf(distance),2);

		int second = (int) mAllocation % 60;
		int min = (int) mAllocation / 60;
		String minStr = "";
		if (min <= 9){
			minStr = "0"+min;
		}else{
			minStr += min;
		}

		if (second <= 9){
			str = minStr + symbol + "0" + second + symbol + symbol;
		}else{
			str = minStr + symbol + second + symbol + symbol;
		}
		return str;
	}

	/**
	 * Last computed pace in seconds per kilometre; 0 until distance is first non-zero.
	 */
	public double getmAllocation() {
		return mAllocation;
	}

	public boolean isStop() {
		return isStop;
	}

	public boolean isStopCount() {
		return isStopCount;
	}

	/**
	 * Returns the live list from the last compression, replaced on every recomputation.
	 */
	public List<LatLng> getVacuatePoints() {
		return vacuatePoints;
	}

	/**
	 * Returns the live list, which keeps changing while locations arrive.
	 */
	public List<LatLng> getTrackPoints() {
		return trackPoints;
	}

	/**
	 * 获取历史轨迹
	 */
	public void getHistoryLocation(){

	}

}
