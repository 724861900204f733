/*
 * Forwards a press on a MaterialDialog button to the owning AdMainActivity's onReLoginConfirmed,
 * passing the dialog and the pressed action. Whichever button the caller registers it on triggers
 * that call. The listener keeps no state beyond the activity reference and decides nothing itself.
 */
package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class AdMainCancelListener implements MaterialDialog.SingleButtonCallback {

  /**
   * AdMainActivity.
   */
  private final AdMainActivity activity;

  /**
   * Constructor for AdMainCancelListener.
   * @param activity
   * AdMainActivity
   */
  private AdMainCancelListener(final AdMainActivity
                                          activity) {
    this.activity = activity;
  }

  /**
   * Callers use this factory instead of the private constructor, and each call returns a new
   * listener bound to the given activity.
   */
  public static MaterialDialog.SingleButtonCallback create(AdMainActivity
      activity){
    return(new AdMainCancelListener(activity));
  }

  /**
   * Method obtain.
   * @param activity AdMainActivity
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final AdMainActivity
                                          activity) {
    return(new AdMainCancelListener(activity));
  }

  /**
   * Method onClick.
   * @param dialog MaterialDialog
   * @param which DialogAction
   */
  @Override
  public void onClick(MaterialDialog dialog,
                      DialogAction which) {
    this.activity.onReLoginConfirmed(dialog, which);
  }
}
