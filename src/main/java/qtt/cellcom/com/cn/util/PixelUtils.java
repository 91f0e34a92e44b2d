/*
 * Converts dp to pixels using the system density, rounding half up: 10 dp at density 2.75 gives
 * 27.5 + 0.5, which is 28 px.
 */
package qtt.cellcom.com.cn.util;

import android.content.res.Resources;

/**
 * dp与px换算（按系统屏幕密度）
 */
public class PixelUtils {

	public static int dp2px(float dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
