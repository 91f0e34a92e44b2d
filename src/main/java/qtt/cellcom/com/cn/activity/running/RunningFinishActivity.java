/*
 * Shows the summary screen after a run: route on a Baidu map, user name and photo, date, duration,
 * steps, distance, pace and optional points, all built once in onCreate through initView, initData
 * and initListener, in that order. Route points come from LatLngUtils, and run figures arrive as
 * string extras on the starting Intent. Sharing first copies a map snapshot into an image view,
 * then captures the whole layout and opens RunningShareActivity. Leaving by the header arrow or
 * the back key clears LatLngUtils' data, and the MapView lifecycle is driven from this activity's
 * callbacks.
 */
package qtt.cellcom.com.cn.activity.running;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.torbedex.sport.R;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import qtt.cellcom.com.cn.activity.SplashActivity;
import qtt.cellcom.com.cn.activity.pedometer.running.utils.BitmapUtil;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenShot;
import qtt.cellcom.com.cn.util.TimeUtils;
import qtt.cellcom.com.cn.widget.Header;
import qtt.cellcom.com.cn.widget.RoundImageView;

public class RunningFinishActivity extends Activity implements View.OnClickListener {

    private Header header;
    private TextView userNameTv;
    private TextView runDateTv;
    private TextView timeCountTv;
    private TextView stepTv;
    private TextView kilometreTv;
    private TextView speedDistributionTv;
    private TextView runShareTv;
    private RoundImageView heardIv;
    private FinalBitmap finalBitmap;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView temperatureTv;
    private ImageView weatherIv;
    private TextView weatherTv;
    private TextView pmTv;
    private LinearLayout weatherLl;
    /**
     * Holds the map snapshot while sharing, so the layout screenshot carries the route as an
     * ordinary image; hidden again in onRestart.
     */
    private ImageView mapIv;
    private RelativeLayout integralRl;
    private TextView integralTv;
    private TextView integralTipTv;
    private ImageView locationIv;

