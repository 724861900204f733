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
   * @param activity HomeActivity
   */
  private HomeDialogClickListener(final HomeActivity activity) {
    this.activity = activity;
  }

  public static MaterialDialog.SingleButtonCallback create(HomeActivity activity){
    return (new HomeDialogClickListener(activity));
  }

  /**
   * Method obtain.
   * @param activity HomeActivity
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final HomeActivity activity) {
    return (new HomeDialogClickListener(activity));
  }

  /**
   * Method onClick.
   * @param dialog MaterialDialog
   * @param which DialogAction
   */
  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    // The action is passed on, so the activity can tell which button fired when one callback
    // serves several buttons.
    this.activity.requestLocationPermission(dialog,
        which);
  }
}
