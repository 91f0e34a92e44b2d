/*
 * Runs one running session on screen. It starts and binds RunningService, and the service sends
 * time, distance, pace and track updates back through an UpdateUiCallBack registered when the
 * binding connects. Session state is kept in preferences keys ("is_normal_run", "is_pause",
 * "startTime", "run_last_time" and others), so on connection the activity either starts a new run
 * or restores an interrupted one, running or paused. The start, pause and stop buttons switch the
 * service's counter and location updates together with two helper services. Stopping shows a
 * dialog that either resumes the run or ends it, uploading a log and offering a map-plus-stats
 * screenshot to share. runningService is assigned only in onServiceConnected, and the button
 * handlers and onDestroy call into it.
 */
package qtt.cellcom.com.cn.activity.pedometer.running;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.torbedex.sport.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

import qtt.cellcom.com.cn.activity.main.MainActivity;
import qtt.cellcom.com.cn.activity.pedometer.running.service.DaemonService;
import qtt.cellcom.com.cn.activity.pedometer.running.service.PlayerMusicService;
import qtt.cellcom.com.cn.activity.pedometer.running.service.RunningService;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.BitmapUtil;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.JobSchedulerManager;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.MapUtil;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.TrackReceiver;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PixelUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenShot;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * Implements MapClickListener so that taps on the map reach click(), which toggles the control
 * panel or the share panel.
 */
public class RunningActivity2 extends Activity implements MapClickListener {

	private FrameLayout mStatusFrame;
	private LinearLayout mSharell;
	private LinearLayout mBottomLayout;
	private TextView mTotalkm;
	private TextView mDate;
	private TextView mTimeCount;
	private TextView mSpeedAllocation;
	private Button mStartStatus;
	private Button mPauseStatus;
	private Button mStopStatus;
	private Button mShareBtn;
	private MapView mMapView;

