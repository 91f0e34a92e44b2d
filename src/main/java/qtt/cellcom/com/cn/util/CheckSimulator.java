/*
 * Three independent device checks: build-property patterns typical of emulators, a missing
 * proximity sensor, and no activity able to handle a dial intent. Each returns true when the
 * device looks less like a real phone. They share no state, and combining the results is left to
 * the caller.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

/**
 * 模拟器检测
 */
public class CheckSimulator {

	/** Genymotion、SDK模拟器等：由系统构建信息判断 */
	public static boolean checkIsNotRealPhone() {
		// Every property goes through lower, so matching ignores case and a null field compares as
		// an empty string.
		String fingerprint = lower(Build.FINGERPRINT);
		String model = lower(Build.MODEL);
		String manufacturer = lower(Build.MANUFACTURER);
		String brand = lower(Build.BRAND);
		String device = lower(Build.DEVICE);
		String product = lower(Build.PRODUCT);
		String hardware = lower(Build.HARDWARE);
		// && binds tighter than ||, so test-keys counts only together with sdk in the fingerprint,
		// and a generic brand counts only together with a generic device.
		return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
				|| fingerprint.contains("vbox") || fingerprint.contains("test-keys") && fingerprint.contains("sdk")
				|| model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")
				|| model.contains("sdk_gphone")
				|| manufacturer.contains("genymotion")
				|| brand.startsWith("generic") && device.startsWith("generic")
				|| product.contains("sdk") || product.contains("vbox86") || product.contains("emulator")
				|| hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86");
	}

	private static String lower(String s) {
		// Locale.ROOT avoids locale-specific lowercasing, such as the Turkish dotless i.
		return s == null ? "" : s.toLowerCase(Locale.ROOT);
	}

	/** 没有距离传感器时返回true */
	public static boolean notHasProximitySensorManager(Context context) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sm == null || sm.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null;
	}

	/** 没有能拨号的应用时返回true */
	public static boolean checkCallPhone(Context context) {
		// The number only gives the dial intent a tel: URI; the intent is resolved, never started,
		// so nothing is dialed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"));
		return intent.resolveActivity(context.getPackageManager()) == null;
	}
}
