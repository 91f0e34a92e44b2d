/*
 * Checks and requests READ_PHONE_STATE for StadiumNoOrderNoActivityTow, calling its
 * readPhoneStatePermission right away when the permission is already held, or later from the
 * permission result once every result is granted. The activity has to forward its
 * onRequestPermissionsResult here, and request code 11 links the request to its result.
 */
package qtt.cellcom.com.cn.activity.stadium.newflow;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StadiumNoOrderNoActivityTowPermissionsDispatcher {
    private static final int REQUEST_READPHONESTATEPERMISSION = 11;

    private static final String[] PERMISSION_READPHONESTATEPERMISSION = new String[] {"android.permission.READ_PHONE_STATE"};

    private StadiumNoOrderNoActivityTowPermissionsDispatcher() { }

    static void readPhoneStatePermissionWithPermissionCheck(StadiumNoOrderNoActivityTow target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READPHONESTATEPERMISSION)) {
            target.readPhoneStatePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_READPHONESTATEPERMISSION, REQUEST_READPHONESTATEPERMISSION);
        }
    }

    /**
     * Other request codes are ignored, and a denial ends without any call back to the activity.
     */
    static void onRequestPermissionsResult(StadiumNoOrderNoActivityTow target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READPHONESTATEPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.readPhoneStatePermission();
                }
                break;
            default:
                break;
        }
    }
}
