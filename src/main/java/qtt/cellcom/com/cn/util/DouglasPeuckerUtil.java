package qtt.cellcom.com.cn.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 道格拉斯 抽稀轨迹
 */
public class DouglasPeuckerUtil {

	/**
	 * 道格拉斯 抽稀轨迹
	 * 
	 * @param points
	 *            原始点集合
	 * @param tolerance
	 *            抽稀系数T
	 */
	public static List<LatLng> DouglasPeucker(List<LatLng> points,
			double tolerance) {
		// Needs at least one point, since an empty list throws at get(0). A single point comes
		// back twice.
		int pointsLength = points.size();
		// 下标index
		int index = 0;
		// 距离最大值
		double maxDist = 0;
		// Only interior points are measured, so the first and last points are always kept.
		for (int i = 1; i < pointsLength - 1; i++) {
			double dist = H(points.get(i), points.get(0),
					points.get(pointsLength - 1));
			if (dist > maxDist) {
				maxDist = dist;
				index = i;
			}
		}
		List<LatLng> pointsTmp = new ArrayList<LatLng>();
		// The tolerance is in the same unit as DistanceUtil distances. A segment whose farthest
		// point is within it collapses to its two endpoints.
		if (maxDist > tolerance) {
			// 记录开始和结束节点的号码
			List<LatLng> newList = new ArrayList<LatLng>();
			List<LatLng> newList2 = new ArrayList<LatLng>();
			int i = 0;
			// The point at index goes into both halves, so each recursive call keeps it as an
			// endpoint.
			while (i < points.size()) {
				if (i <= index) {
					newList.add(points.get(i));
					if (i == index) {
						newList2.add(points.get(i));
					}
				} else {
					newList2.add(points.get(i));
				}
				i++;
			}
			List<LatLng> firstList = new ArrayList<LatLng>();
			List<LatLng> secondList = new ArrayList<LatLng>();
			firstList = DouglasPeucker(newList, tolerance);
			secondList = DouglasPeucker(newList2, tolerance);
			// The split point heads the second half and ends the first, so one copy is dropped
			// before joining.
			secondList.remove(0);
			firstList.addAll(secondList);
			pointsTmp = firstList;
		} else {
			pointsTmp.add(points.get(0));
			pointsTmp.add(points.get(pointsLength - 1));
		}
		return pointsTmp;
	}

	/**
	 * 
	 * 计算偏离程度 p0到点p1和点p2连线的距离
	 */
	public static double H(LatLng p0, LatLng p1, LatLng p2) {
		double dist3_1 = DistanceUtil.getDistance(p1, p2);
		double dist0_1 = DistanceUtil.getDistance(p0, p1);
		double dist0_2 = DistanceUtil.getDistance(p0, p2);
		double s = helen(dist0_1, dist0_2, dist3_1);
		// Twice the triangle area divided by the base gives the height. When p1 and p2 coincide
		// the base is zero, so the distance from p0 to that shared point is used instead.
		if (dist3_1 == 0) {
			return dist0_1;
		}
		return (s * 2 / dist3_1);
	}

	/**
	 * 海伦公式 计算p0点到线的距离
	 */
	public static double helen(double dist0_1, double dist0_2, double dist3_1) {
		double p = (dist0_1 + dist0_2 + dist3_1) / 2;
		// p is the semi-perimeter. Sides 3, 4, 5 give p = 6 and an area of sqrt(6*3*2*1) = 6.
		return Math.sqrt(p * (p - dist0_1) * (p - dist0_2) * (p - dist3_1));
	}

}
