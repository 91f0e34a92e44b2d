/*
 * Guards the READ_PHONE_STATE permission for PublicStadiumOrderActivity. The check method runs the
 * activity's readPhoneStatePermission at once if the permission is held, and otherwise requests it
 * under code 8. The activity must pass its permission result to onRequestPermissionsResult.
 */
package qtt.cellcom.com.cn.activity.stadium;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PublicStadiumOrderActivityPermissionsDispatcher {
  private static final int REQUEST_READPHONESTATEPERMISSION = 8;
  private static final String[] PERMISSION_READPHONESTATEPERMISSION = new String[]{"android.permission.READ_PHONE_STATE"};

  private PublicStadiumOrderActivityPermissionsDispatcher() {
  }

  static void readPhoneStatePermissionWithPermissionCheck(PublicStadiumOrderActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READPHONESTATEPERMISSION)) {
      target.readPhoneStatePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_READPHONESTATEPERMISSION, REQUEST_READPHONESTATEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(PublicStadiumOrderActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_READPHONESTATEPERMISSION:
      // A denial or an unrelated request code does nothing.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.readPhoneStatePermission();
      }
      break;
      default:
      break;
    }
  }
}
