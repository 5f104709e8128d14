/*
 * Routes a MainActivity's need for coarse location access through the permissions.dispatcher
 * helpers. needsPermissionWithCheck runs the guarded action at once when access is already held.
 * Otherwise it shows a rationale or asks the system directly. onRequestPermissionsResult then maps
 * the system's answer onto needsPermission, permissionDenied or neverAskAgain. The rationale path
 * hands the activity a request object whose proceed re-asks with the same request code 0, and the
 * result handler acts on no other code.
 */
package com.selnolin.heheyu.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDSPERMISSION = 0;

  private static final String[] PERMISSION_NEEDSPERMISSION = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  private MainActivityPermissionsDispatcher() {
  }

  static void needsPermissionWithCheck(MainActivity target) {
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

  static void onRequestPermissionsResult(MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSION:
      // For apps targeting below API 23 the live permission check decides the outcome, and
      // grantResults is not consulted.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
        target.permissionDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needsPermission();
      } else {
        // A denial with no rationale to show is treated as the user having chosen not to be asked
        // again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
          target.neverAskAgain();
        } else {
            target.permissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class NeedsPermissionPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep the activity alive; if it is gone, proceed
     * and cancel do nothing.
     */
    private final WeakReference<MainActivity> weakTarget;

    private NeedsPermissionPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
