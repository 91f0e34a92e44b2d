/*
 * Bitmap helpers that share no state. blurBitmap shrinks an image to 40%, runs three
 * horizontal-then-vertical box-blur passes over its pixel array with boxBlur, and scales the
 * result back to the original size. zoomImg rescales with a matrix, and create2DCode renders a QR
 * code with ZXing into a black-and-white ARGB bitmap.
 */
package qtt.cellcom.com.cn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 模糊图片、缩放图片、生成二维码
 */
public class BlurBitmapUtil {

	/** 缩小后模糊再放大（半径1-25像素，按缩小后的图算） */
	public static Bitmap blurBitmap(Context context, Bitmap image, float blurRadius) {
		if (image == null) {
			return null;
		}
		// Math.max(1, ...) keeps tiny images at least one pixel on each side: a 1x1 image gives
		// round(0.4)=0, which is raised to 1.
		int width = Math.max(1, Math.round(image.getWidth() * 0.4f));
		int height = Math.max(1, Math.round(image.getHeight() * 0.4f));
		// copy yields a mutable ARGB_8888 bitmap, which the later setPixels call needs.
		Bitmap small = Bitmap.createScaledBitmap(image, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
		// The radius is clamped to 1..25 pixels of the shrunken image: 0.4 rounds to 0 and becomes
		// 1, and 40 becomes 25.
		int radius = Math.max(1, Math.min(25, Math.round(blurRadius)));
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		// three box-blur passes approximate a gaussian blur
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, width, height, radius, true);
			boxBlur(pixels, width, height, radius, false);
		}
		small.setPixels(pixels, 0, width, 0, 0, width, height);
		// Filtering on the way back up smooths the enlarged pixels.
		return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
	}

	/**
	 * Sliding-window box blur run in place along every row (horizontal) or every column. Each
	 * line's channels are copied out first, so writing results back doesn't disturb the window
	 * sums.
	 */
	private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		int[] a = new int[length], r = new int[length], g = new int[length], b = new int[length];
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int c = pixels[horizontal ? line * width + i : i * width + line];
				a[i] = Color.alpha(c);
				r[i] = Color.red(c);
				g[i] = Color.green(c);
				b[i] = Color.blue(c);
			}
			long sa = 0, sr = 0, sg = 0, sb = 0;
			int count = 0;
			// Seeds the window for position 0 with whichever indices in 0..radius exist: with
			// length 3 and radius 5 it holds all 3 pixels, so count is at least 1.
			for (int i = -radius; i <= radius; i++) {
				if (i >= 0 && i < length) {
					sa += a[i];
					sr += r[i];
					sg += g[i];
					sb += b[i];
					count++;
				}
			}
			// Each pixel gets the channel averages of its clamped window, and then the window
			// slides by dropping index i-radius and adding i+radius+1 when in range. For radius 1
			// and length 4, pixel 0 averages 0..1, pixel 1 averages 0..2 and pixel 2 averages
			// 1..3.
			for (int i = 0; i < length; i++) {
				pixels[horizontal ? line * width + i : i * width + line] =
						Color.argb((int) (sa / count), (int) (sr / count), (int) (sg / count), (int) (sb / count));
				int out = i - radius;
				if (out >= 0) {
					sa -= a[out];
					sr -= r[out];
					sg -= g[out];
					sb -= b[out];
					count--;
				}
				int in = i + radius + 1;
				if (in < length) {
					sa += a[in];
					sr += r[in];
					sg += g[in];
					sb += b[in];
					count++;
				}
			}
		}
	}

	/** 缩放到指定宽高 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		if (newWidth <= 0 || newHeight <= 0) {
			return bm;
		}
		Matrix matrix = new Matrix();
		// The scale factors are target over source: 200x100 to 100x100 gives 0.5 and 1.0.
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	/** 二维码图片；内容为空或尺寸不对时返回null */
	public static Bitmap create2DCode(String content, int width, int height) {
		if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
			return null;
		}
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// A margin of 1 keeps the quiet zone to one module instead of the encoder's larger
			// default.
			hints.put(EncodeHintType.MARGIN, 1);
			// The returned matrix is at least the requested size, so every (x, y) read below is in
			// range.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
