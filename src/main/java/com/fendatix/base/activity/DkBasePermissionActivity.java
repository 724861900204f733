package com.fendatix.base.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Activity that asks for runtime permissions one at a time and reports each answer to its
 * OnSinglePermissionRequestCallBack.
 */
public abstract class DkBasePermissionActivity extends DkBaseActivity {

  // Not 1: HomeActivity handles request code 1 itself.
  private static final int SINGLE_PERMISSION_REQUEST_CODE = 0x7b;

  public interface OnSinglePermissionRequestCallBack {
    void onPermissionAllowed(String permission);

    void onPermissionDenied(String permission);
  }

  private OnSinglePermissionRequestCallBack singlePermissionRequestCallBack;
  private boolean requestPending;

  protected void setSinglePermissionRequestCallBack(OnSinglePermissionRequestCallBack callBack) {
    this.singlePermissionRequestCallBack = callBack;
  }

  /**
   * True when the permission is already granted. Otherwise asks for it (showing tip first when
   * the user has refused it before) unless a request is already open, and returns false; the
   * answer goes to the callback.
   */
  protected boolean dealWithPermission(final String permission, String tip) {
    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
      return true;
    }
    if (requestPending) {
      return false;
    }
    requestPending = true;
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
      new MaterialDialog.Builder(this)
          .content(tip)
          .positiveText(android.R.string.ok)
          .cancelable(false)
          .onPositive((dialog, which) -> requestPermission(permission))
          .show();
    } else {
      requestPermission(permission);
    }
    return false;
  }

  private void requestPermission(String permission) {
    ActivityCompat.requestPermissions(this, new String[]{permission}, SINGLE_PERMISSION_REQUEST_CODE);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode != SINGLE_PERMISSION_REQUEST_CODE) {
      return;
    }
    requestPending = false;
    // An interrupted request comes back with no permissions.
    if (permissions.length == 0 || singlePermissionRequestCallBack == null) {
      return;
    }
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      singlePermissionRequestCallBack.onPermissionAllowed(permissions[0]);
    } else {
      singlePermissionRequestCallBack.onPermissionDenied(permissions[0]);
    }
  }
}
