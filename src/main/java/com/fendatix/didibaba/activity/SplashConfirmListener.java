package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that passes the dialog and pressed action to SplashActivity.exitOnCancel.
 */
final class SplashConfirmListener
    implements MaterialDialog.SingleButtonCallback {

  /**
   * SplashActivity.
   */
  private final SplashActivity activity;

  /**
   * Constructor for SplashConfirmListener.
   * @param activity SplashActivity
   */
  private SplashConfirmListener(final SplashActivity
      activity) {
    // Holds the activity strongly while the dialog keeps this callback.
    this.activity = activity;
  }

  public static MaterialDialog.SingleButtonCallback create(SplashActivity
      activity){
    return (new SplashConfirmListener(activity));
  }

  /**
   * Method obtain.
   * @param activity SplashActivity
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final SplashActivity
      activity) {
    return (new SplashConfirmListener(activity));
  }

  /**
   * Method onClick.
   * @param dialog MaterialDialog
   * @param which DialogAction
   */
  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    // The action is passed on, so the activity can tell which button fired.
    this.activity.exitOnCancel(dialog, which);
  }
}
