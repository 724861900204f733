package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that passes the dialog and the pressed action to
 * HomeActivity.requestLocationPermission.
 */
final class HomeDialogClickListener
        implements MaterialDialog.SingleButtonCallback {

  /**
   * HomeActivity.
   */
  private final HomeActivity activity;

  /**
   * Constructor for HomeDialogClickListener.
   * @param paramHomeActivity HomeActivity
   */
  private HomeDialogClickListener(final HomeActivity paramHomeActivity) {
    this.activity = paramHomeActivity;
  }

  public static MaterialDialog.SingleButtonCallback create(HomeActivity paramHomeActivity){
    return (new HomeDialogClickListener(paramHomeActivity));
  }

  /**
   * Method obtain.
   * @param paramHomeActivity HomeActivity
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final HomeActivity paramHomeActivity) {
    return (new HomeDialogClickListener(paramHomeActivity));
  }

  /**
   * Method onClick.
   * @param paramMaterialDialog MaterialDialog
   * @param paramDialogAction DialogAction
   */
  @Override
  public void onClick(MaterialDialog paramMaterialDialog, DialogAction paramDialogAction) {
    // The action is passed on, so the activity can tell which button fired when one callback
    // serves several buttons.
    this.activity.requestLocationPermission(paramMaterialDialog,
        paramDialogAction);
  }
}
