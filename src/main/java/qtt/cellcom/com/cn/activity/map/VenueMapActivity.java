/*
 * Shows sport venues as markers on a Baidu map, filtered by district and sport, plus a one-shot
 * marker for the user's own position. onCreate builds the views, then initData loads the district
 * list from local data, the sport list and the venue points over the network. Choosing a dropdown
 * item sets currentAreaCode or currentProjectName and reruns queryPointList, which replaces every
 * marker. Tapping a venue marker stores its id in resourceId and fills the info card; the card's
 * detail text opens the detail screen with that id. The location listener stores myPosition so
 * addMarkers can redraw it after clearing the map.
 */
package qtt.cellcom.com.cn.activity.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cellcom.com.cn.bean.BaseRes;
import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.torbedex.sport.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.activity.commonbusiness.CommonBusiness;
import qtt.cellcom.com.cn.activity.map.model.SportPoint;
import qtt.cellcom.com.cn.activity.stadium.StadiumDetailActivity2;
import qtt.cellcom.com.cn.activity.stadium.search.GirdDropDownAdapter;
import qtt.cellcom.com.cn.bean.Categorys;
import qtt.cellcom.com.cn.bean.Court;
import qtt.cellcom.com.cn.bean.District;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.MyAndroidJson.JSONArray;
import qtt.cellcom.com.cn.util.MyUtil;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ToastUtils;
import qtt.cellcom.com.cn.widget.DropDownMenu;
import qtt.cellcom.com.cn.widget.Header;

public class VenueMapActivity extends FragmentActivityBase {
    private VenueMapActivity activity;
    private MapView mMapView = null;
    private BaiduMap baiduMap;
    private LatLng centerPoint;
    private OverlayOptions myPosition;
    private LocationClient mLocationClient;
    private DropDownMenu mDropDownMenu = null;
    private GirdDropDownAdapter areaAdapter;
    private GirdDropDownAdapter projectAdapter;
    private String mLocationCity;
    /**
     * Default city code; initData overwrites it with the code looked up from the saved city name
     * before any point query is sent.
     */
    private String mCityCode = "440100";
    List<Categorys> areaCategories = new ArrayList<>();
    List<Categorys> projectCategories = new ArrayList<>();
    /**
     * Empty means the whole city: index 0 of areaCategories is the city itself with code "".
     */
    private String currentAreaCode = "";
    /**
     * Empty means no sport filter; choosing "全部" maps back to "".
     */
    private String currentProjectName = "";

    private CardView venueCv;
    private TextView venueNameTv;
    private TextView venueDistanceTv;
    private TextView venueAddressTv;
    private TextView venueDetailTv;
    /**
     * Last tapped marker id, set before the detail request returns, so the detail screen opens
     * with it even if that request failed.
     */
    private String resourceId;
    /**
     * Formats the server distance to two decimals, e.g. "3.14159" becomes "3.14km".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_map);
        activity = this;
        // initView must run first: it sets mLocationCity and creates the adapters that initData's
        // queries read and notify.
        initView();
        initData();
        // Location starts here only when MyUtil.hasPermission returns true. Without it no
        // own-position marker is drawn, but venue points still load.
        if (MyUtil.hasPermission(VenueMapActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
            startLocation();
        }
    }


    /**
     * 初始化view
     */
    private void initView() {
        //获取地图控件引用
        View view = GetLayouInflater().inflate(R.layout.activity_venue_map_sub_view, null);
        mMapView = (MapView) view.findViewById(R.id.map_view);
        venueCv = (CardView) view.findViewById(R.id.venue_cv);
        venueNameTv = (TextView) view.findViewById(R.id.venue_name_tv);
        venueDistanceTv = (TextView) view.findViewById(R.id.venue_distance_tv);
        venueAddressTv = (TextView) view.findViewById(R.id.venue_address_tv);
        venueDetailTv = (TextView) view.findViewById(R.id.venue_detail_tv);
        mMapView.showZoomControls(false);
        baiduMap = mMapView.getMap();
        Header header = findViewById(R.id.header);
        header.setTitle("健身地图");
        header.setLeftImageVewRes(R.drawable.head_left_return, v -> activity.finish());
        mDropDownMenu = findViewById(R.id.dropDownMenu);

        ListView areaView = new ListView(activity);
        areaAdapter = new GirdDropDownAdapter(activity, areaCategories);
        areaView.setDividerHeight(0);
        areaView.setAdapter(areaAdapter);

        ListView projectView = new ListView(activity);
        projectAdapter = new GirdDropDownAdapter(activity, projectCategories);
        projectView.setAdapter(projectAdapter);
        projectView.setDividerHeight(0);

        mLocationCity = PreferencesUtils.getString(activity, "locationcity");
        // Tab titles: the first tab starts as the saved city name, the second as "全部".
        String headers[] = {mLocationCity,"全部"};
        List<View> popupViews = new ArrayList<>();
        popupViews.add(areaView);
        popupViews.add(projectView);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, view);

