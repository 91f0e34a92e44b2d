package qtt.cellcom.com.cn.widget.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** Bitmap helpers. */
public class BitmapUtils {

	private BitmapUtils() {
	}

	/** Decodes a base64 picture (without the "data:...;base64," prefix); null if it is not one. */
	public static Bitmap base64ToBitmap(String base64Data) {
		if (base64Data == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
