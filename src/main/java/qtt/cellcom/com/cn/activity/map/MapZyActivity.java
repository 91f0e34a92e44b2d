/*
 * Shows nearby venues as markers on a Baidu map centred near the device's location. onCreate
 * builds the views, starts the location client, and creates the category popup before loading
 * categories. The first location fix stores the coordinates and calls getNearCg, whose response
 * fills maplist and is drawn by showNearMap. The search icon and the category popup call getNearCg
 * again with a keyword or a sport name. showNearMap fills optionlist in the same order as the
 * users flattened across maplist, so the marker click handler can turn a matched index into a user
 * through userAt.
 */
package qtt.cellcom.com.cn.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cellcom.com.cn.net.CellComAjaxHttp;
import cellcom.com.cn.net.CellComAjaxParams;
import cellcom.com.cn.net.CellComAjaxResult;
import cellcom.com.cn.net.base.CellComHttpInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.torbedex.sport.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import qtt.cellcom.com.cn.activity.base.FragmentActivityBase;
import qtt.cellcom.com.cn.bean.Categorys;
import qtt.cellcom.com.cn.bean.MapBean;
import qtt.cellcom.com.cn.bean.MapUserBean;
import qtt.cellcom.com.cn.net.HttpHelper;
import qtt.cellcom.com.cn.util.PoPupWindowDialog;
import qtt.cellcom.com.cn.util.PreferencesUtils;
import qtt.cellcom.com.cn.util.ScreenUtils;
import qtt.cellcom.com.cn.util.SortDistance;
import qtt.cellcom.com.cn.util.SortProject;
import qtt.cellcom.com.cn.util.ToastUtils;

public class MapZyActivity extends FragmentActivityBase {
    private LinearLayout header;
    private TextView backiv, typetv;
    private EditText addresset;
    private ImageView searchiv;
    /**
     * Device position from the first location fix, sent with every venue query; it is still 0.0 if
     * a search runs before that fix arrives.
     */
    private double my_latitude, my_longitude;
    /**
     * Scratch coordinates for the marker currently being built in showNearMap.
     */
    private float latitude, longitude;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private List<MapBean> maplist;
    /**
     * Page number sent with each venue query; the progress dialog is shown and dismissed only
     * while it is 1.
     */
    private int pageIndex = 1;
    private PoPupWindowDialog poPupWindowDialogProject = null;
    public List<Categorys> listCategorys = null;
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * MapView 是地图主控件
     */
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private InfoWindow mInfoWindow;//信息弹框
    /**
     * Set in showNearMap from each entry's nearest user, so after the loop it holds the last
     * entry's nearest user, and the camera is moved there.
     */
    private float lat=0,lon=0; //设置中心位置的经纬度
    /**
     * Marker options in the order they were added, parallel to the flattened user lists; read by
     * the marker click handler at click time.
     */
    private List<OverlayOptions> optionlist;

    private PoPupWindowDialog.ItemCallback itemCallbackProject = new PoPupWindowDialog.ItemCallback() {
        @Override
        public void itemClickListener(int pos, Categorys data) {
            // Picking a category sends its name as the sportname filter with no keyword; an empty
            // name sends nothing.
            String content = data.getName();
            if (!TextUtils.isEmpty(content)) {
                //按项目筛选查询
                getNearCg("", content);
            }
        }
    };

