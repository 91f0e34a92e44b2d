/*
 * Callbacks through which running data (distance, time, speed, path, record, current location and
 * distance to a place) is passed to a screen for display.
 */
package qtt.cellcom.com.cn.activity.pedometer.running;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public interface UpdateUiCallBack {
	void updateTotalDistance(String totalDistance);

	void updateTime(String formatRunningTime, long currentTime);

	void updateSpeed(String speed);

	void updatePath(List<LatLng> latLngList);

	void setRecord(String record);

	void showLocation(LatLng currentPoint);

	void updatePlaceDistance(String placeDistance);

}
