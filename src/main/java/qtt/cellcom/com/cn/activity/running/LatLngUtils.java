/*
 * Keeps one mutable list of map coordinates in a static field, shared by reference; setLatLngList
 * replaces it, and clearData empties it in place.
 */
package qtt.cellcom.com.cn.activity.running;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LatLngUtils {
	private static List<LatLng> latLngList = new ArrayList<LatLng>();

	public static List<LatLng> getLatLngList() {
		return latLngList;
	}

	public static void setLatLngList(List<LatLng> latLngList) {
		LatLngUtils.latLngList = latLngList;
	}

	public static void clearData() {
		if (latLngList != null && latLngList.size() > 0) {
			latLngList.clear();
		}

	}
}
