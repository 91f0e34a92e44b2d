/*
 * Static helpers that convert dp to pixels, read the screen size from the display metrics, return
 * the package name through the application context, and hash text to lowercase hex MD5.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;

import java.security.MessageDigest;

import qtt.cellcom.com.cn.activity.MyApplication;

/**
 * 屏幕尺寸、dp换算、MD5、包名
 */
public class ContextUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeith(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getPackageName() {
		return MyApplication.CONTEXT.getPackageName();
	}

	/** 32位小写MD5 */
	public static String encodeMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff and %02x gives two digits per byte, so the 16-byte digest
				// always becomes 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
