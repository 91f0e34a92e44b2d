/*
 * Application object that keeps process-wide state and runs the location, track-query and push
 * SDKs for the rest of the app. onCreate records the screen size, publishes the instance in
 * CONTEXT, registers a receiver that starts or stops location on command, and sets the static
 * context. initBaiDu and initUMeng are separate calls: initBaiDu must run before any method that
 * uses mClient or locRequest, and initUMeng must run after onCreate because it reads context. Each
 * start call yields one location fix, which MyLocationListener saves to preferences before
 * stopping the client. The query and fence methods share serviceId, entityName and mClient, and
 * each request takes a fresh tag from an atomic counter.
 */
package qtt.cellcom.com.cn.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import cellcom.com.cn.net.aes.AesUtils;
import cellcom.com.cn.net.rsa.RSAUtils;
import cellcom.com.cn.util.Tracking;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.fence.CreateFenceRequest;
import com.baidu.trace.api.fence.DeleteFenceRequest;
import com.baidu.trace.api.fence.FenceListRequest;
import com.baidu.trace.api.fence.OnFenceListener;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.torbedex.sport.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.lib.PushHelper;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import qtt.cellcom.com.cn.activity.pedometer.running.utils.NetUtil;
import qtt.cellcom.com.cn.activity.running.RunningActivity;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;

public class MyApplication extends MultiDexApplication{

	/**
	 * Created only in initBaiDu; it stays null if that construction throws, and start and stop
	 * then do nothing.
	 */
	public  LocationClient mLocClient;

	/**
	 * Screen size in pixels, read once in onCreate and zero before then.
	 */
	public static int mScreenWidth;
	public static int mScreenHeight;
	/**
	 * Null until onCreate creates the list, so addActivity needs onCreate to have run.
	 */
	public List<Activity> listActivity = null;

	public static MyApplication CONTEXT;

	/**
	 * Holds one captured picture at a time; setCameraBitmap and recycleCameraBitmap manage its
	 * lifetime.
	 */
	private Bitmap mCameraBitmap;

	/**
	 * Last fix as text, written by MyLocationListener; both become empty strings after a failed
	 * fix.
	 */
	private String lat;
	private String lon;

	private ReceiveBroadCast receiveBroadCast;

	private MyLocationListener myListener = new MyLocationListener();

	/**
	 * Source of request tags; getTag returns 1, 2, 3 and so on, unique within the process.
	 */
	private AtomicInteger mSequenceGenerator = new AtomicInteger();

	/**
	 * Real-time location query for serviceId, built in initBaiDu and null before that.
	 */
	private LocRequest locRequest = null;

	public LBSTraceClient mClient = null;

	public Trace mTrace = null;

	/**
	 * Service id shared by createService and by every distance, history, location and fence
	 * request.
	 */
	public long serviceId = 147864;

	/**
	 * initBaiDu replaces this default with QTT followed by the stored mobilePhone2 value when that
	 * value is non-empty; for example, 123 gives QTT123.
	 */
	public String entityName = "androidmyTrace";

	public boolean isRegisterReceiver = false;

	/**
	 * Base64 public key used in onCreate to RSA-encrypt a key string.
	 */
	public static final String PUBLIC_KYE = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAgAAA8jw8uF5daRI/XC7JYXsHUn/mH56/YsqEXaWCafZ3XXUkdYUnQ9SL0dLY0MIuiCxyofqjU8nX9q3/yFZzvxPSKP+BsxBb1R6NMPlFEx15rX+hcpPwcIEO+Y5lFqv+Jv8PovAbzPHnxkpYbIfPBXTAX4JSrfwTHM6YZOpaGwIDAQAB";

	public MyApplication() {

	}

	/**
	 * Set in initToastUtils during onCreate; initUMeng passes it to the push SDK, so it must not
	 * run earlier.
	 */
	public static Context context;

