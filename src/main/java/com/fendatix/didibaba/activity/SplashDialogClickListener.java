package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that passes the text given at creation to SplashActivity.confirmUpdate,
 * along with the dialog and pressed action.
 */
final class SplashDialogClickListener
    implements MaterialDialog.SingleButtonCallback {

  /**
   * SplashActivity.
   */
  private final SplashActivity activity;

  /**
   * String.
   */
  private final String text;

  /**
   * Constructor for SplashDialogClickListener.
   * @param paramSplashActivity SplashActivity
   * @param paramString String
   */
  private SplashDialogClickListener(final SplashActivity
                                          paramSplashActivity, final String
                                          paramString) {
    this.activity = paramSplashActivity;
    // The text is fixed when the listener is built. Each dialog needs its own listener if the text
    // differs.
    this.text = paramString;
  }

  public static MaterialDialog.SingleButtonCallback create(SplashActivity
                                      paramSplashActivity, String
                                      paramString){
    return (new SplashDialogClickListener(paramSplashActivity, paramString));
  }

  /**
   * Method obtain.
   * @param paramSplashActivity SplashActivity
   * @param paramString String
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final SplashActivity
                                          paramSplashActivity, final String
                                    paramString) {
    return (new SplashDialogClickListener(paramSplashActivity,
        paramString));
  }

  /**
   * Method onClick.
   * @param paramMaterialDialog MaterialDialog
   * @param paramDialogAction DialogAction
   */
  @Override
  public void onClick(MaterialDialog paramMaterialDialog, DialogAction paramDialogAction) {
    // The argument order differs from the constructor: text first, then dialog and action.
    this.activity.confirmUpdate(this.text,
        paramMaterialDialog, paramDialogAction);
  }
}
