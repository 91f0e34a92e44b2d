/*
 * Runs ProblemFeedbackActivity's photo-picking and camera actions behind Android runtime
 * permission checks. Each entry point calls the action straight away when the permission is
 * already held. Otherwise it asks for the permission with its own request code. The activity has
 * to pass its onRequestPermissionsResult callback into this class, which maps the code back to the
 * action on grant or to a denial handler otherwise.
 */
package qtt.cellcom.com.cn.activity.more;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ProblemFeedbackActivityPermissionsDispatcher {
    /**
     * The request codes 6 and 7 tell the two flows apart in onRequestPermissionsResult, so they
     * must stay distinct.
     */
    private static final int REQUEST_SELECTPHOTOS = 6;

    private static final String[] PERMISSION_SELECTPHOTOS = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_TAKEPHOTOS = 7;

    private static final String[] PERMISSION_TAKEPHOTOS = new String[]{"android.permission.CAMERA"};

    private ProblemFeedbackActivityPermissionsDispatcher() {
    }

    /**
     * Storage read permission gates selectPhotos. Without it, the activity's result callback
     * decides what happens next.
     */
    static void selectPhotosWithPermissionCheck(ProblemFeedbackActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTOS)) {
            target.selectPhotos();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTOS, REQUEST_SELECTPHOTOS);
        }
    }

    static void takePhotosWithPermissionCheck(ProblemFeedbackActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOS)) {
            target.takePhotos();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOS, REQUEST_TAKEPHOTOS);
        }
    }

    /**
     * Only requestCode and grantResults are used. The permission names come from this class's own
     * arrays, matched by code.
     */
    static void onRequestPermissionsResult(ProblemFeedbackActivity target, int requestCode, int[] grantResults) {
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
                } else {
                    target.deniedPermission();
                }
                break;
            // Request codes this class did not issue are ignored.
            default:
                break;
        }
    }
}
