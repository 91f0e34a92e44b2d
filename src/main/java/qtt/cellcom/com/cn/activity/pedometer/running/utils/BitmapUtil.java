/*
 * Holds the map marker icons shared by the track-drawing code, and writes a bitmap to the public
 * Pictures folder as a PNG. init must run before the icons are used, and clear releases their
 * bitmaps afterwards.
 */
package qtt.cellcom.com.cn.activity.pedometer.running.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.torbedex.sport.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtil {

	public static BitmapDescriptor bmArrowPoint;
	public static BitmapDescriptor bmStart;
	public static BitmapDescriptor bmEnd;
	
	public static void init() {
		// 初始化定位点
		bmArrowPoint = BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher);
		bmStart = BitmapDescriptorFactory.fromResource(R.drawable.map_start);
		bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.map_end);
	}
	
	/**
	 * 回收bitmapDescriptor所引用的Bitmap资源
	 */
	public static void clear() {
		// Each field is null until init has run, so calling clear first throws a
		// NullPointerException.
		bmArrowPoint.recycle();
		bmStart.recycle();
		bmEnd.recycle();
	}
	public static void saveBitmap(Bitmap bitmap) {
		File f;
		OutputStream fOut = null;
		try {
			File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			f = new File(externalStoragePublicDirectory.getAbsolutePath()+ "/shareBitmap.png");
			// Deleting the old file means each call replaces the one fixed file shareBitmap.png.
			if (f.exists()) {
				f.delete();
			}
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (Exception e) {
			// Failures are only printed, so the caller gets no sign that the save failed.
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed here whether or not compress succeeded.
			if (fOut != null) {
				try {
					fOut.flush();
					fOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
