/*
 * Status bar helpers for an Activity's window: a transparent edge-to-edge bar, a solid colour,
 * dark icons, and whether the content root leaves room for the bar. setTranslucentStatus replaces
 * every system UI flag, so setStatusBarDarkTheme must run after it for dark icons to stay.
 */
package qtt.cellcom.com.cn.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：沉浸、颜色、深色字
 */
public class StatusBarUtil {

	/** 根布局是否为状态栏留出空间 */
	public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		if (content != null && content.getChildCount() > 0) {
			// The first child of android.R.id.content is the layout passed to setContentView.
			View root = content.getChildAt(0);
			root.setFitsSystemWindows(fitSystemWindows);
		}
	}

	/** 透明状态栏，内容延伸到状态栏下 */
	public static void setTranslucentStatus(Activity activity) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.setStatusBarColor(Color.TRANSPARENT);
	}

	public static void setStatusBarColor(Activity activity, int colorId) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// colorId goes straight to setStatusBarColor, so it must be a colour value, not a resource
		// id.
		window.setStatusBarColor(colorId);
	}

	/** dark为true时状态栏用深色字；设置成功返回true */
	public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
		View decor = activity.getWindow().getDecorView();
		// Only the light-status-bar bit changes; other flags such as fullscreen layout are kept.
		int flags = decor.getSystemUiVisibility();
		if (dark) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
		return true;
	}
}
