/*
 * Handles avatar results for one Activity. Camera or gallery results go to a 1:1, 480×480 system
 * crop that writes to a fixed cache file. The crop result is decoded, saved as a new timestamped
 * JPEG and returned. fileName holds the last saved path and stays null until a crop succeeds, so
 * getFileName is meaningful only after onActivityResult has returned a Bitmap. Files live in the
 * external cache dir, or the internal one when that is unavailable.
 */
package qtt.cellcom.com.cn.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像选取结果处理：相册或拍照的结果送去裁剪，裁剪结果存成文件并返回图片
 */
public class PictureCutView_Share {

	public static final int REQUEST_CAMERA = 0x701;
	public static final int REQUEST_GALLERY = 0x702;
	public static final int REQUEST_CROP = 0x703;
	private static final int SIZE = 480;

	private final Activity activity;
	private String fileName;

	public PictureCutView_Share(Activity activity) {
		this.activity = activity;
	}

	private File cameraFile() {
		return new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "head_camera.jpg");
	}

	private File cropFile() {
		return new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "head_crop.jpg");
	}

	/** 7.0起文件交给别的应用须用FileProvider的content地址 */
	private Uri uriOf(File file) {
		// The authority must match a FileProvider declared for the app, and the file must lie
		// under that provider's configured paths, or getUriForFile throws.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, "com.torbedex.sport.fileprovider", file) : Uri.fromFile(file);
	}

	/**
	 * 只处理本类的请求码：拍照/相册结果转去裁剪（返回null），裁剪结果保存到文件并返回；
	 * 其他请求码或取消时返回null
	 */
	public Bitmap onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) throws Exception {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		if (requestCode == REQUEST_CAMERA) {
			// Reads the fixed head_camera.jpg, so the capture must already have been written
			// there.
			PhotoUtils.cropImageUri(activity, uriOf(cameraFile()), uriOf(cropFile()), 1, 1, SIZE, SIZE, REQUEST_CROP);
			return null;
		}
		if (requestCode == REQUEST_GALLERY) {
			if (data == null || data.getData() == null) {
				return null;
			}
			PhotoUtils.cropImageUri(activity, data.getData(), uriOf(cropFile()), 1, 1, SIZE, SIZE, REQUEST_CROP);
			return null;
		}
		if (requestCode == REQUEST_CROP) {
			Bitmap bitmap = null;
			// A Bitmap in the "data" extra is used when present; otherwise the image is read back
			// from head_crop.jpg.
			if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
				bitmap = (Bitmap) data.getParcelableExtra("data");
			}
			if (bitmap == null) {
				bitmap = PhotoUtils.getBitmapFromUri(Uri.fromFile(cropFile()), activity);
			}
			if (bitmap == null) {
				return null;
			}
			// Each crop gets a new timestamped name, so earlier saves are not overwritten. Write
			// errors propagate to the caller.
			File out = new File(cropFile().getParentFile(), "head_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream fos = new FileOutputStream(out);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} finally {
				fos.close();
			}
			fileName = out.getAbsolutePath();
			return bitmap;
		}
		return null;
	}

	/** 最近一次裁剪结果的文件路径 */
	public String getFileName() {
		return fileName;
	}
}
