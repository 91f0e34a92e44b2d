/*
 * Runs startLocation on the activity only once fine location is granted.
 * startLocationWithPermissionCheck calls it at once if already granted, otherwise requests the
 * permission with code 13. onRequestPermissionsResult then calls startLocation on a grant, or
 * neverAskPermission when denied and no rationale may be shown.
 */
package qtt.cellcom.com.cn.activity.map;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class VenueMapActivityPermissionsDispatcher {
  private static final int REQUEST_STARTLOCATION = 13;

  private static final String[] PERMISSION_STARTLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private VenueMapActivityPermissionsDispatcher() {
  }

  static void startLocationWithPermissionCheck(VenueMapActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATION)) {
      target.startLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATION, REQUEST_STARTLOCATION);
    }
  }

  /**
   * Request codes other than 13 are ignored.
   */
  static void onRequestPermissionsResult(VenueMapActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startLocation();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATION)) {
          target.neverAskPermission();
          }
        }
      default:
      break;
    }
  }
}
