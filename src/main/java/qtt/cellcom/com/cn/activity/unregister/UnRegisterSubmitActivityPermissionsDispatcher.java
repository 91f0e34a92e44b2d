/*
 * Runs takePhotos only once the camera permission is held. takePhotosWithPermissionCheck calls it
 * at once when the permission is granted and otherwise requests it under code 12.
 * onRequestPermissionsResult calls takePhotos when that request comes back with every result
 * granted; a denial does nothing.
 */
package qtt.cellcom.com.cn.activity.unregister;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UnRegisterSubmitActivityPermissionsDispatcher {
  private static final String[] PERMISSION_TAKEPHOTOS = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_TAKEPHOTOS = 12;

  private UnRegisterSubmitActivityPermissionsDispatcher() {
  }

  static void takePhotosWithPermissionCheck(@NonNull UnRegisterSubmitActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
      target.takePhotos();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
    }
  }

  static void onRequestPermissionsResult(@NonNull UnRegisterSubmitActivity target,
      int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKEPHOTOS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takePhotos();
      }
      break;
  default:
    break;
}
  }
}
