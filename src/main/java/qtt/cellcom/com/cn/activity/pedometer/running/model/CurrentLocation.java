/*
 * Static latitude, longitude and fix time, shared process-wide without any instance.
 */
package qtt.cellcom.com.cn.activity.pedometer.running.model;

public class CurrentLocation {

	public static double latitude; // 纬度
	public static double longitude; // 经度
	public static long locTime; // 定位时间

}
