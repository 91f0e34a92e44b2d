/*
 * Shows Android toasts: short ones by default, long ones through show1, and short centred ones
 * through centerShow. Every entry point returns without showing anything when the context is null
 * or the message is null or empty. The singleton exists only for show(String), which borrows the
 * application-wide context held in MyApplication.CONTEXT and does nothing while that field is
 * still null.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import qtt.cellcom.com.cn.activity.MyApplication;

/**
 * Toast提示
 */
public class ToastUtils {

	private static ToastUtils instance;

	private ToastUtils() {
	}

	/** 用应用的Context弹提示 */
	public static synchronized ToastUtils getInsance() {
		if (instance == null) {
			instance = new ToastUtils();
		}
		return instance;
	}

	public void show(String msg) {
		if (MyApplication.CONTEXT != null) {
			show(MyApplication.CONTEXT, msg);
		}
	}

	public static void show(Context context, String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show1(Context context, String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		// The same guard as show(Context, String), but LENGTH_LONG keeps the toast on screen
		// longer.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShort(Context context, String msg) {
		show(context, msg);
	}

	/** 屏幕中间显示 */
	public static void centerShow(Context context, String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// A Gravity.CENTER setting with zero x and y offsets overrides the toast's default
		// position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