    /**
     * Static handle to the running instance, set here and cleared in onDestroy only if it still
     * points to this activity.
     */
    public static Activity classAinstance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.kjt_allroad_map_mode);
        classAinstance = MapZyActivity.this;
        initView();
        initMap();
        initData();
        initLister();
    }
    private void initView() {
        backiv = (TextView) this.findViewById(R.id.backiv);
        backiv.setClickable(true);
        typetv = (TextView) this.findViewById(R.id.typetv);
        typetv.setClickable(true);
        addresset = (EditText) this.findViewById(R.id.addresset);
        searchiv = (ImageView) this.findViewById(R.id.searchiv);
        header = (LinearLayout) this.findViewById(R.id.header);
        // The dialog stays up until a null location callback dismisses it or the first venue
        // query's callbacks replace and dismiss it.
        ShowProgressDialog(R.string.hsc_progress);
    }
    private void initData() {
        poPupWindowDialogProject = new PoPupWindowDialog(MapZyActivity.this, "");
        poPupWindowDialogProject.setItemCallback(itemCallbackProject);
        listCategorys = new ArrayList<>();
        maplist = new ArrayList<>();
        optionlist = new ArrayList<>();
        queryProjectAll();
    }
    private void initMap() {
        //map
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setTrafficEnabled(true);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        try {
            mLocClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is registered before start so that no fix is missed.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll coordinates are the Baidu map's own system, so fixes can be drawn and sent to the
        // server as they are.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span asks for repeated fixes; each one updates the location layer, but
        // only the first triggers a venue query.
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    /***
     * 获取附近场馆的地图信息
     */
    private void getNearCg(String searchContent, String project) {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = PreferencesUtils.getString(MapZyActivity.this, "findStadiumMap");
        // Without a stored findStadiumMap URL, the stored queryStadiumAll URL is reused with its
        // final path segment swapped.
        if (TextUtils.isEmpty(url)) {
            url = PreferencesUtils.getString(MapZyActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
                    "androidstadium/findStadiumMap");
        }
        params.put("area", "");
        params.put("sportname", project);
        params.put("time", "");
        params.put("type", "");
        params.put("cgtype", "");
        params.put("keyword", searchContent);
        // One page of 20 is requested, and the response replaces maplist instead of adding to it.
        params.put("pageSize", "20");
        params.put("pageIndex", pageIndex + "");
        params.put("latitude", my_latitude + "");
        params.put("longitude", my_longitude + "");
        HttpHelper.getInstances(MapZyActivity.this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (pageIndex == 1)
                            ShowProgressDialog(R.string.hsc_progress);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // Both callbacks re-enable typetv, which the keyword search disables while
                        // its request runs.
                        typetv.setClickable(true);
                        if (pageIndex == 1)
                            DismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        typetv.setClickable(true);
                        if (pageIndex == 1)
                            DismissProgressDialog();
                        // A blank body or the literal text null counts as failure and removes all
                        // markers.
                        if (TextUtils.isEmpty(result.getResult()) || "null".equals(result.getResult())) {
                            ToastUtils.show(MapZyActivity.this, "获取附近地图失败");
                            mBaiduMap.clear();
                        } else {
                            Gson gson = new GsonBuilder().create();
                            Type type = new TypeToken<List<MapBean>>() {
                            }.getType();
                            // Clearing before addAll keeps maplist equal to the latest response,
                            // which userAt relies on to resolve marker indexes.
                            maplist.clear();
                            maplist.addAll(gson.<List<MapBean>>fromJson(result.getResult(), type));
                            showNearMap(maplist);
                        }
                    }
                });

    }
    private void initLister() {
        searchiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchContent = addresset.getText().toString();
                // An empty keyword does nothing; otherwise the old markers are cleared before the
                // request is sent.
                if (!TextUtils.isEmpty(searchContent)) {
                    typetv.setClickable(false);
                    mBaiduMap.clear();
                    getNearCg(searchContent, "");
                }
            }
        });
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择分类项目
        typetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poPupWindowDialogProject.setListCategorys(listCategorys);
                // The screen height is passed for both size arguments.
                poPupWindowDialogProject.showAsDropDown(header, 0, 0,
                        ScreenUtils.getScreenHeight(MapZyActivity.this), ScreenUtils.getScreenHeight(MapZyActivity.this));
            }
        });
    }

    public void showNearMap(List<MapBean> maplist) {
        // An empty result clears the markers and options and returns before the camera is moved.
        if (maplist.size() == 0) {
            mBaiduMap.clear();
            optionlist.clear();
            return;
        }
        if (maplist.size() > 0) {
            if (mBaiduMap != null) {
                mBaiduMap.clear();
                optionlist.clear();
                for(MapBean mapbean:maplist){
                    List<MapUserBean> userlist = mapbean.getUser();
                    // After this in-place sort, index 0 is the nearest user, so the centre point
                    // takes that user's coordinates.
                    Collections.sort(userlist, new SortDistance());//按距离进行排序，实现最近一个优先显示
                    for (int i = 0; i < userlist.size(); i++) {
                        MapUserBean competition = userlist.get(i);
                        if(i==0){//第一个为距离最近的点
                            lat=Float.parseFloat(userlist.get(0).getLatitude());
                            lon=Float.parseFloat(userlist.get(0).getLongitude());
                        }
                        // Coordinates arrive as strings; a value that is not a number makes
                        // Float.parseFloat throw.
                        latitude = Float.parseFloat(competition.getLatitude());
                        longitude = Float.parseFloat(competition.getLongitude());
                        // 定义Maker坐标点
                        LatLng point = new LatLng(latitude, longitude);
                        // 构建Marker图标
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.stadium_map_tb);
                        // 构建MarkerOption，用于在地图上添加Marker
                        OverlayOptions option = new MarkerOptions().position(point).icon(icon).draggable(true);
                        // 在地图上添加Marker，并显示
                        mBaiduMap.addOverlay(option);
                        // Options are added in the order the nested loops visit users. For
                        // example, with entries of 3 and 2 users, the second entry's first user is
                        // option 3.
                        optionlist.add(option);
                    }
                }
                // Set again on each redraw; it reads optionlist when the click happens, so it uses
                // the markers from the latest draw.
                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        for (int i = 0; i < optionlist.size(); i++) {
                            LatLng ll = ((MarkerOptions) optionlist.get(i)).getPosition();
                            LatLng marker_ll = marker.getPosition();
                            // Exact equality works because each marker's position came from the
                            // same LatLng stored in its option.
                            if (ll.latitude == marker_ll.latitude && ll.longitude == marker_ll.longitude) {
                                View view = MapZyActivity.this.GetLayouInflater().inflate(R.layout.stadium_map_btn, null);
                                TextView cgname = (TextView) view.findViewById(R.id.cgtv);
                                TextView addressname = (TextView) view.findViewById(R.id.addresstv);
                                LinearLayout phoneview = (LinearLayout) view.findViewById(R.id.phoneiv);
                                // Name and address come from the user at the same position i
                                // across all map entries as the matched option.
                                cgname.setText(userAt(i).getName());
                                addressname.setText(userAt(i).getAddress());
                                // The flattened index is kept as the view tag so the dial handler
                                // can look up this marker's phone number.
                                phoneview.setTag(i);
                                phoneview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + userAt((int) v.getTag()).getPhone());
                                        intent.setData(data);
                                        // The dialer is started only if some app can handle
                                        // ACTION_DIAL.
                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                            startActivity(intent);
                                        }
                                    }
                                });
                                // The window is anchored at the marker with a y offset of -20.
                                mInfoWindow = new InfoWindow(view, marker.getPosition(), -20);
                                mBaiduMap.showInfoWindow(mInfoWindow);
                            }
                        }
                        // Returning false leaves the click unconsumed.
                        return false;
                    }
                });
            }
        }
        // Only reached with a non-empty list; an empty list clears the map and keeps the camera.
        LatLng cenpt = new LatLng(lat, lon);   //设定中心点坐标
        // The camera is centred on lat/lon at zoom level 17.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(17).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Walks the entries and subtracts each user count until the index falls inside one. For
     * example, with 3 and 2 users, index 4 becomes 1 in the second entry, which is the fifth user
     * overall.
     */
    private MapUserBean userAt(int index) {
        for (MapBean mapbean : maplist) {
            List<MapUserBean> users = mapbean.getUser();
            if (index < users.size()) {
                return users.get(index);
            }
            index -= users.size();
        }
        // An index at or beyond the total user count gives null.
        return null;
    }

    /**
     * 查询项目类别
     */
    private void queryProjectAll() {
        CellComAjaxParams params = new CellComAjaxParams();
        String url = PreferencesUtils.getString(MapZyActivity.this, "queryProjectAll");
        if (TextUtils.isEmpty(url)) {
            // Falls back to the stored queryStadiumAll URL with its last path segment replaced, as
            // getNearCg does.
            url = PreferencesUtils.getString(MapZyActivity.this, "queryStadiumAll").replace("androidstadium/queryStadiumAll",
                    "androidstadium/queryProjectAll");
        }
        HttpHelper.getInstances(MapZyActivity.this).send(url, params, CellComAjaxHttp.HttpWayMode.POST,
                new CellComHttpInterface.NetCallBack<CellComAjaxResult>() {
                    @Override
                    public void onSuccess(CellComAjaxResult result) {
                        // On a blank body the toast is shown and listCategorys keeps its previous
                        // contents.
                        if (TextUtils.isEmpty(result.getResult())) {
                            ToastUtils.show(MapZyActivity.this, "运动项目获取失败");
                        } else {
                            listCategorys.clear();
                            Categorys[] categorys = result.read(Categorys[].class, CellComAjaxResult.ParseType.GSON);
                            List<Categorys> list = new ArrayList<>();
                            // Builds a synthetic 全部 entry with empty code, memo and resource id
                            // that heads the list before sorting.
                            Categorys categorys1 = new Categorys();
                            categorys1.setCode("");
                            if (categorys != null && categorys.length > 0) {
                                int count = 0;
                                for (int i = 0; i < categorys.length; i++) {
                                    // The synthetic entry's count is the sum of all server counts.
                                    // For example, 5 and 7 give 12; with no categories its count
                                    // is left unset.
                                    count += categorys[i].getCounts();
                                }
                                categorys1.setCounts(count);
                            }
                            categorys1.setMemo("");
                            categorys1.setName("全部");
                            categorys1.setResourceid("");
                            list.add(categorys1);
                            if (categorys != null) {
                                list.addAll(Arrays.asList(categorys));
                            }
                            // The position of the synthetic entry afterwards depends on
                            // SortProject.
                            Collections.sort(list, new SortProject());
                            listCategorys.addAll(list);
                        }
                    }
                });
    }

    // 定位SDK监听函数
    public class MyLocationListenner implements BDLocationListener {

        public void onReceivePoi(BDLocation arg0) {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null || mBaiduMap == null) {
                // A null fix, or a map that is already destroyed, only dismisses the dialog while
                // the first fix is still awaited.
                if (isFirstLoc)
                    DismissProgressDialog();
                return;
            }
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                // Clearing the flag first means later fixes only move the location marker and
                // never query again.
                isFirstLoc = false;
                my_latitude = location.getLatitude();
                my_longitude = location.getLongitude();
                getNearCg("", "");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.unRegisterLocationListener(myListener);
        // The listener is removed before the client stops, so no fix reaches a map being torn
        // down.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Nulling the view makes any late location callback return at its null check.
        mMapView = null;
        if (classAinstance == this) {
            classAinstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView. onResume
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the map view, matching the onResume forward.
        mMapView.onPause();
    }

}
