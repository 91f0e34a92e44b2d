package qtt.cellcom.com.cn.widget.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the sign-in photo of an order: opens the phone's camera, saves the picture to a file and
 * broadcasts its path (extra "data") to the order detail screen, which submits the sign-in.
 * Cancelling sends nothing.
 */
public class CameraActivity extends Activity {

	/** The action the order detail screen listens on. */
	private static final String ACTION_PHOTO_TAKEN = "qtt.cellcom.com.cn.activity.grzx.wddd.AllographOrderDetailActivity";

	private static final int REQUEST_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Object picture = data.getExtras().get("data");
			if (picture instanceof Bitmap) {
				String path = save((Bitmap) picture);
				if (path != null) {
					Intent intent = new Intent(ACTION_PHOTO_TAKEN);
					intent.setPackage(getPackageName());
					intent.putExtra("data", path);
					sendBroadcast(intent);
				}
			}
		}
		finish();
	}

	private String save(Bitmap bitmap) {
		File file = new File(getCacheDir(), "sign_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}
}