        // position indexes areaCategories directly, so position 0 picks the whole-city entry with
        // code "" and the query drops the district filter.
        areaView.setOnItemClickListener((parent, view1, position, id) -> {
            Categorys area = areaCategories.get(position);
            areaAdapter.setCheckItem(position);
            mDropDownMenu.setTabText(area.getName());
            mDropDownMenu.closeMenu();
            if (area != null) {
                currentAreaCode = area.getCode();
                queryPointList();
            }
            // The card is hidden because the shown venue may not be among the newly loaded points.
            venueCv.setVisibility(View.GONE);
        });
        projectView.setOnItemClickListener((parent, view1, position, id) -> {
            Categorys project = projectCategories.get(position);
            projectAdapter.setCheckItem(position);
            mDropDownMenu.setTabText(project.getName());
            mDropDownMenu.closeMenu();
            if (project != null) {
                String sportName = project.getName();
                currentProjectName = "全部".equals(sportName) ? "" : sportName;
                queryPointList();
            }
            venueCv.setVisibility(View.GONE);
        });
        // Venue markers carry an "id" bundle from addMarkers; the own-position marker has no extra
        // info, so its tap is consumed with no request. Returning true marks every tap as handled.
        baiduMap.setOnMarkerClickListener(marker -> {
            Bundle bundle = marker.getExtraInfo();
            if (bundle == null) {
                return true;
            }
            String id = bundle.getString("id");
            resourceId = id;
            queryDetailStadium(id);
            return true;
        });

