package qtt.cellcom.com.cn.activity.pedometer.running.utils;

public class CommonUtil {

	/** True for the (0,0) point, which stands for "no location yet". */
	public static boolean isZeroPoint(double latitude, double longitude) {
		return latitude == 0.0 && longitude == 0.0;
	}
}
