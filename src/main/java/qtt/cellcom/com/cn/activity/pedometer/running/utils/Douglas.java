/*
 * Holds a copy of a track and thins it with DouglasPeuckerUtil, using the threshold fixed at
 * construction; setArrayList replaces the held copy.
 */
package qtt.cellcom.com.cn.activity.pedometer.running.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import qtt.cellcom.com.cn.util.DouglasPeuckerUtil;

/**
 * 道格拉斯抽稀轨迹：保存轨迹点，按阈值（米）压缩，算法用DouglasPeuckerUtil
 */
public class Douglas {

	private final double dMax;
	private List<LatLng> points = new ArrayList<LatLng>();

	public Douglas(double dMax) {
		this.dMax = dMax;
	}

	public void setArrayList(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
	}

	public List<LatLng> compress() {
		// Fewer than three points leave nothing between the ends to drop, so a copy comes back
		// unchanged.
		if (points.size() < 3) {
			return new ArrayList<LatLng>(points);
		}
		return DouglasPeuckerUtil.DouglasPeucker(points, dMax);
	}
}
