/*
 * Shows a map before a run and decides whether the run may start. Tapping start first requires the
 * location service; it then measures the saved lat and lon preferences against two fixed venue
 * points. Within range of either point it goes straight to CountdownActivity, otherwise it asks
 * whether to run anyway. While the screen is visible it broadcasts start, and stop on pause, under
 * a fixed action string.
 */
package qtt.cellcom.com.cn.activity.pedometer.running;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.torbedex.sport.R;

import qtt.cellcom.com.cn.activity.pedometer.running.utils.MapUtil;
import qtt.cellcom.com.cn.activity.stadium.newflow.SelStadiumTools;
import qtt.cellcom.com.cn.util.NetUtils;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.Header;

/**
 * 开始跑步界面
 * 
 */

public class StartRunActivity extends Activity {

	private Header mHeader;
	private MapView mMapView;
	private MapUtil mMapUtil;
	private ImageView mStart;

	private LatLng mMainLatLng = new LatLng(23.1437420000,113.3312830000);//主会场坐标
	private LatLng mDeputyLatLng =new LatLng(23.146014000,113.3324820000);   //副会场坐标
	/**
	 * Passed to setCenter when the map is first shown and not changed anywhere in this class.
	 */
	private int mCurrentDirection=0;
	/**
	 * Set in onPause and cleared by the next onResume.
	 */
	private boolean mPaused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedometer_start_run_activity);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		// This is sent once per creation. onPause sends "stop", and onResume sends "start" again
		// after a pause.
		sendNewDataBroadcast("start");
		mHeader = (Header) findViewById(R.id.header);
		mMapView = (MapView) findViewById(R.id.running_mapview);
		mStart = (ImageView) findViewById(R.id.start_iv);
	}

	private void initData() {
		mHeader.setTitle("开始跑步");
		mHeader.setLeftImageVewRes(R.drawable.head_left_return, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapUtil = MapUtil.getInstance();
		// The map util is initialised with this screen's MapView before it is centered.
		mMapUtil.init(mMapView, this);
		mMapUtil.setCenter(mCurrentDirection);
	}

	private void initListener() {
		mStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				//判断是否打开了gps
				boolean gps = NetUtils.isOPen(StartRunActivity.this);
				// Without location enabled, a tip dialog offers to open settings and the tap goes
				// no further.
				if(!gps){
					SelStadiumTools.showTipDislog(StartRunActivity.this, "温馨提示", "群体通需要开启定位服务才能工作", "去设置", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is held in a static field of SelStadiumTools; it is
							// dismissed and set to null before acting so the field does not keep a
							// closed dialog.
							if (SelStadiumTools.dialog != null) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
							openGPS();
						}
					});
					return;
				}

				// 判断经纬度

				String lat = PreferencesUtils.getString(StartRunActivity.this, "lat");
				String lon = PreferencesUtils.getString(StartRunActivity.this, "lon");

				// Defaults for when no position is saved: 300*1000 and 250*1000 are far above the
				// thresholds, so a missing lat or lon always leads to the confirm dialog.
				double distanceMain = 300;
				double distanceDeputy1  = 250;
				if(!TextUtils.isEmpty(lat)  &&  !TextUtils.isEmpty(lon)){
					// getDistance takes longitude before latitude for both points.
					distanceMain = TimeUtils.getDistance(Double.parseDouble(lon),
							Double.parseDouble(lat), mMainLatLng.longitude , mMainLatLng.latitude);
					distanceDeputy1 = TimeUtils.getDistance(Double.parseDouble(lon),
							Double.parseDouble(lat), mDeputyLatLng.longitude , mDeputyLatLng.latitude);
				}

				// Results are multiplied by 1000 before comparing, e.g. 0.2 from the main point
				// gives 200 < 300 and the run starts; 0.26 from the deputy point gives 260, which
				// is not below 250.
				if(Math.abs(distanceMain)*1000 < 300   ||   Math.abs(distanceDeputy1)*1000 <250){
					mStart.setVisibility(View.GONE);
					Intent inte=new Intent();
					inte.setClass(StartRunActivity.this, CountdownActivity.class);
					startActivity(inte);
					// finish removes this screen, so going back from the countdown does not return
					// here.
					finish();
				}else{
					// Outside both ranges the user chooses: the first button only closes the
					// dialog, the second starts the countdown the same way as the in-range path.
					SelStadiumTools.showAlertDialogTip(StartRunActivity.this, "" , "您当前不在体育中心范围内,所积累的里程将不能参与相关活动，是否继续跑步？", "不跑了", "开跑", new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (SelStadiumTools.dialog != null) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (SelStadiumTools.dialog != null) {
								SelStadiumTools.dialog.dismiss();
								SelStadiumTools.dialog = null;
							}
							mStart.setVisibility(View.GONE);
							Intent inte=new Intent();
							inte.setClass(StartRunActivity.this, CountdownActivity.class);
							startActivity(inte);
							finish();
						}
					});
				}

			}
		});
	}
	
	/**
	 * Tells any receiver registered for this action whether to start or stop, carried in the data
	 * extra.
	 */
	public void sendNewDataBroadcast(String msg) {
		Intent intent = new Intent();
		intent.putExtra("data", msg);
		intent.setAction("com.torbedex.sport.MyApplication");
		sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sendNewDataBroadcast("stop");
		mPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPaused) {
			mPaused = false;
			sendNewDataBroadcast("start");
		}
	}

	/**
	 * Tries the location settings screen first and falls back to the general settings screen if no
	 * activity handles it; a failure there is ignored.
	 */
	public void openGPS() {
		Intent intent = new Intent();
		intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent.setAction("android.settings.SETTINGS");
			try {
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}


}
