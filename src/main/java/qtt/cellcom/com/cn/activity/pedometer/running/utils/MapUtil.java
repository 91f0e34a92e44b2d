/*
 * Wraps one Baidu map view in a single shared instance. init binds the view and its map, turns on
 * the my-location layer, forwards map taps to a registered listener, and loads the saved
 * coordinates into CurrentLocation. The drawing methods add start and end markers and a red
 * polyline, then either fit the camera to all points or centre it on one point at a fixed zoom.
 * The markers use BitmapUtil's icons, so BitmapUtil.init must have run first. clear destroys the
 * view and nulls the map, so init must be called again before any later drawing.
 */
package qtt.cellcom.com.cn.activity.pedometer.running.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

import qtt.cellcom.com.cn.activity.pedometer.running.MapClickListener;
import qtt.cellcom.com.cn.activity.pedometer.running.model.CurrentLocation;
import qtt.cellcom.com.cn.util.PreferencesUtils;

public class MapUtil {

	
	/**
	 * Created eagerly, so every caller shares the same map state.
	 */
	private static MapUtil INSTANCE = new MapUtil();
	
	// 地图操作相关
	private MapStatus mapStatus = null;
	private MyLocationData locData;
	private Marker mMoveMarker = null;
	public MapView mapView = null;
	public BaiduMap baiduMap = null;
	public LatLng lastPoint = null;
	public Overlay polylineOverlay = null;
	/**
	 * The zoom level used when centring on a single point; no shown code changes it.
	 */
	private float mCurrentZoom = 16;
	private MapClickListener mMapClickListener;
	
	private MapUtil(){
		
	}

	public static MapUtil getInstance() {
		return INSTANCE;
	}

	public void init(MapView mapView,Context context) {
		this.mapView = mapView;
		baiduMap = mapView.getMap();
		// 缩放按钮
		this.mapView.showZoomControls(false);
		// 地图初始化
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setMyLocationConfigeration(
				new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false,
				null));
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
			@Override
			public void onMapPoiClick(MapPoi poi) {
			}
			@Override
			public void onMapClick(LatLng latLng) {
				// Taps are ignored until setOnMapClickListener has supplied a listener.
				if(mMapClickListener!=null){
					mMapClickListener.click();
				}
			}
		});
		String latString = PreferencesUtils.getString(context,"lat");
		String lonString = PreferencesUtils.getString(context,"lon");
		// Both saved values must be non-empty, or CurrentLocation keeps its previous values; a
		// non-numeric string makes parseDouble throw NumberFormatException.
		if(!TextUtils.isEmpty(latString)&&!TextUtils.isEmpty(lonString)){
			CurrentLocation.latitude =  Double.parseDouble(latString);;
			CurrentLocation.longitude =  Double.parseDouble(lonString);;
		}

	}

	/**
	 * 页面停止回调
	 */
	
	public void onPause(){
		if(mapView!=null){
		   mapView.onPause();
		}
	}
	
	/**
	 * 页面开始回调
	 */
	
	public void onResume(){
		if(mapView!=null){
			   mapView.onResume();
			}
	}
	
	public void clear() {
		lastPoint = null;
		if (null != mMoveMarker) {
			mMoveMarker.remove();
			mMoveMarker = null;
		}
		if (null != polylineOverlay) {
			polylineOverlay.remove();
			polylineOverlay = null;
		}
		// After this, baiduMap and mapView are both null, so drawing calls need a fresh init.
		if (null != baiduMap) {
			baiduMap.clear();
			baiduMap = null;
		}
		mapStatus = null;
		if (null != mapView) {
			mapView.onDestroy();
			mapView = null;
		}
	}

	/**
	 * 将轨迹点转化为地图坐标点
	 */
	public static LatLng convertTrace2Map(com.baidu.trace.model.LatLng latLng) {
		LatLng desLatLng = new LatLng(latLng.latitude, latLng.longitude);
		return desLatLng;
	}

	/**
	 * 设置中心点
	 */
	public void setCenter(float direction) {
		// Nothing happens when CommonUtil.isZeroPoint reports the current coordinates, for example
		// when none were restored or received.
		if (!CommonUtil.isZeroPoint(CurrentLocation.latitude, CurrentLocation.longitude)) {
			LatLng latest = new LatLng(CurrentLocation.latitude, CurrentLocation.longitude);
			updateMapLocation(latest,direction);
			animateMapStatus(latest);
		}
	}

	public void updateMapLocation(LatLng latLng,float direction) {
		if(latLng==null){
			return;
		}
		locData = new MyLocationData.Builder().accuracy(10)
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(direction)
				.latitude(latLng.latitude).longitude(latLng.longitude).build();
		baiduMap.setMyLocationData(locData);
	}

	/**
	 * 绘制历史轨迹
	 * 
	 * @param points
	 *            轨迹坐标点
	 */
	public void drawHistoryTrack(List<LatLng> points,boolean needAnimation,float direction) {
		// Removes all earlier overlays, so only this track is shown; points must be non-empty,
		// because get(0) throws on an empty list.
		baiduMap.clear();
		// 绘制Marker
		MarkerOptions sMarkerOptions = new MarkerOptions()
				.icon(BitmapUtil.bmStart).position(points.get(0));
		baiduMap.addOverlay(sMarkerOptions);
		// 绘制折线
		if (points.size() > 1) {

			PolylineOptions polylineOptions = new PolylineOptions().width(10)
					.color(Color.parseColor("#FF5252")).points(points);
			baiduMap.addOverlay(polylineOptions);
			// The end marker is drawn only in animated mode; otherwise the last point is shown by
			// the location dot instead.
			if(needAnimation){
			drawEndPoint(points.get(points.size() - 1));
			}
		}
		// For example, with three points and needAnimation true, the camera fits all three; with
		// it false, the camera stays put and the location dot moves to the third point with the
		// given direction.
		if(needAnimation){
			animateMapStatus(points);
		}else{
			updateMapLocation(points.get(points.size() - 1),direction);
		}
	}
	
	/**
	 * 绘制结束点
	 */
	public void drawEndPoint(LatLng latLng) {
		OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
				.icon(BitmapUtil.bmEnd);
		baiduMap.addOverlay(overlayOptions);
	}

	/**
	 * 设置地图显示中心点
	 */
	public void animateMapStatus(List<LatLng> points) {
		if (null == points || points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng latLng : points) {
			builder.include(latLng);
		}
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder
				.build());
		// Animates over 3000 ms to the smallest bounds that contain every point.
		baiduMap.animateMapStatus(msu,3000);
	}
	
	public void animateMapStatus(LatLng center) {
		// The built status is kept in mapStatus, and the camera moves there over 800 ms.
		mapStatus = new MapStatus.Builder().target(center).zoom(mCurrentZoom).build();
		baiduMap.animateMapStatus(
				MapStatusUpdateFactory.newMapStatus(mapStatus), 800);
	}
	
	public void setOnMapClickListener(MapClickListener mapClickListener){
		this.mMapClickListener = mapClickListener;
	}
	public  BaiduMap getBaiduMap(){
		// Fetches the map again from mapView when baiduMap has been nulled; this needs mapView to
		// be set.
		if(baiduMap==null){
			baiduMap = mapView.getMap();
		}
		return baiduMap;
	}
}
