/*
 * Sends each camera-and-storage permission request from VerifiedActivity to the matching annotated
 * method there. needsPermissionWithCheck runs the picker when both permissions are already held.
 * Otherwise it shows the activity's rationale dialog with a request object, or asks the system
 * directly under request code 2. The answer must be forwarded back by the activity to
 * onRequestPermissionsResult, which then calls needsPermission, permissionDenied or neverAskAgain.
 */
package com.selnolin.heheyu.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VerifiedActivityPermissionsDispatcher {
  private static final String[] PERMISSION_NEEDSPERMISSION = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Results under any other request code are ignored by onRequestPermissionsResult.
   */
  private static final int REQUEST_NEEDSPERMISSION = 2;

  private VerifiedActivityPermissionsDispatcher() {
  }

  static void needsPermissionWithCheck(VerifiedActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
      target.needsPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
        target.showRationale(new NeedsPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(VerifiedActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSION:
        // When the app targets an SDK below 23, a permission that is still missing counts as
        // denied before the grant array is checked.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
          target.permissionDenied();
        } else {
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.needsPermission();
          } else {
            // A refusal that the system no longer offers a rationale for is treated as
            // never-ask-again.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
              target.neverAskAgain();
            } else {
              target.permissionDenied();
            }
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class NeedsPermissionPermissionRequest implements PermissionRequest {
    /**
     * The weak reference keeps a pending dialog from holding the activity; if the activity is
     * gone, proceed and cancel do nothing.
     */
    private final WeakReference<VerifiedActivity> weakTarget;

    private NeedsPermissionPermissionRequest(VerifiedActivity target) {
      this.weakTarget = new WeakReference<VerifiedActivity>(target);
    }

    @Override
    public void proceed() {
      VerifiedActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }

    @Override
    public void cancel() {
      VerifiedActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
