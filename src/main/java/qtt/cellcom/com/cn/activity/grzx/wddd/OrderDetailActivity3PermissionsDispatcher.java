/*
 * Runs OrderDetailActivity3's phone-state and order-sign actions only once their permission is
 * held. Each WithPermissionCheck method calls the action at once if it is granted; otherwise it
 * asks the system with its own request code. The activity must forward its
 * onRequestPermissionsResult here, and the action then runs only if the results show the grant; a
 * denial calls nothing.
 */
package qtt.cellcom.com.cn.activity.grzx.wddd;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class OrderDetailActivity3PermissionsDispatcher {
  private static final String[] PERMISSION_READPHONESTATEPERMISSION = new String[] {"android.permission.READ_PHONE_STATE"};

  /**
   * Codes 0 and 1 tell the two requests apart in onRequestPermissionsResult and must stay
   * distinct.
   */
  private static final int REQUEST_READPHONESTATEPERMISSION = 0;

  private static final String[] PERMISSION_ORDERSIGN = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_ORDERSIGN = 1;

  private OrderDetailActivity3PermissionsDispatcher() {
  }

  static void readPhoneStatePermissionWithPermissionCheck(@NonNull OrderDetailActivity3 target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_READPHONESTATEPERMISSION)) {
      target.readPhoneStatePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_READPHONESTATEPERMISSION, REQUEST_READPHONESTATEPERMISSION);
    }
  }

  static void orderSignWithPermissionCheck(@NonNull OrderDetailActivity3 target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ORDERSIGN)) {
      target.orderSign();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ORDERSIGN, REQUEST_ORDERSIGN);
    }
  }

  static void onRequestPermissionsResult(@NonNull OrderDetailActivity3 target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_READPHONESTATEPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.readPhoneStatePermission();
      }
      break;
      case REQUEST_ORDERSIGN:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.orderSign();
      }
      break;
      // Request codes not issued here, such as other requests of the activity, are ignored.
      default:
      break;
    }
  }
}
