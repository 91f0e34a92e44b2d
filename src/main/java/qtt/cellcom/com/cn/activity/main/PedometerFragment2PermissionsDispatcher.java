/*
 * Routes the fine location permission check for PedometerFragment2's initData, with request code 3
 * linking each request to its result.
 */
package qtt.cellcom.com.cn.activity.main;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class PedometerFragment2PermissionsDispatcher {
  private static final int REQUEST_INITDATA = 3;

  private static final String[] PERMISSION_INITDATA = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private PedometerFragment2PermissionsDispatcher() {
  }

  /**
   * Runs initData at once when the permission is held; otherwise asks for it, and the answer
   * arrives through onRequestPermissionsResult.
   */
  static void initDataWithPermissionCheck(PedometerFragment2 target) {
    FragmentActivity requireActivity = target.requireActivity();
    String[] permissions = PERMISSION_INITDATA;
    if (PermissionUtils.hasSelfPermissions(requireActivity, permissions)) {
      target.initData();
    } else {
      target.requestPermissions(permissions, REQUEST_INITDATA);
    }
  }

  static void onRequestPermissionsResult(PedometerFragment2 target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITDATA:
        // A grant runs initData. A denial with the rationale no longer allowed (don't ask again)
        // shows the settings dialog. A plain denial does nothing.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initData();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITDATA)) {
       target.neverAskPermission();
        }
        break;
      default:
        break;
    }
  }
}
