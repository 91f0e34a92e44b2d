/*
 * Runs the photo-pick and camera actions of PersonalInformationActivity behind runtime permission
 * checks. Each action runs at once if its permission is already held; otherwise the permission is
 * requested with its own request code. The activity must forward its permission result to
 * onRequestPermissionsResult here, which matches the code back to the action or to a denial
 * callback.
 */
package qtt.cellcom.com.cn.activity.grzx.grxx;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PersonalInformationActivityPermissionsDispatcher {
    /**
     * Codes 4 and 5 must not clash with other request codes the activity handles, or results would
     * be routed wrongly.
     */
    private static final int REQUEST_SELECTPHOTOS = 4;
    private static final int REQUEST_TAKEPHOTOS = 5;

    private static final String[] PERMISSION_SELECTPHOTOS =
            new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_TAKEPHOTOS =
            new String[]{"android.permission.CAMERA"};

    private PersonalInformationActivityPermissionsDispatcher() {
    }

    static void selectPhotosWithPermissionCheck(PersonalInformationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTOS)) {
            target.selectPhotos();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTOS, REQUEST_SELECTPHOTOS);
        }
    }

    static void takePhotosWithPermissionCheck(PersonalInformationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
            target.takePhotos();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
        }
    }

    static void onRequestPermissionsResult(PersonalInformationActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECTPHOTOS:
                // verifyPermissions checks the grant results; when they are denied and no
                // rationale should be shown, the user chose "don't ask again" and the never-ask
                // callback runs. A storage denial with a rationale pending does nothing, while the
                // camera case calls deniedPermission.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPhotos();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPHOTOS)) {
                        target.neverAskStoragePermission();
                    }
                }
                break;
            case REQUEST_TAKEPHOTOS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhotos();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTOS)) {
                        target.neverAskCameraPermission();
                    } else {
                        target.deniedPermission();
                    }
                }
                break;
            // Any other request code is ignored.
            default:
                break;
        }
    }
}
