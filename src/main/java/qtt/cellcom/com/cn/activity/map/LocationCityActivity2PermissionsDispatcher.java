/*
 * Runs LocationCityActivity2.checkLocation only once fine and coarse location are granted. If they
 * are already held it runs at once; otherwise it asks the system, and the activity must pass the
 * answer to onRequestPermissionsResult.
 */
package qtt.cellcom.com.cn.activity.map;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationCityActivity2PermissionsDispatcher {
    private LocationCityActivity2PermissionsDispatcher() {
    }

    /**
     * The same code goes out with the request and is matched in the result switch, so results with
     * any other code are ignored.
     */
    private static final int REQUEST_CHECKLOCATION = 0;

    private static final String[] PERMISSION_CHECKLOCATION = { "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION" };

    static void checkLocationWithPermissionCheck(LocationCityActivity2 target) {
        String[] PERMISSIONS = PERMISSION_CHECKLOCATION;

        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.checkLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CHECKLOCATION);
        }
    }

    static void onRequestPermissionsResult(LocationCityActivity2 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKLOCATION)) {
                    target.neverAskPermission();
                }
                break;
            default:
                break;
        }
    }
}
