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
   * @param paramSplashActivity SplashActivity
   */
  private SplashConfirmListener(final SplashActivity
      paramSplashActivity) {
    // Holds the activity strongly while the dialog keeps this callback.
    this.activity = paramSplashActivity;
  }

  public static MaterialDialog.SingleButtonCallback create(SplashActivity
      paramSplashActivity){
    return (new SplashConfirmListener(paramSplashActivity));
  }

  /**
   * Method obtain.
   * @param paramSplashActivity SplashActivity
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final SplashActivity
      paramSplashActivity) {
    return (new SplashConfirmListener(paramSplashActivity));
  }

  /**
   * Method onClick.
   * @param paramMaterialDialog MaterialDialog
   * @param paramDialogAction DialogAction
   */
  @Override
  public void onClick(MaterialDialog paramMaterialDialog, DialogAction paramDialogAction) {
    // The action is passed on, so the activity can tell which button fired.
    this.activity.exitOnCancel(paramMaterialDialog, paramDialogAction);
  }
}