        venueDetailTv.setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(activity, StadiumDetailActivity2.class);
            bundle.putSerializable("resourceid", resourceId);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // Any camera move, by gesture or code, hides the info card so it never floats over a
        // different area.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                venueCv.setVisibility(View.GONE);
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                venueCv.setVisibility(View.GONE);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });
    }

    /**
     * 查询详情请求
     */
    private void queryDetailStadium(String cgId) {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = PreferencesUtils.getString(activity, "stadiumDetail");
        if (TextUtils.isEmpty(url)) {
            String queryStadiumAll = PreferencesUtils.getString(activity, "queryStadiumAll");
            url = queryStadiumAll.replace("androidstadium/queryStadiumAll", "androidstadium/stadiumDetail");
        }
        String lon = PreferencesUtils.getString(activity, "lon");
        String lat = PreferencesUtils.getString(activity, "lat");
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("cgId", cgId);
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                if (TextUtils.isEmpty(result.getResult())) {
                    ToastUtils.show(activity, "场馆信息获取失败");
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(result.getResult());
                        if (jsonArray.length() > 0) {
                            Court court = new Court(jsonArray.getJSONObject(0).toString());
                            venueCv.setVisibility(View.VISIBLE);
                            venueNameTv.setText(court.getName());
                            venueAddressTv.setText(court.getAddress());
                            // An empty distance shows "--km"; e.g. "2.5" shows "2.50km". A
                            // non-numeric value throws in parseDouble and is caught below, leaving
                            // the card visible with name and address already set.
                            if(!TextUtils.isEmpty(court.getDistance())){
                                Double distance = Double.parseDouble(court.getDistance());
                                venueDistanceTv.setText(decimalFormat.format(distance) + "km");
                            }else {
                                venueDistanceTv.setText("--km");
                            }
                        } else {
                            ToastUtils.show(activity, "场馆信息获取失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    private void initData() {
        // Maps the saved city name to its code; the result feeds both the district lookup and
        // every point query.
        mCityCode = CommonBusiness.getCityCodeByName(activity, mLocationCity);
        queryAreaAll(mCityCode);
        queryProjectAll();
        queryPointList();
    }

    /**
     * 区域查询
     * * @param cityCode
     */
    private void queryAreaAll(String cityCode) {
        List<District> districtList = CommonBusiness.getDistrictByCityCode(activity, cityCode);
        areaCategories.clear();
        if (districtList != null) {
            for (int i = 0; i < districtList.size(); i++) {
                Categorys categorys = new Categorys();
                categorys.setName(districtList.get(i).getName());
                categorys.setCode(districtList.get(i).getIds());
                areaCategories.add(categorys);
            }
            Categorys categorys = new Categorys();
            categorys.setName(mLocationCity);
            categorys.setCode("");
            areaCategories.add(0, categorys);
            areaAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(activity, "区域查询失败");
        }
    }

    /**
     * 查询运动项目列表
     */
    private void queryProjectAll() {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = "https://api.sportapp.example/sportinterNew/androidstadium/queryProjectAll.do";
        HttpHelper.getInstances(activity).send(url, params, CellComAjaxHttp.HttpWayMode.POST, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                if (TextUtils.isEmpty(result.getResult())) {
                    ToastUtils.show(activity, "运动项目获取失败");
                } else {
                    projectCategories.clear();
                    Categorys[] categorys = result.read(Categorys[].class, CellComAjaxResult.ParseType.GSON);
                    projectCategories.addAll(Arrays.asList(categorys));
                    Categorys categorys1 = new Categorys();
                    categorys1.setName("全部");
                    projectCategories.add(0, categorys1);
                    projectAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * 查询场馆点坐标信息
     */
    private void queryPointList() {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = "https://api.sportapp.example/sportgateway/api/stadium/queryStadiumPonit";
        params.put("city", mCityCode);
        params.put("area", currentAreaCode);
        params.put("sportName", currentProjectName);
        HttpHelper.getInstances(activity).postJson(url, params, new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {

            @Override
            public void onSuccess(CellComAjaxResult result) {
                // readJson maps the response into BaseRes with a list of SportPoint; the anonymous
                // TypeToken keeps the generic list type for the parse.
                BaseRes<List<SportPoint>> baseRes = result.readJson(new TypeToken<BaseRes<List<SportPoint>>>() {
                }.getType());
                if (baseRes.getCode() == 0) {
                    List<SportPoint> sportPoints = baseRes.getData();
                    if (sportPoints != null && sportPoints.size() > 0) {
                        addMarkers(sportPoints);
                    } else {
                        mMapView.getMap().clear();
                        ToastUtils.show(activity, "未查询到信息");
                    }
                } else {
                    ToastUtils.show(activity, "未查询到信息");
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(activity, "未查询到信息");
            }
        });
    }

    /**
     * 动态添加markers在地图上
     *
     * @param sportPoints
     */
    private void addMarkers(List<SportPoint> sportPoints) {
        mMapView.getMap().clear();
        List<OverlayOptions> markers = new ArrayList<>(sportPoints.size());
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (SportPoint lang : sportPoints) {
            LatLng latLng = new LatLng(lang.getLAT(), lang.getLNG());
            // Each venue marker stores its ID in an extra-info bundle under "id", the key the
            // marker click listener reads back.
            BitmapDescriptor lc = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);
            Bundle bundle = new Bundle();
            bundle.putString("id", lang.getID());
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).extraInfo(bundle).icon(lc);
            markers.add(markerOptions);
            // Bounds are only collected when the camera will be fitted, i.e. on every load after
            // the first.
            if (!first) {
                builder.include(latLng);
            }
        }

        if (myPosition != null) {
            markers.add(myPosition);
        }

        mMapView.getMap().addOverlays(markers);

        // The first load leaves the camera alone and clears the flag; each later load, e.g. a
        // filter change returning three venues, animates to a rectangle covering all of them,
        // sized to the map view's width and height.
        if (!first) {
            LatLngBounds latLngBounds = builder.build();
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(latLngBounds, mMapView.getWidth(), mMapView.getHeight());
            baiduMap.animateMapStatus(msu);
        } else {
            first = false;
        }

    }

    /**
     * Requests GPS fixes in bd09ll, the coordinate type the Baidu map uses, every 1000 ms; the
     * listener stops the client on its first fix, so in practice one fix is taken.
     */
    void startLocation() {
        //创建LocationClient类
        try {
            mLocationClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间
        mLocationClient.setLocOption(option);
        MyLocationListener myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    /**
     * True until addMarkers runs once; it is not tied to whether a location fix has arrived.
     */
    boolean first = true;

    /**
     * 实现实位回调监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * Centers the map on the fix at zoom 16 and draws a blue marker. The marker options are
         * kept in myPosition because addMarkers clears all overlays and must add it back.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // MapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            centerPoint = new LatLng(latitude, longitude);
            MapStatus mapStatus = new MapStatus.Builder().target(centerPoint).zoom(16f).build();
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.oval_blue);
            myPosition = new MarkerOptions().position(centerPoint).icon(bitmap);
            baiduMap.addOverlay(myPosition);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);
            // Stopping here makes location one-shot despite the 1000 ms scan span.
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
        }
    }

    /**
     * Shown when location was denied with no rationale allowed. The dialog can't be dismissed by
     * back or outside taps, and both buttons finish the activity; "设置" also opens the app's system
     * settings page.
     */
    void neverAskPermission() {
        new MaterialAlertDialogBuilder(this)
                .setMessage("您已经关闭了手机定位访问权限，为了保证功能可用，请前往系统设置>权限>开启")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        MyUtil.getAppDetailSettingIntent(activity);
                    }
                }).setCancelable(false).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();

    }

    /**
     * Hands the result to the dispatcher, which calls startLocation or neverAskPermission on this
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VenueMapActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The MapView is kept in step with the activity lifecycle through onResume, onPause and
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Location updates are stopped before the MapView is destroyed, so no fix arrives for a
     * destroyed map.
     */
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

}
