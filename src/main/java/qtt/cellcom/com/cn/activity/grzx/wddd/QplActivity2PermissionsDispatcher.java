/*
 * Runs QplActivity2's photo-selecting and photo-taking actions behind runtime permission checks.
 * If the permission is already held, the action runs at once. Otherwise a request is made with the
 * action's own request code. The activity must forward its onRequestPermissionsResult here so the
 * code maps back to the action.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class QplActivity2PermissionsDispatcher {
	/**
	 * These two codes tell the requests apart in onRequestPermissionsResult, so other requests in
	 * QplActivity2 must use different codes.
	 */
	private static final int REQUEST_SELECTPHOTOS = 9;

	private static final int REQUEST_TAKEPHOTOS = 10;

	private static final String[] PERMISSION_SELECTPHOTOS = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

	private static final String[] PERMISSION_TAKEPHOTOS = new String[] {"android.permission.CAMERA"};

	private QplActivity2PermissionsDispatcher() {
	}

	static void selectPhotosWithPermissionCheck(QplActivity2 target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTOS)) {
			target.selectPhotos();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTOS, REQUEST_SELECTPHOTOS);
		}
	}

	static void takePhotosWithPermissionCheck(QplActivity2 target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
			target.takePhotos();
		} else {
			ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
		}
	}

	static void onRequestPermissionsResult(QplActivity2 target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_SELECTPHOTOS:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.selectPhotos();
			} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPHOTOS)) {
				target.neverAskStoragePermission();
			}
			break;
		case REQUEST_TAKEPHOTOS:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.takePhotos();
			} else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
				target.neverAskCameraPermission();
			}
			break;
		default:
			break;
		}
	}
}
