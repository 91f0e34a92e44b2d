/*
 * Starts route planning in a map app through deep-link URIs. baiduAPI passes the BD-09 coordinates
 * as they are with coord_type=bd09ll, while gaodeAPI first converts them to GCJ-02 with GPSUtil.
 * The origin is added only when both of its coordinates are non-empty. isInstallByread lets
 * callers check for the target app first, since startActivity throws when no installed package
 * handles the intent.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 调起百度地图、高德地图客户端导航到场馆（坐标为百度BD-09）
 */
public class MapViewUtils {

	/**
	 * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
	 * instance.
	 */
	private static MapViewUtils instance;

	public static synchronized MapViewUtils getInstance() {
		if (instance == null) {
			instance = new MapViewUtils();
		}
		return instance;
	}

	/** 是否安装了某个应用 */
	public boolean isInstallByread(Context context, String packageName) {
		try {
			// Flags 0 ask only for basic package info; NameNotFoundException means the package is
			// not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 百度地图路线规划：起点当前位置，终点场馆 */
	public void baiduAPI(Context context, String fromLon, String fromLat, String fromName,
						 String toName, String toLon, String toLat) {
		StringBuilder uri = new StringBuilder("baidumap://map/direction?");
		if (!TextUtils.isEmpty(fromLat) && !TextUtils.isEmpty(fromLon)) {
			// Names are URI-encoded because they may contain characters that are not URI-safe;
			// coordinates go in lat,lon order.
			uri.append("origin=name:").append(Uri.encode(nonNull(fromName)))
					.append("|latlng:").append(fromLat).append(',').append(fromLon).append('&');
		}
		// src names the calling app by its package name.
		uri.append("destination=name:").append(Uri.encode(nonNull(toName)))
				.append("|latlng:").append(toLat).append(',').append(toLon)
				.append("&coord_type=bd09ll&mode=driving&src=").append(context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
		intent.setPackage("com.baidu.BaiduMap");
		// NEW_TASK allows starting the activity from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 高德地图路线规划：坐标先转成GCJ-02 */
	public void gaodeAPI(Context context, String fromLon, String fromLat, String fromName,
						 String toName, String toLon, String toLat) {
		StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
				.append(context.getPackageName());
		if (!TextUtils.isEmpty(fromLat) && !TextUtils.isEmpty(fromLon)) {
			// Double.parseDouble throws on non-numeric text before any intent is built.
			double[] from = GPSUtil.bd09_To_Gcj02(Double.parseDouble(fromLat), Double.parseDouble(fromLon));
			uri.append("&slat=").append(from[0]).append("&slon=").append(from[1])
					.append("&sname=").append(Uri.encode(nonNull(fromName)));
		}
		// The destination is converted the same way, so its coordinates must also parse as
		// numbers.
		double[] to = GPSUtil.bd09_To_Gcj02(Double.parseDouble(toLat), Double.parseDouble(toLon));
		uri.append("&dlat=").append(to[0]).append("&dlon=").append(to[1])
				.append("&dname=").append(Uri.encode(nonNull(toName))).append("&dev=0&t=0");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
		intent.setPackage("com.autonavi.minimap");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Keeps a null name from reaching Uri.encode and ending up as the text "null" in the URI.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