	static {
		//设置全局的Header构建器
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			// The static block runs once when the class loads, so every SmartRefreshLayout gets a
			// classic header and footer without configuring its own.
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				return new ClassicsHeader(context);//指定为经典Header
			}
		});

		//设置全局的Footer构建器
		SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
			// Footer icons are sized 20 through setDrawableSize.
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				//指定为经典Footer
				return new ClassicsFooter(context).setDrawableSize(20);
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The activity list and screen size are set before anything else in onCreate; the size is
		// not refreshed later.
		listActivity = new ArrayList<Activity>();
		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		CONTEXT = this;
		initReceiverBroadCast();
		initToastUtils();
		// Encrypts a fixed string with AES and the key string with RSA under PUBLIC_KYE, then logs
		// both results; an RSA failure is rethrown unchecked and ends application start.
		String testEn = AesUtils.aesEncrypt("加密的body参数", "YOUR_AES_KEY", "utf-8");
		Log.d("AES", "onCreate: "+testEn);
		try {
			String testRSA = RSAUtils.rsaEncrypt("YOUR_AES_KEY", PUBLIC_KYE,"utf-8");
			Log.d("AES", "RSAUtils: "+testRSA);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void initToastUtils(){
		// context is assigned before ToastUtils.getInsance is called.
		context = this;
		ToastUtils.getInsance();
	}

	private void initReceiverBroadCast(){

		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		// Only this action is received; ReceiveBroadCast reads its data extra to start or stop
		// location, and onDestory unregisters it.
		filter.addAction("com.torbedex.sport.MyApplication");
		registerReceiver(receiveBroadCast, filter);

	}

	public void initBaiDu(){
		// Privacy consent is set for the map and location SDKs before initialize runs and before
		// the LocationClient is built.
		SDKInitializer.setAgreePrivacy(getApplicationContext(),true);
		LocationClient.setAgreePrivacy(true);
		SDKInitializer.initialize(getApplicationContext());
		// 定位SDK
		try {
			// A failure is only printed here, which leaves mLocClient null so that start below
			// does nothing.
			mLocClient = new LocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Requests one location fix right away.
		start();
		//轨迹追踪
		String mobilePhone2 = PreferencesUtils.getString(this, "mobilePhone2");
		if(!TextUtils.isEmpty(mobilePhone2)){
			entityName = "QTT"+mobilePhone2;
		}
		// mClient and locRequest exist only from this point; every query and fence method calls
		// mClient directly.
		mClient = new LBSTraceClient(this);
		locRequest = new LocRequest(serviceId);
	}

	public void initUMeng(){
		// Smart mode and package listening are turned off before onAppStart.
		PushAgent.getInstance(context).setSmartEnable(false);
		PushAgent.getInstance(context).setPackageListenerEnable(false);
		PushAgent.getInstance(this).onAppStart();
		// The app key, channel and message secret come from the manifest meta-data bundle; a
		// missing entry yields null.
		Bundle metaDataBundle = Tracking.getMetaDataBundle(this);
		final String umengAppkey = metaDataBundle.getString("UMENG_APPKEY");
		final String umengChannel = metaDataBundle.getString("UMENG_CHANNEL");
		final String umengMessageSecret = metaDataBundle.getString("UMENG_MESSAGE_SECRET");
		PushHelper.preInit(context, umengAppkey, umengChannel);
		// Logging is on while the share platforms are configured and UMShareAPI is created, then
		// switched off.
		UMConfigure.setLogEnabled(true);
		PlatformConfig.setWeixin( "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY","YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com/sina2/callback");
		UMShareAPI.get(this);
		UMConfigure.setLogEnabled(false);
		// preInit runs in every process, but full push init runs only in the main process and on a
		// new thread, so initUMeng returns before it finishes.
		if (UMUtils.isMainProgress(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					PushHelper.init(getApplicationContext(), umengAppkey, umengChannel, umengMessageSecret);
				}
			}).start();
		}
	}

	/**
	 * 描述：获取拍照的图片.
	 *
	 * @return the camera bitmap
	 */
	public Bitmap getCameraBitmap()
	{
		return mCameraBitmap;
	}

	/**
	 * 描述：设置拍照图片.
	 *
	 * @param bm
	 *            the new camera bitmap
	 */
	public void setCameraBitmap(Bitmap bm)
	{
		// A non-null bitmap recycles the held one first; passing null only drops the reference,
		// leaving the old bitmap unrecycled.
		if (bm != null)
		{
			recycleCameraBitmap();
		}

		mCameraBitmap = bm;
	}

	/**
	 * 描述：回收拍照的图片.
	 */
	public void recycleCameraBitmap()
	{
		if (mCameraBitmap != null)
		{
			// An already recycled bitmap is skipped, and the field is cleared either way so repeat
			// calls do nothing.
			if (!mCameraBitmap.isRecycled())
			{
				mCameraBitmap.recycle();
			}
			mCameraBitmap = null;
		}
	}

	public void addActivity(Activity activity) {
		// Duplicates are not checked, so the same activity can be added twice.
		listActivity.add(activity);
	}

	public List<Activity> getListActivity() {
		return listActivity;
	}

	/**
	 * One shared instance; every caller of getMywmParams gets and changes the same params.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	public WindowManager.LayoutParams getMywmParams() {
		return wmParams;
	}

	/**
	 * 获取实时位置
	 *
	 */
	public synchronized void getCurrentLocation(OnEntityListener entityListener) {

		// The result arrives through entityListener; this needs initBaiDu to have set mClient and
		// locRequest.
		mClient.queryRealTimeLoc(locRequest, entityListener);

	}

	public Trace createService(String companyName) {

		// Only the first call builds the Trace; later calls return it even if companyName differs.
		if (mTrace == null) {
			mTrace = new Trace(serviceId, companyName);
		}
		return mTrace;
	}

	/**
	 * 查询里程回调接口
	 *
	 */
	public synchronized void getCurrentDistance(long startTime,
												 long endTime,OnTrackListener trackListener ,int pack) {
		// Without a network the method returns silently and trackListener is never called; the
		// same holds in getHistoryLocation.
		if (NetUtil.isNetworkAvailable(this)) {
			DistanceRequest request = new DistanceRequest(getTag(),
					serviceId, entityName);

			// 设置开始时间
			request.setStartTime(startTime);
			// 设置结束时间
			request.setEndTime(endTime);

			// Distance is computed from denoised walking-mode points, not matched to roads, and
			// gaps get no supplement.
			request.setProcessed(true);

			// 创建纠偏选项实例
			ProcessOption processOption = new ProcessOption();
			// 设置需要去噪
			processOption.setNeedDenoise(true);
			// 设置不需要绑路
			processOption.setNeedMapMatch(false);
			// 设置交通方式为步行
			processOption.setTransportMode(TransportMode.walking);

			// 设置纠偏选项
			request.setProcessOption(processOption);
			// 设置里程补充方式
			request.setSupplementMode(SupplementMode.no_supplement);

			mClient.queryDistance(request, trackListener);
		}

	}

	/**
	 * 查询历史轨迹回调接口
	 *
	 */
	public synchronized void getHistoryLocation(long startTime,
												long endTime,OnTrackListener trackListener ,int pack) {
		if (NetUtil.isNetworkAvailable(this)) {
			HistoryTrackRequest  historytrackrequest= new HistoryTrackRequest();
			ProcessOption processOption = new ProcessOption();
			// 需要纠偏
			// 设置定位精度过滤误差大于N米的点（方圆）
			processOption.setRadiusThreshold(pack);
			// 设置交通方式
			processOption.setTransportMode(TransportMode.walking);
			// 设置需要去噪
			processOption.setNeedDenoise(true);
			// 设置需要抽稀
			processOption.setNeedVacuate(true);
			processOption.setNeedMapMatch(false);
			historytrackrequest.setProcessOption(processOption);
			// 设置里程填充方式为不补充
			historytrackrequest.setSupplementMode(SupplementMode.no_supplement);
			// Points come back oldest first, as bd09ll coordinates.
			historytrackrequest.setSortType(SortType.asc);
			historytrackrequest.setCoordTypeOutput(CoordType.bd09ll);
			historytrackrequest.setProcessed(true);

			historytrackrequest.setTag(getTag());
			historytrackrequest.setServiceId(serviceId);
			historytrackrequest.setEntityName(entityName);
			historytrackrequest.setStartTime(startTime);
			historytrackrequest.setEndTime(endTime);
			mClient.queryHistoryTrack(historytrackrequest, trackListener);
		}
	}

	/**
	 * 创建围栏回调接口
	 *
	 */
	public synchronized void createFence(OnFenceListener fenceListener,
										 LatLng yuandian, double radius,String name) {
		CreateFenceRequest createCircularFenceRequest =null;
		// 创建圆形围栏
		CoordType coordType =CoordType.bd09ll;
		// Builds a local circular fence around yuandian for entityName, with a fresh tag and
		// bd09ll coordinates.
		createCircularFenceRequest = CreateFenceRequest.
				buildLocalCircleRequest(getTag(), serviceId, name, entityName,
						yuandian, radius, 0, coordType);

		mClient.createFence(createCircularFenceRequest, fenceListener);
	}

	/**
	 * 删除围栏回调接口
	 *
	 */
	public synchronized void deleteFence(OnFenceListener fenceListener) {
		DeleteFenceRequest deleteFenceRequest =null;

		// Works on local fences, the kind createFence builds.
		deleteFenceRequest = DeleteFenceRequest.buildLocalRequest(
				getTag(), serviceId, entityName, null);
		mClient.deleteFence(deleteFenceRequest, fenceListener);
	}

	/**
	 * 查询围栏回调接口
	 *
	 */
	public synchronized void queryFenceList(OnFenceListener fenceListener) {
		//查询围栏列表
		FenceListRequest deleteFenceRequest =null;
		// Despite the variable name, this lists fences, and it is built as a server request rather
		// than a local one.
		deleteFenceRequest = FenceListRequest.buildServerRequest(
				getTag(), serviceId, entityName, null, CoordType.bd09ll);
		mClient.queryFenceList(deleteFenceRequest, fenceListener);
	}

	public int getTag() {
		// incrementAndGet keeps tags unique across threads; the first call returns 1.
		return mSequenceGenerator.incrementAndGet();
	}

	/**
	 * Plain method that app code calls itself; it stops location, unregisters the receiver and
	 * releases the share API.
	 */
	public void onDestory(){
		stop();
		if(receiveBroadCast!=null){
			unregisterReceiver(receiveBroadCast);
		}
		UMShareAPI.get(this).release();
	}

	public void stop() {
		if(mLocClient!=null) {
			// Only a started client is stopped, and its listener is removed first so no further
			// fix reaches MyLocationListener.
			if (mLocClient.isStarted()) {
				if (mLocClient != null) {
					mLocClient.unRegisterLocationListener(myListener);
				}
				mLocClient.stop();
			}
		}
	}

	public void start() {
		if(mLocClient!=null) {
			// Does nothing while the client is already started, so repeated start calls keep a
			// single listener registered.
			if (!mLocClient.isStarted()) {
				mLocClient.registerLocationListener(myListener);
				LocationClientOption option = new LocationClientOption();
				// 打开gps
				option.setOpenGps(true);
				option.setCoorType("bd09ll");
				// A scan span of 0 asks for a single fix rather than periodic updates.
				option.setScanSpan(0);
				option.setAddrType("all");
				mLocClient.setLocOption(option);
				mLocClient.start();
			}
		}
	}

	public class MyLocationListener extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {

			// A null result is ignored and leaves the client running.
			if (location == null)
				return;

			lat = String.valueOf(location.getLatitude());
			lon = String.valueOf(location.getLongitude());

			String position = location.getAddrStr();
			String area = location.getDistrict();
			String city =location.getCity();

			// 定位失败时经纬度为 Double.MIN_VALUE，清空所有位置信息
			if ("4.9E-324".equals(lat)
					|| "4.9E-324".equals(lon)) {
				lat = "";
				lon = "";
				area = "";
				position = "";
				city ="";
			}
			// These writes also happen after a failed fix, so the empty strings replace any
			// earlier stored location.
			PreferencesUtils.putString(MyApplication.this, "lat", lat);
			PreferencesUtils.putString(MyApplication.this, "lon", lon);
			PreferencesUtils.putString(MyApplication.this, "position",
					position);
			PreferencesUtils.putString(MyApplication.this, "area",
					area);
			PreferencesUtils.putString(MyApplication.this,"city",city);
			// The area code is stored as reported, without the failure check applied above.
			String areaCode=location.getAdCode();
			PreferencesUtils.putString(MyApplication.this,"areaCode",areaCode);
			// Stopping after the first result makes each start call one-shot.
			stop();
		}
	}

	/*
	 * 判断应用程序处于什么状态
	 * 1:应用程序在前台
	 * 2:应用程序在运行任务中但不在前台
	 * 3:应用程序不在运行任务中
	 */
	public int getAppSatus(Context context, String packageName) {
		// Scans up to 60 running tasks: returns 1 if the first task's top activity is in
		// packageName, 2 if a later task's is, and 3 otherwise.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取当前正在运行的任务，task表示一个应用程序
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(60);

		// An empty list means no running task, so the result is 3.
		if (!list.isEmpty() && list.get(0).topActivity.getPackageName().equals(packageName)) {
			return 1;
		} else {
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(packageName)) {
					return 2;
				}
			}
		}

		return 3;
	}

	public void startService(){
		// Builds the notification passed to mTrace; tapping it opens RunningActivity, and its
		// title and text are empty.
		Notification.Builder builder = new Notification.Builder(this);
		Intent nfIntent = new Intent(this, RunningActivity.class); //点击后跳转的界面，可以设置跳转数据
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE))
				.setContentTitle("") //设置下拉列表里的标题
				.setSmallIcon(R.drawable.ic_launcher) //设置状态栏内的小图标
				.setContentText("") //设置上下文内容
				.setWhen(System.currentTimeMillis()); //设置该通知发生的时间

		// From Android O on, a notification needs a channel, so a high-importance channel named
		// qtt is created and attached; if the manager is null, no channel is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (notificationManager != null) {
				NotificationChannel notificationChannel = new NotificationChannel("qtt",
						"群体通", NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(notificationChannel);
				builder.setChannelId("qtt");
			}
		}

		android.app.Notification build = builder.build();
		// mTrace must already exist via createService, or this throws NullPointerException.
		mTrace.setNotification(build);
	}

	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The command is read from the data extra and compared ignoring case; any other value,
			// or none, does nothing.
			String action = arg1.getStringExtra("data");

			if ("start".equalsIgnoreCase(action)) {
				start();
			} else if ("stop".equalsIgnoreCase(action)) {
				stop();
			}

		}

	}


	 }