	private MapUtil mMapUtil;
	/**
	 * Passed once to MapUtil.setCenter; no shown code changes it.
	 */
	private int mCurrentDirection = 0;
	private RunningService runningService;
	/**
	 * Elapsed run time in milliseconds, rebuilt from preferences when an interrupted run is
	 * restored and then handed to the service.
	 */
	private long timer = 0;
	/**
	 * Seconds since the epoch (currentTimeMillis / 1000). For a restored run it is replaced by the
	 * stored start, and saveRunLogs multiplies it back by 1000.
	 */
	private long startTime = 0;
	private boolean isBind = false;

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	private TrackReceiver trackReceiver = null;
	/**
	 * Becomes true once the user confirms ending the run. It switches the back arrow and map taps
	 * from run controls to the share panel.
	 */
	private boolean isStopBtn = false;
	/**
	 * The "is_normal_run" value as read at connection, before this screen writes it: empty for a
	 * first run, "no" for a run in progress, and any other value after a run has ended.
	 */
	private String isNormalRun;
	private String isPause;
	private Header mHeader;
	/**
	 * Pace and place distance reported through updatePlaceDistance, sent by saveRunLogs as
	 * "pspeed", "tydistance" and "isFlag".
	 */
	private double mAllocation;
	private double mDistance;
	private JobSchedulerManager mJobManager;
	/**
	 * Values saved by an earlier session, read at connection to refill the screen when a run is
	 * restored.
	 */
	private String lastStartTime;
	private String lastDistance;
	private String lastSpeed;
	private String lastDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedometer_running_activity2);
		// The job scheduler is started first. initView must come before initData and initListener,
		// because both use the views it looks up.
		mJobManager = JobSchedulerManager.getJobSchedulerInstance(this);
		mJobManager.startJobScheduler();
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mHeader = (Header) findViewById(R.id.header);
		mMapView = (MapView) findViewById(R.id.running_mapview);

		mTotalkm = (TextView) findViewById(R.id.totalkm);
		mDate = (TextView) findViewById(R.id.date_tv);

		mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		mStatusFrame = (FrameLayout) findViewById(R.id.status_fl);
		mTimeCount = (TextView) findViewById(R.id.time_count_tv);
		mSpeedAllocation = (TextView) findViewById(R.id.speed_allocation_tv);
		mStartStatus = (Button) findViewById(R.id.start_status_iv);
		mPauseStatus = (Button) findViewById(R.id.pause_status_iv);
		mStopStatus = (Button) findViewById(R.id.stop_status_iv);

		mSharell = (LinearLayout) findViewById(R.id.share_ll);
		mShareBtn = (Button) findViewById(R.id.share_status_iv);
	}

	private void initData() {
		MyUtil.statusBarTheme(RunningActivity2.this, true, "#01b8fc");
		mHeader.setTitle("跑步中");
		mHeader.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the run ends, the back arrow goes through closeActivity. It asks for the
				// slide-back animation unless "is_pause" is "no", because the start and stop
				// buttons are slid out only while paused.
				if (!isStopBtn) {
					String string = PreferencesUtils.getString(RunningActivity2.this, "is_pause");
					if ("no".equalsIgnoreCase(string)) {
						closeActivity(false);
					} else {
						closeActivity(true);
					}
				} else {
					// 判断缓存中是否有市区信息
					if ("no".equalsIgnoreCase(isNormalRun)) {
						String city_data = PreferencesUtils.getString(RunningActivity2.this, "city_data");
						String queryStadiumAll = PreferencesUtils.getString(RunningActivity2.this, "queryStadiumAll");
						if (!TextUtils.isEmpty(city_data) && !TextUtils.isEmpty(queryStadiumAll)) {
							Intent intent = new Intent(RunningActivity2.this, MainActivity.class);
							startActivity(intent);
						}
					}
					RunningActivity2.this.finish();
				}
			}
		});
		BitmapUtil.init();
		mMapUtil = MapUtil.getInstance();
		// The map must be initialised with its view before it is centred or given a click
		// listener.
		mMapUtil.init(mMapView, this);
		mMapUtil.setCenter(mCurrentDirection);
		mMapUtil.setOnMapClickListener(this);

		// The power manager must be set before registerReceiver, which builds the wake lock from
		// it.
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		registerReceiver();
		// Starting and binding the service happens here, but the screen is filled only later, in
		// conn.onServiceConnected.
		setupService();

		startDaemonService();
		startPlayMusicService();
	}

	private void initListener() {
		// 开始
		mStartStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only while the service counter is stopped. It slides the start and stop
				// buttons from ±100dp back to 0, and endAnimation restores the pause drawable when
				// it finishes.
				boolean stopCount = runningService.isStopCount();
				if (stopCount) {
					endAnimation(mStartStatus, PixelUtils.dp2px(100));
					endAnimation(mStopStatus, -PixelUtils.dp2px(100));
					runningService.setStopCount(false);
					runningService.countTimer();
					runningService.startRealTimeLoc();

					startDaemonService();
					startPlayMusicService();

					mHeader.setTitle("跑步中");
					PreferencesUtils.putString(RunningActivity2.this, "is_pause", "no");
				}
			}
		});
		// 停止
		mStopStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity(true);
			}
		});

		// 暂停
		mPauseStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the pause button's background and slides start right and stop left by
				// 100dp to reveal them. Saving "is_pause" = "yes" lets a restarted screen come
				// back paused.
				mPauseStatus.setBackground(null);
				startAnimation(mStartStatus, PixelUtils.dp2px(100));
				startAnimation(mStopStatus, -PixelUtils.dp2px(100));
				runningService.setStopCount(true);
				runningService.stopRealTimeLoc();

				stopDaemonService();
				stopPlayMusicService();

				mHeader.setTitle("暂停跑步");
				PreferencesUtils.putString(RunningActivity2.this, "is_pause", "yes");
			}
		});

		// 拦截点击，避免穿透到地图
		mBottomLayout.setOnClickListener(new View.OnClickListener() {
			// The empty handler consumes the click, so the bottom layout receives it instead of
			// the views beneath.
			@Override
			public void onClick(View v) {

			}
		});

		mShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides the share panel, then asks the map for an asynchronous snapshot. In the
				// callback, the bottom stats layout is captured, merged with the map bitmap, and
				// the result is shared.
				mSharell.setVisibility(View.GONE);

				BaiduMap map = mMapUtil.getBaiduMap();
				map.snapshot(new BaiduMap.SnapshotReadyCallback() {
					@Override
					public void onSnapshotReady(Bitmap bitmap) {
						Bitmap bitmap1 = ScreenShot.screenshot(mBottomLayout);
						bitmap = ScreenShot.mergeBitmap(bitmap, bitmap1);
						shareUM(bitmap);
					}
				});
			}
		});
	}

	/**
	 * 跑步计时期服务
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder gives direct access to the service instance; the callback registered next
			// is how every later UI update arrives.
			runningService = ((RunningService.RunningBinder) service).getService();
			runningService.registerCallback(new UpdateUiCallBack() {
				@Override
				public void updateSpeed(String speed) {
					if (!TextUtils.isEmpty(speed)) {
						mSpeedAllocation.setText(speed);
					}
				}

				@Override
				public void updateTotalDistance(String distance) {
					mTotalkm.setText("" + distance);
				}

				@Override
				public void updateTime(String time, long second) {
					mTimeCount.setText(time);
				}

				@Override
				public void showLocation(LatLng latLng) {
				}

				@Override
				public void updatePath(List<LatLng> latLngList) {
					mMapUtil.drawHistoryTrack(latLngList, false, 0);
				}

				@Override
				public void setRecord(String isFlag) {
				}

				@Override
				public void updatePlaceDistance(String distance) {
					// Empty values are ignored. Others are parsed as double and paired with the
					// service's current allocation, both kept for saveRunLogs.
					if (!TextUtils.isEmpty(distance)) {
						mDistance = Double.parseDouble(distance);
						mAllocation = runningService.getmAllocation();
					}
				}

			});
			// The connection time, in seconds, is taken as the start of a fresh run.
			startTime = System.currentTimeMillis() / 1000;

			isNormalRun = PreferencesUtils.getString(RunningActivity2.this, "is_normal_run");
			isPause = PreferencesUtils.getString(RunningActivity2.this, "is_pause");
			lastStartTime = PreferencesUtils.getString(RunningActivity2.this, "startTime");
			lastDistance = PreferencesUtils.getString(RunningActivity2.this, "run_distance");
			lastSpeed = PreferencesUtils.getString(RunningActivity2.this, "run_speed");
			lastDate = PreferencesUtils.getString(RunningActivity2.this, "run_data");
			// No flag stored means no run has been recorded yet. Counting starts from now, and the
			// session keys are written, with "run_last_time" reset to "0".
			if (TextUtils.isEmpty(isNormalRun)) {
				mDate.setText(TimeUtils.getYearMonthDay());
				runningService.setStopCount(false);
				runningService.setStartTime(startTime);
				runningService.countTimer();
				runningService.startRealTimeLoc();

				PreferencesUtils.putString(RunningActivity2.this, "is_normal_run", "no");
				PreferencesUtils.putString(RunningActivity2.this, "startTime", startTime + "");
				PreferencesUtils.putString(RunningActivity2.this, "is_pause", "no");
				PreferencesUtils.putString(RunningActivity2.this, "run_data", TimeUtils.getYearMonthDay());
				PreferencesUtils.putString(RunningActivity2.this, "run_last_time", "0");
			} else if ("no".equalsIgnoreCase(isNormalRun)) {
				// Elapsed time is the gap to the stored start, in milliseconds. For example, a
				// stored start of 1000 and a current 1600 give timer = 600000. startTime then
				// takes the stored value, so the service and the upload keep the original start.
				timer = (startTime - Long.parseLong(lastStartTime)) * 1000;
				startTime = Long.parseLong(lastStartTime);
				runningService.setFirstLocate(false);
				runningService.getHistoryLocation();
				if (TextUtils.isEmpty(lastDistance)) {
					mTotalkm.setText("0.00");
				} else {
					mTotalkm.setText(lastDistance);
				}
				if (TextUtils.isEmpty(lastSpeed)) {
					mSpeedAllocation.setText("00'00''");
				} else {
					mSpeedAllocation.setText(lastSpeed);
				}
				mDate.setText(lastDate);
				runningService.setStartTime(startTime);
				// The run was going when interrupted: show the elapsed time and let the service
				// keep counting from it.
				if ("no".equalsIgnoreCase(isPause)) {
					String time = TimeUtils.getFormatTime(timer);
					mTimeCount.setText(time);
					runningService.setStopCount(false);
					runningService.setTimer(timer);
					runningService.countTimer();
					runningService.startRealTimeLoc();
					mHeader.setTitle("跑步中");
				} else {
					// The run was paused: slide the buttons out as the pause handler does, and use
					// the stored "run_last_time" value instead of the wall-clock gap.
					mPauseStatus.setBackground(null);
					startAnimation(mStartStatus, PixelUtils.dp2px(100));
					startAnimation(mStopStatus, -PixelUtils.dp2px(100));
					String string = PreferencesUtils.getString(RunningActivity2.this, "run_last_time");
					timer = Long.parseLong(string);
					String time = TimeUtils.getFormatTime(timer);
					mTimeCount.setText(time);
					runningService.setTimer(timer);
					runningService.setStopCount(true);
					runningService.stopRealTimeLoc();
					mHeader.setTitle("暂停跑步");
				}
			} else {
				// Any other flag means the last run was ended, so a new run starts exactly as in
				// the first branch.
				mDate.setText(TimeUtils.getYearMonthDay());
				runningService.setStopCount(false);
				runningService.setStartTime(startTime);
				runningService.countTimer();
				runningService.startRealTimeLoc();

				PreferencesUtils.putString(RunningActivity2.this, "is_normal_run", "no");
				PreferencesUtils.putString(RunningActivity2.this, "startTime", startTime + "");
				PreferencesUtils.putString(RunningActivity2.this, "is_pause", "no");
				PreferencesUtils.putString(RunningActivity2.this, "run_data", TimeUtils.getYearMonthDay());
				PreferencesUtils.putString(RunningActivity2.this, "run_last_time", "0");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * 启动轨迹服务
	 */
	private void setupService() {
		// The service is started as well as bound, so by Android rules it is not destroyed just
		// because this activity unbinds. isBind records whether binding succeeded, for use in
		// onDestroy.
		Intent intent = new Intent(this, RunningService.class);
		startService(intent);
		isBind = bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private void startPlayMusicService() {
		Intent service = new Intent(this, PlayerMusicService.class);
		startService(service);
	}

	private void startDaemonService() {
		Intent intent = new Intent(this, DaemonService.class);
		startService(intent);
	}

	private void stopPlayMusicService() {
		Intent service = new Intent(this, PlayerMusicService.class);
		stopService(service);
	}

	private void stopDaemonService() {
		Intent intent = new Intent(this, DaemonService.class);
		stopService(intent);
	}

	/**
	 * 开始动画
	 * 
	 * @param view
	 *            改动的变量
	 * @param distance
	 *            离容器边界的距离
	 */
	public void startAnimation(Button view, int distance) {
		// Moves the button from its place to distance pixels along X over 500 ms; a positive value
		// moves it right.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, distance);
		animator.setDuration(500);
		animator.start();
	}

	/**
	 * 结束动画
	 * 
	 * @param view
	 * @param distance
	 */
	public void endAnimation(Button view, int distance) {
		// The reverse of startAnimation. Its end listener puts back the pause drawable that the
		// pause handler cleared.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", distance, 0f);
		animator.setDuration(500);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mPauseStatus.setBackground(getResources().getDrawable(R.drawable.pause_status));
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapUtil.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapUtil.onPause();
	}

	private void registerReceiver() {
		// The partial wake lock and the receiver are created only once and handed to
		// TrackReceiver. The filter covers screen off and on, user present and a GPS status
		// action.
		if (wakeLock == null) {
			wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
		}

		if (trackReceiver == null) {
			trackReceiver = new TrackReceiver(wakeLock);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction("com.baidu.trace.action.GPS_STATUS");

		this.registerReceiver(trackReceiver, filter);
	}

	/**
	 * 取消广播注册
	 */
	public void unregisterReceiver() {
		// Only the receiver created by registerReceiver is unregistered; a null receiver is
		// skipped.
		if (trackReceiver != null) {
			this.unregisterReceiver(trackReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		// The service shutdown calls run first, while runningService is still assigned. After
		// unbinding, closeService is called on the held reference and the field is cleared.
		runningService.stopRealTimeLoc();
		runningService.setStopCount(true);
		runningService.stopGather();
		unregisterReceiver();
		mMapUtil.clear();

		stopDaemonService();
		stopPlayMusicService();
		if (isBind) {
			unbindService(conn);
			runningService.closeService();
			runningService = null;
		}
		super.onDestroy();
	}

	@Override
	public void click() {
		// Before the run ends, a map tap shows or hides the bottom controls; afterwards it shows
		// or hides the share panel.
		if (!isStopBtn) {
			if (mBottomLayout.getVisibility() == View.VISIBLE) {
				mBottomLayout.setVisibility(View.GONE);
			} else {
				mBottomLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (mSharell.getVisibility() == View.VISIBLE) {
				mSharell.setVisibility(View.GONE);
			} else {
				mSharell.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the screen can be left only through the header arrow or the
		// end dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void closeActivity(final boolean isAnimation) {
		// Counting and location are paused before the dialog, so nothing advances while the user
		// decides.
		runningService.setStopCount(true);
		runningService.stopRealTimeLoc();

		stopDaemonService();
		stopPlayMusicService();
		mHeader.setTitle("结束跑步");
		final String text = mTotalkm.getText().toString();

		// The distance is read back from the on-screen text. For example, "0.35" is below 0.4 and
		// gets the too-short message.
		float number = Float.parseFloat(text);
		String message = "";
		if (number < 0.4) {
			message = "跑步距离太短，无法保存数据，是否继续跑步。";
		} else {
			message = "是否确认结束跑步？";
		}

		// 提示信息
		SelStadiumTools.showAlertDialogTip(RunningActivity2.this, "", message, "继续运动", "结束运动",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// SelStadiumTools.dialog is a shared static field, so it is dismissed and
						// cleared before anything else.
						if (SelStadiumTools.dialog != null) {
							SelStadiumTools.dialog.dismiss();
							SelStadiumTools.dialog = null;
						}

						// "Continue" undoes the pause done at the top of closeActivity. The
						// buttons slide back only when the caller had them slid out (isAnimation).
						runningService.setStopCount(false);
						runningService.countTimer();
						runningService.startRealTimeLoc();

						startDaemonService();
						startPlayMusicService();

						mHeader.setTitle("跑步中");
						PreferencesUtils.putString(RunningActivity2.this, "is_pause", "no");
						if (isAnimation) {
							endAnimation(mStartStatus, PixelUtils.dp2px(100));
							endAnimation(mStopStatus, -PixelUtils.dp2px(100));
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SelStadiumTools.dialog != null) {
							SelStadiumTools.dialog.dismiss();
							SelStadiumTools.dialog = null;
						}
						// "End" marks the run finished and resets the stored session. With
						// "is_normal_run" set to "yes", the next connection starts a new run.
						isStopBtn = true;

						PreferencesUtils.putString(RunningActivity2.this, "is_normal_run", "yes");
						PreferencesUtils.putString(RunningActivity2.this, "run_distance", "0.00");
						PreferencesUtils.putString(RunningActivity2.this, "run_speed", "00'00'");
						PreferencesUtils.putString(RunningActivity2.this, "startTime", "0");
						PreferencesUtils.putString(RunningActivity2.this, "run_data", "");
						PreferencesUtils.putString(RunningActivity2.this, "is_pause", "no");
						PreferencesUtils.putString(RunningActivity2.this, "run_last_time", "0");

						runningService.stopGather();
						// The upload and share panel are used only when the distance exceeds 0.4;
						// otherwise the screen exits as the back arrow does after a run.
						if (Float.parseFloat(text) > 0.4) {
							saveRunLogs();
							mStatusFrame.setVisibility(View.GONE);
							mSharell.setVisibility(View.VISIBLE);
						} else {
							// 判断缓存中是否有市区信息
							if ("no".equalsIgnoreCase(isNormalRun)) {
								String cityData = PreferencesUtils.getString(RunningActivity2.this, "city_data");
								String queryStadiumAll = PreferencesUtils.getString(RunningActivity2.this,
										"queryStadiumAll");
								if (!TextUtils.isEmpty(cityData) && !TextUtils.isEmpty(queryStadiumAll)) {
									Intent intent = new Intent(RunningActivity2.this, MainActivity.class);
									startActivity(intent);
								}
							}
							RunningActivity2.this.finish();
						}
					}
				});

	}

	private void saveRunLogs() {
		try {
			CellComAjaxParams params = new CellComAjaxParams();

			// The cached "saveRunLogs" URL is used when present. Otherwise it is built by
			// replacing the path segment in the cached stadium query URL.
			String saveRunLogs = PreferencesUtils.getString(RunningActivity2.this, "saveRunLogs");
			if (TextUtils.isEmpty(saveRunLogs)) {
				String queryStadiumAll = PreferencesUtils.getString(RunningActivity2.this, "queryStadiumAll");
				String replace = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidrunstep/saveRunLogs");
				saveRunLogs = replace;
			}

			String resourceId = PreferencesUtils.getString(RunningActivity2.this, "resourceId");
			String mobilePhone = PreferencesUtils.getString(RunningActivity2.this, "mobilePhone");
			params.put("userid", resourceId);
			params.put("mobilephone", mobilePhone);
			String currentTimeInString = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE);
			// "timecode" joins the year-month-day string with the current time string, which is
			// also sent alone as "days".
			params.put("timecode", TimeUtils.getYearMonthDay2() + currentTimeInString);
			params.put("days", currentTimeInString);
			// "isFlag" is "N" when no place distance was reported, and "Y" otherwise.
			if (mDistance == 0.0) {
				params.put("isFlag", "N");
			} else {
				params.put("isFlag", "Y");
			}
			params.put("tydistance", mDistance + "");
			// startTime is kept in seconds, so it is converted to milliseconds for formatting.
			params.put("startTime", TimeUtils.getTime(startTime * 1000));
			String times = mTimeCount.getText().toString();
			String distance = mTotalkm.getText().toString();
			if (!TextUtils.isEmpty(times)) {
				// The "h:m:s" text is turned into total seconds; for example, "00:30:15" gives
				// 1815.
				String[] split = times.split(":");
				int int1 = Integer.parseInt(split[0]) * 3600 + Integer.parseInt(split[1]) * 60
						+ Integer.parseInt(split[2]);
				times = int1 + "";
			}
			params.put("times", times);
			params.put("distance", distance);
			// Speed is distance divided by hours, rounded to 2 places. For example, "5.00" over
			// 1815 s gives 5.00 / 0.50417 ≈ 9.92.
			params.put("speed", "" + DoubleUtil.div(distance, Integer.parseInt(times) / 3600.0f + "", 2));
			params.put("pspeed", mAllocation + "");
			// The request is sent as a POST. The callbacks add no handling of their own; onFailure
			// only calls through to super.
			HttpHelper.getInstances(RunningActivity2.this).send(saveRunLogs, params, CellComAjaxHttp.HttpWayMode.POST,
					new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
						}

						@Override
						public void onSuccess(CellComAjaxResult result) {
						}
					});
		} catch (Exception e) {
			// Any exception while building or sending the request, such as a failed number parse,
			// is caught and shown as a save-failed toast.
			e.printStackTrace();
			Toast.makeText(RunningActivity2.this, "跑步数据保存失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 打开本应用的系统设置详情页
	 *
	 * @param paramsContext
	 */
	private void getAppDetailSettingIntent(Context paramsContext) {
		// NEW_TASK is added before opening this app's page in the system settings.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivity(intent);
	}

	/**
	 * Reports the share result as a toast; the error toast includes the exception message.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(RunningActivity2.this, "成功了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(RunningActivity2.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(RunningActivity2.this, "取消了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}
	};

	/**
	 * Opens a share board with three platforms, no item background and no indicator. Picking one
	 * starts a second ShareAction that sends the image to that platform, with shareListener
	 * reporting the result.
	 */
	private void shareUM(final Bitmap paramsBitmap) {
		final UMImage image = new UMImage(this, paramsBitmap);
		ShareBoardConfig config = new ShareBoardConfig();
		config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
		config.setIndicatorVisibility(false);
		new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						new ShareAction(RunningActivity2.this).withMedia(image).setPlatform(share_media)
								.setCallback(shareListener).share();
					}
				}).open(config);
	}

}
