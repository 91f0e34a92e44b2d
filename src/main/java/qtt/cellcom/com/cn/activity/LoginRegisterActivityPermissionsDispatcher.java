/*
 * Permission-result hook for LoginRegisterActivity that ignores every request code and calls
 * nothing.
 */
package qtt.cellcom.com.cn.activity;

import androidx.annotation.NonNull;

final class LoginRegisterActivityPermissionsDispatcher {
  private LoginRegisterActivityPermissionsDispatcher() {
  }

  static void onRequestPermissionsResult(@NonNull LoginRegisterActivity target, int requestCode,
      @NonNull int[] grantResults) {
  }
}
