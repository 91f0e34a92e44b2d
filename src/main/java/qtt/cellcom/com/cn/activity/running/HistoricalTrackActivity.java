/*
 * Shows the summary and map route of one saved run, passed in as a serialized RunningRecordBean
 * extra. initData fills the text views from the record and derives a time window: the end comes
 * from the record's creation stamp and the start from subtracting the run's elapsed seconds.
 * onStart starts the trace service with traceListener. A successful start callback asks the
 * application object for the history points in that window, and trackListener draws them.
 * trackPoints is shared between that callback and the locate button. The share button captures the
 * screen and opens RunningShareActivity; onRestart restores the controls that sharing hid.
 */
package qtt.cellcom.com.cn.activity.running;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.torbedex.sport.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.MyApplication;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.BitmapUtil;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.MapUtil;
import qtt.cellcom.com.cn.bean.RunningRecordBean;
import qtt.cellcom.com.cn.util.ChangeToString;
import qtt.cellcom.com.cn.util.DoubleUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenShot;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;

public class HistoricalTrackActivity extends Activity {
	private FinalBitmap finalBitmap;
	private Header header;
	// 跟踪地图
	private MapView mapView;
	private MyApplication trackApp;
	private MapUtil mapUtil;
	/**
	 * Holds the converted map coordinates in the order the history response listed them. It is
	 * rebuilt on each history callback and read by the locate button.
	 */
	private List<LatLng> trackPoints;
	// 开始时间
	private long startTime;
	// 结束时间
	private long endTime;
	private TextView userNameTv;
	private TextView runDateTv;
	private TextView timeCountTv;
	private TextView stepTv;
	private TextView kilometreTv;
	private TextView speedDistributionTv;
	private TextView runShareTv;
	private RoundImageView heardIv;
	private ImageView mapIv;
	private ImageView locationIv;
	private OnTraceListener traceListener;
	private OnTrackListener trackListener;
	private RunningRecordBean runningRecordBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historical_track_activity);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		header = (Header) findViewById(R.id.header);
		mapView = (MapView) findViewById(R.id.map_view);
		userNameTv = (TextView) findViewById(R.id.user_name_tv);
		runDateTv = (TextView) findViewById(R.id.date_tv);
		timeCountTv = (TextView) findViewById(R.id.time_count_tv);
		stepTv = (TextView) findViewById(R.id.step_tv);
		kilometreTv = (TextView) findViewById(R.id.kilometre_tv);
		speedDistributionTv = (TextView) findViewById(R.id.speed_distribution_tv);
		runShareTv = (TextView) findViewById(R.id.run_share_tv);
		heardIv = (RoundImageView) findViewById(R.id.headiv);
		mapIv = (ImageView) findViewById(R.id.map_iv);
		locationIv = (ImageView) findViewById(R.id.location_iv);
	}

	private void initData() {
		MyUtil.statusBarTheme(this, true, "#01b8fc");
		finalBitmap = FinalBitmap.create(this);
		// When this extra is absent, the whole record block below is skipped, so the record views
		// keep their layout text and startTime and endTime stay 0.
		runningRecordBean = (RunningRecordBean) getIntent().getSerializableExtra("runningRecordBean");
		header.setTitle("运动详情");
		header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Decoded once and used three ways: as the loading image, as the failure image, and as the
		// fallback when no photo URL is stored.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo);

		String applyName = PreferencesUtils.getString(this, "applyName");
		if (!TextUtils.isEmpty(applyName)) {
			userNameTv.setText(applyName);
		} else {
			// INVISIBLE rather than GONE, so the name's space in the layout is kept.
			userNameTv.setVisibility(View.INVISIBLE);
		}

		String userPhoto = PreferencesUtils.getString(this, "userPhoto");
		if (!TextUtils.isEmpty(userPhoto)) {
			finalBitmap.display(heardIv, userPhoto, defaultBitmap, defaultBitmap, true);
		} else {
			heardIv.setImageBitmap(defaultBitmap);
		}
		
		if (runningRecordBean != null) {
			// The code reads sz[1] and sz[2], so the day string needs at least three
			// dash-separated parts; the second part is shown as the month and the third as the
			// day.
			String[] sz = runningRecordBean.getDay().split("-");
			String dateTime = TimeUtils.getDate(runningRecordBean.getCreateDate(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss");
			dateTime = sz[1]+"月"+sz[2]+"日"+" "+dateTime;
			runDateTv.setText(dateTime);
			if (!TextUtils.isEmpty(runningRecordBean.getDistance())) {
				String s = ChangeToString.changeto2(runningRecordBean.getDistance());
				kilometreTv.setText(DoubleUtil.formatStr(s)+"KM");
			} else {
				kilometreTv.setText("0.00KM");
			}
			int time = 0;
			String timeStr = runningRecordBean.getTime();
			if (!TextUtils.isEmpty(timeStr)) {
				// The stored time is parsed as a float and truncated, so "1234.7" becomes 1234
				// seconds; when it is empty, time stays 0 and the time view keeps its layout text.
				time = (int) Float.parseFloat(timeStr);
				String timeCountStr = TimeUtils.secToTime(time);
				timeCountTv.setText(timeCountStr);
			}
			String symbol = getString(R.string.symbol);
			// An empty or zero distance gets a zero placeholder pace, which also keeps the
			// division below from running with a zero divisor.
			if (TextUtils.isEmpty(runningRecordBean.getDistance()) || Float.parseFloat(runningRecordBean.getDistance()) == 0.0f) {
				speedDistributionTv.setText("00"+symbol+"00"+symbol+symbol);
			} else {
				// Elapsed seconds are divided by distance and split into minutes and seconds. For
				// example, a quotient of 325 gives minute 5 and second 25, shown as "05" symbol
				// "25" symbol symbol.
				int sec = (int) DoubleUtil.div(String.valueOf(time), runningRecordBean.getDistance(), 2).doubleValue();
				int second = sec % 60;
				int minute = sec / 60;
				String minuteStr = "";
				String secondStr = "";
				if (minute <= 9) {
					minuteStr = "0" + minute;
				} else {
					minuteStr = "" + minute;
				}
				// Only values up to 9 need a leading zero, because sec % 60 always has at most two
				// digits.
				if (second <= 9) {
					secondStr = "0" + second;
					secondStr = minuteStr + symbol +secondStr+ symbol +symbol;
				} else {
					secondStr = minuteStr+symbol+second+symbol+symbol;
				}
				speedDistributionTv.setText(secondStr);
			}
			stepTv.setText(runningRecordBean.getSteps());
			if (!TextUtils.isEmpty(runningRecordBean.getCreateDate())) {
				// The record's creation stamp is taken as the run's end; both bounds feed the
				// history query in onStartTraceCallback.
				endTime = TimeUtils.getDateTime(runningRecordBean.getCreateDate())/1000;
				startTime = endTime - time;
			}
		}
		trackPoints = new ArrayList<>();
		trackApp = (MyApplication) getApplicationContext();
		mapUtil = MapUtil.getInstance();
		// MapUtil is a shared instance, so it is bound to this activity's map view here, before
		// any drawing or snapshot call.
		mapUtil.init(mapView,this);
		
	}

	private void initListener() {
		runShareTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share and locate controls are hidden so they are left out of the captured
				// image; onRestart shows them again.
				runShareTv.setVisibility(View.GONE);
				locationIv.setVisibility(View.GONE);
				// The snapshot arrives asynchronously. It is placed into mapIv and made visible,
				// so the view capture below takes the map picture from that ImageView.
				mapUtil.getBaiduMap().snapshot(new BaiduMap.SnapshotReadyCallback(){
					@Override
					public void onSnapshotReady(Bitmap snapshot) {
						mapIv.setImageBitmap(snapshot);
						mapIv.setVisibility(View.VISIBLE);
						// Waits 800 ms after the snapshot is shown, then captures parent_rl, saves
						// the bitmap through BitmapUtil and opens the share screen without extras.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Bitmap bitmap = ScreenShot.screenshot(findViewById(R.id.parent_rl));
								BitmapUtil.saveBitmap(bitmap);
								Intent intent = new Intent();
								intent.setClass(HistoricalTrackActivity.this,RunningShareActivity.class);
								startActivity(intent);
							}
						}, 800);
					}
				});

			}
		});
		trackListener = new OnTrackListener() {
			// 历史轨迹回调
			@Override
			public void onHistoryTrackCallback(HistoryTrackResponse response) {
				try {
					// A null response shows a failure toast and centres the map, with argument 0,
					// instead of drawing.
					if (response == null) {
						ToastUtils.centerShow(HistoricalTrackActivity.this,"抱歉，历史轨迹查询失败.....。");
						mapUtil.setCenter(0);
						return;
					}
					List<TrackPoint> points = response.getTrackPoints();
					Log.e("onHistoryTrackCallback", response.toString());
					// Points that are null or have no location are skipped during conversion, so
					// trackPoints can end up shorter than the response list.
					if (points != null && points.size() >= 1) {
						trackPoints.clear();
						for (TrackPoint tp:points){
							if (null != tp && null != tp.getLocation()){
								trackPoints.add(MapUtil.convertTrace2Map(tp.getLocation()));
							}
						}
						// If every point lacked a location, nothing is drawn and no toast is shown
						// either.
						if (trackPoints.size() > 0) {
							mapUtil.drawHistoryTrack(trackPoints, true, 0);
						}
					}else {
						ToastUtils.centerShow(HistoricalTrackActivity.this,"抱歉，历史轨迹查询失败。");
						mapUtil.setCenter(0);
					}
				} catch (Exception e) {
				}
			}
		};
		traceListener = new OnTraceListener() {
			@Override
			public void onBindServiceCallback(int i, String s) {

			}

			// 开启服务回调
			@Override
			public void onStartTraceCallback(int status, String message) {
				Log.e("onStartTraceCallback", status + message);
				// The history query runs only for status 0 or any status of 10003 or more; every
				// other status is just logged. The last argument, 50, is passed through to
				// getHistoryLocation.
				if (0 == status || 10003 <= status) {
					trackApp.getHistoryLocation(startTime,endTime,trackListener,50);
				}
			}

			@Override
			public void onStopTraceCallback(int status, String message) {
				Log.e("onStopTraceCallback", status + message);
			}

			@Override
			public void onStartGatherCallback(int status, String message) {
				// The gather callback only logs, and only for statuses 0 and 12003.
				if (0 == status || 12003 == status) {
					Log.e("onStartGatherCallback", status + message);
				}
			}

			@Override
			public void onStopGatherCallback(int i, String s) {

			}

			@Override
			public void onPushCallback(byte messageNo, PushMessage message) {

			}
		};

		locationIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until the history callback has filled trackPoints; otherwise it
				// moves the map to the last point received.
				if (trackPoints.size() > 0) {
					mapUtil.animateMapStatus(trackPoints.get(trackPoints.size()-1));
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The entity name becomes "QTT" plus the stored phone number; without that preference,
		// whatever trackApp.entityName already holds is used.
		String mobilePhone2 = PreferencesUtils.getString(HistoricalTrackActivity.this, "mobilePhone2");
		if (!TextUtils.isEmpty(mobilePhone2)) {
			trackApp.entityName = "QTT" + mobilePhone2;
		}
		Log.e("entityName", trackApp.entityName);
		// This runs on every onStart, so the history query can repeat each time the activity comes
		// back to the foreground.
		trackApp.mClient.startTrace(trackApp.createService(trackApp.entityName), traceListener);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Undoes the share tap's changes when returning from the share screen: the buttons show
		// again and the static snapshot is hidden over the live map.
		runShareTv.setVisibility(View.VISIBLE);
		mapIv.setVisibility(View.GONE);
		locationIv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Gathering is stopped through the same listener before the map view is torn down.
		trackApp.mClient.stopGather(traceListener);
		mapView.onDestroy();
		super.onDestroy();
	}
}
