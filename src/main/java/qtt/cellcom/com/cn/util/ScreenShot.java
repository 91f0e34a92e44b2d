/*
 * Draws a View into a white-backed ARGB Bitmap and stacks two Bitmaps vertically for sharing.
 */
package qtt.cellcom.com.cn.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 截取View为图片、拼接图片（分享用）
 */
public class ScreenShot {

	/** 把View按当前大小画到一张图上 */
	public static Bitmap screenshot(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0) {
			// A View not yet laid out has zero size. Measuring it unconstrained and laying it out
			// at that size gives it one, with a floor of 1 because createBitmap rejects zero.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			width = Math.max(view.getMeasuredWidth(), 1);
			height = Math.max(view.getMeasuredHeight(), 1);
			view.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	/** 上下拼接：first在上，second在下 */
	public static Bitmap mergeBitmap(Bitmap first, Bitmap second) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		// The narrower image leaves white on its right. If one input is null the other is returned
		// as is, and two nulls give null.
		int width = Math.max(first.getWidth(), second.getWidth());
		Bitmap result = Bitmap.createBitmap(width, first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(first, 0, 0, null);
		canvas.drawBitmap(second, 0, first.getHeight(), null);
		return result;
	}
}
