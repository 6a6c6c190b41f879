// Stand-in for the runtime-permission helper library com.tools.permissions.library (not served
// by any registry): requests and checks permissions through AndroidX and hands a request's result
// to the activity's DOPermissionsCallbacks.
package com.tools.permissions.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class DOPermissions {

  /** Implemented by the activity that passes its request results to onRequestPermissionsResult. */
  public interface DOPermissionsCallbacks {
    /** Some of the requested permissions were denied; denied lists them. */
    void onPermissionsDenied(int requestCode, List<String> denied);

    /** Every requested permission was granted; granted lists them. */
    void onPermissionsGranted(int requestCode, List<String> granted);
  }

  private static final DOPermissions INSTANCE = new DOPermissions();

  public static DOPermissions getInstance() {
    return INSTANCE;
  }

  /** Requests perms; the result comes back to the activity's onRequestPermissionsResult. */
  public void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
    ActivityCompat.requestPermissions(activity, perms, requestCode);
  }

  /** True when every one of perms is granted. */
  public boolean hasPermissions(Context context, String... perms) {
    for (String perm : perms) {
      if (!hasPermission(context, perm)) {
        return false;
      }
    }
    return true;
  }

  public boolean hasPermission(Context context, String perm) {
    return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Sorts a request's results and calls the receiver's onPermissionsGranted when all were granted,
   * else its onPermissionsDenied. An empty result (an interrupted request) counts as denied.
   */
  public void onRequestPermissionsResult(Object receiver, int requestCode, String[] perms, int[] results) {
    List<String> granted = new ArrayList<>();
    List<String> denied = new ArrayList<>();
    for (int i = 0; i < perms.length; i++) {
      if (results[i] == PackageManager.PERMISSION_GRANTED) {
        granted.add(perms[i]);
      } else {
        denied.add(perms[i]);
      }
    }
    if (!(receiver instanceof DOPermissionsCallbacks)) {
      return;
    }
    DOPermissionsCallbacks callbacks = (DOPermissionsCallbacks) receiver;
    if (denied.isEmpty() && !granted.isEmpty()) {
      callbacks.onPermissionsGranted(requestCode, granted);
    } else {
      callbacks.onPermissionsDenied(requestCode, denied);
    }
  }
}
