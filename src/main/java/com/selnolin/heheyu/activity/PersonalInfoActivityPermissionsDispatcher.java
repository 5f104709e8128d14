/*
 * Runs the camera and external-storage permission flow for PersonalInfoActivity and reports the
 * result through the activity's callbacks. needsPermissionWithCheck does one of three things:
 * calls needsPermission at once, asks the activity to show a rationale, or requests both
 * permissions. The activity must pass its permission result on to onRequestPermissionsResult,
 * which maps it to needsPermission, permissionDenied or neverAskAgain.
 */
package com.selnolin.heheyu.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PersonalInfoActivityPermissionsDispatcher {
    
  /**
   * This code is matched in onRequestPermissionsResult; results carrying any other code are
   * ignored.
   */
  private static final int REQUEST_NEEDSPERMISSION = 1;
    
  private static final String[] PERMISSION_NEEDSPERMISSION = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    
  private PersonalInfoActivityPermissionsDispatcher() {
  } 
    
  static void needsPermissionWithCheck(PersonalInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION)) {
      target.needsPermission();
    } else {	
      // On the rationale path, the system request waits until the activity calls proceed on the
      // request object.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION)) {
        target.showRationale(new NeedsPermissionPermissionRequest(target));
      } else {	
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
      }
    }
  } 
    
  static void onRequestPermissionsResult(PersonalInfoActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSION:
      // Below target SDK 23 the grant array isn't used, so the actual permission state decides the
      // outcome.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION))
      {
        target.permissionDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needsPermission();
      } else {
        // After a denial, if no rationale should be shown, the user has chosen not to be asked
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
     * Weak, so a pending rationale doesn't keep a finished activity alive; both methods do nothing
     * once the activity is gone.
     */
    private final WeakReference<PersonalInfoActivity> weakTarget;
    
    private NeedsPermissionPermissionRequest(PersonalInfoActivity target) {
      this.weakTarget = new WeakReference<PersonalInfoActivity>(target);
    }
    
    @Override  
    public void proceed() {
      PersonalInfoActivity target = weakTarget.get();
      if (target == null) return;				
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION, REQUEST_NEEDSPERMISSION);
    }
    
    @Override  
    public void cancel() {
      PersonalInfoActivity target = weakTarget.get();
      if (target == null) return;				
      target.permissionDenied();
    }
  }
}
