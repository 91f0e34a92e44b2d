/*
 * Converts between the BD-09 and GCJ-02 coordinate systems. Both methods take latitude then
 * longitude and return {lat, lon}, and each approximately reverses the other with a fixed offset
 * plus a small sine/cosine correction.
 */
package qtt.cellcom.com.cn.util;

/**
 * 坐标系转换：百度BD-09与国测局GCJ-02，结果为 {纬度, 经度}
 */
public class GPSUtil {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static double[] bd09_To_Gcj02(double lat, double lon) {
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
	}

	public static double[] gcj02_To_Bd09(double lat, double lon) {
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
		return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
	}
}