    /**
     * Route points from LatLngUtils; after initData it holds at least one point, which index 0 and
     * the location button rely on.
     */
    private List<LatLng> latLngList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.finish_running_activity);
        // Views must be found before initData fills them and before initListener attaches click
        // handlers.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        header = (Header) findViewById(R.id.header);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        runDateTv = (TextView) findViewById(R.id.date_tv);
        timeCountTv = (TextView) findViewById(R.id.time_count_tv);
        stepTv = (TextView) findViewById(R.id.step_tv);
        kilometreTv = (TextView) findViewById(R.id.kilometre_tv);
        speedDistributionTv = (TextView) findViewById(R.id.speed_distribution_tv);
        runShareTv = (TextView) findViewById(R.id.run_share_tv);

        heardIv = (RoundImageView) findViewById(R.id.headiv);
        mapView = (MapView) findViewById(R.id.map_view);
        integralRl = (RelativeLayout) findViewById(R.id.integral_rl);
        mapIv = (ImageView) findViewById(R.id.map_iv);
        weatherLl = (LinearLayout) findViewById(R.id.weather);
        weatherIv = (ImageView) weatherLl.findViewById(R.id.weather_iv);
        weatherTv = (TextView) weatherLl.findViewById(R.id.weather_tv);
        pmTv = (TextView) weatherLl.findViewById(R.id.pm_tv);
        temperatureTv = (TextView) weatherLl.findViewById(R.id.temperature_tv);
        integralTv = (TextView) findViewById(R.id.integral_tv);
        integralTipTv = (TextView) findViewById(R.id.integral_tip_tv);
        locationIv = (ImageView) findViewById(R.id.location_iv);

    }

    private void initData() {
        MyUtil.statusBarTheme(this,true,"#01b8fc");
        header.setTitle("已结束");
        header.setLeftImageVewRes(R.drawable.head_left_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or absent "is_normal_run" extra just closes the screen; any other value
                // opens SplashActivity first, so the user lands on a fresh entry screen instead of
                // the previous one.
                if(TextUtils.isEmpty(getIntent().getStringExtra("is_normal_run"))){
                    finish();
                }else{
                    Intent intent = new Intent(RunningFinishActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Clears the stored route after leaving, so the next run does not start with these
                // points.
                LatLngUtils.clearData();
            }
        });

        latLngList = LatLngUtils.getLatLngList();

        finalBitmap = FinalBitmap.create(this);

        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setTrafficEnabled(true);
        // With no recorded points, the saved "lat"/"lon" preferences, or a fixed coordinate when
        // both are empty, stand in as the single point, so get(0) below cannot fail; one empty and
        // one filled value would reach parseDouble and throw.
        if (latLngList.size() < 1) {
            String lat = PreferencesUtils.getString(this, "lat");
            String lon = PreferencesUtils.getString(this, "lon");
            LatLng l;
            if (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lon)) {
                l = new LatLng(Double.parseDouble("23.144556"),Double.parseDouble("113.328955"));
            } else {
                l = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            }
            latLngList.add(l);
        }

        String integral = getIntent().getStringExtra("integral");
        String integralTips = getIntent().getStringExtra("integralTips");
        // The points box hides for a missing value or for anything not above zero; for example "0"
        // hides it and "5" shows "积分+5". A non-numeric string throws NumberFormatException from
        // parseFloat.
        if (TextUtils.isEmpty(integral) || !(Float.parseFloat(integral) > 0)) {
            integralRl.setVisibility(View.GONE);
            integralRl.setClickable(false);
        } else {
            integralTv.setText("积分+" + integral);
            integralTipTv.setText(integralTips);
        }

        // The first point is both the map centre and the start marker, animated over 3000 ms to
        // zoom 17.
        LatLng latLng = latLngList.get(0);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(10)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(latLng.latitude)
                .longitude(latLng.longitude).build();
        baiduMap.setMyLocationData(locData);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(17)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mMapStatusUpdate, 3000);
        OverlayOptions options;
        options = new MarkerOptions()
                .icon(BitmapUtil.bmStart)
                .position(latLng);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(options);

        // A line and end marker need at least two points; a single fallback point only gets the
        // start marker.
        if(latLngList.size()>1){
            //Polyline
            OverlayOptions polyOp = new PolylineOptions()
                    .width(10)
                    .color(Color.parseColor("#FF5252"))
                    .points(latLngList);
            baiduMap.addOverlay(polyOp);


            // The last point marks where the run ended, with the end icon.
            LatLng latLng2 = latLngList.get(latLngList.size()-1);
            OverlayOptions options2 = new MarkerOptions()
                    .icon(BitmapUtil.bmEnd)
                    .position(latLng2);
            //在地图上添加Marker，并显示
            baiduMap.addOverlay(options2);
        }
        // The bundled photo is both placeholder and error image for the remote avatar, and the
        // whole image when no "userPhoto" URL is saved.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo);

        String applyName = PreferencesUtils.getString(this, "applyName");

        if (!TextUtils.isEmpty(applyName)) {
            userNameTv.setText(applyName);
        }else{
            userNameTv.setVisibility(View.INVISIBLE);
        }

        String userPhoto = PreferencesUtils.getString(this, "userPhoto");

        if (!TextUtils.isEmpty(userPhoto)) {
            finalBitmap.display(heardIv, userPhoto, bitmap, bitmap, true);
        } else {
            heardIv.setImageBitmap(bitmap);
        }
        // Stamped with the moment this screen is built, not the run's start: month and day from
        // TimeUtils, then the current clock time as HH:mm:ss.
        String dateStr = TimeUtils.getMonth() + "月" + TimeUtils.getDay() + "日 " + TimeUtils.getDate(new Date(), "HH:mm:ss");
        runDateTv.setText(dateStr);

        // Run figures are shown as passed in; a missing "totalKm" extra shows as "nullKM" because
        // of the string concatenation.
        timeCountTv.setText(getIntent().getStringExtra("time"));
        stepTv.setText(getIntent().getStringExtra("steps"));
        kilometreTv.setText(getIntent().getStringExtra("totalKm") + "KM");
        speedDistributionTv.setText(getIntent().getStringExtra("speedDistribution"));
    }

    private void initListener() {
        runShareTv.setOnClickListener(this);
        // The points box is clickable only while visible; initData sets it unclickable when
        // hidden, and clicking it hides it for good.
        integralRl.setOnClickListener(this);
        locationIv.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.run_share_tv:

                // Share button and locate icon are hidden so they do not appear in the captured
                // image; onRestart shows them again when the user returns from sharing.
                runShareTv.setVisibility(View.GONE);
                locationIv.setVisibility(View.GONE);
                // The map is captured first through the SDK snapshot, then placed in mapIv over
                // the map, so the later view screenshot of parent_rl contains the route.
                baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {

                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        mapIv.setImageBitmap(bitmap);
                        mapIv.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        // The 800 ms delay lets mapIv draw the snapshot before the layout is
                        // captured; capturing at once could miss the new image.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Log.e("Override","Override0");
                                Bitmap bmp = ScreenShot.screenshot(findViewById(R.id.parent_rl));
                                Log.e("Override","Override1");
                                // The screenshot is handed to RunningShareActivity only through
                                // BitmapUtil.saveBitmap, so it must be saved before that activity
                                // starts.
                                BitmapUtil.saveBitmap(bmp);
                                Intent intent = new Intent();
                                intent.setClass(RunningFinishActivity.this, RunningShareActivity.class);
                                startActivity(intent);
                                Log.e("Override","Override2");

                            }
                        }, 800);

                    }
                });

                break;
            case R.id.integral_rl:
                integralRl.setVisibility(View.GONE);
                integralRl.setClickable(false);
                break;
            case R.id.location_iv:
                // Re-centres on the last point, which is where the run ended, or the only point
                // when there was none recorded.
                if(latLngList.size()>0){
                    MapStatus mMapStatus2 = new MapStatus.Builder()
                            .target(latLngList.get(latLngList.size()-1))
                            .zoom(17)
                            .build();
                    MapStatusUpdate mMapStatusUpdate2 = MapStatusUpdateFactory.newMapStatus(mMapStatus2);
                    baiduMap.animateMapStatus(mMapStatusUpdate2, 3000);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The MapView must receive resume, pause and destroy from the hosting activity, so each
        // callback forwards to it.
        mapView.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Undoes the share preparation from onClick: buttons come back and the snapshot image is
        // removed so the live map shows again.
        runShareTv.setVisibility(View.VISIBLE);
        mapIv.setVisibility(View.GONE);
        locationIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same path as the header arrow, including clearing LatLngUtils, and
        // returns true so the default back handling does not also run; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(TextUtils.isEmpty(getIntent().getStringExtra("is_normal_run"))){
                finish();
            }else{
                Intent intent = new Intent(RunningFinishActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
            LatLngUtils.clearData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
