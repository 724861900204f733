/*
 * Pairs a fixed string with a MaterialDialog single-button callback. When the button is pressed,
 * SplashActivity's confirmUpdate receives the stored text first, then the dialog and the
 * DialogAction the library reports. Both fields are final, so the text is fixed when the listener
 * is created.
 */
package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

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
   * @param activity SplashActivity
   * @param text String
   */
  private SplashDialogClickListener(final SplashActivity
                                          activity, final String
                                          text) {
    this.activity = activity;
    this.text = text;
  }

  /**
   * Each call returns a new listener. The text is stored as passed, null or empty included, and
   * reaches confirmUpdate unchanged.
   */
  public static MaterialDialog.SingleButtonCallback create(SplashActivity
                                      activity, String
                                      text){
    return (new SplashDialogClickListener(activity, text));
  }

  /**
   * Method obtain.
   * @param activity SplashActivity
   * @param text String
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final SplashActivity
                                          activity, final String
                                    text) {
    return (new SplashDialogClickListener(activity,
        text));
  }

  /**
   * Method onClick.
   * @param dialog MaterialDialog
   * @param which DialogAction
   */
  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    // The captured text goes before the dialog and the action in the argument list.
    this.activity.confirmUpdate(this.text,
        dialog, which);
  }
}
