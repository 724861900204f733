/*
 * Bridges a MaterialDialog single-button callback to ChargingPileActivity. When the button it is
 * registered on is pressed, the dialog and the DialogAction reported by the library go straight to
 * the activity's onDialogConfirm. The listener decides nothing itself.
 */
package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ChargingPileDialogListener
    implements MaterialDialog.SingleButtonCallback {

  /**
   * ChargingPileActivity.
   */
  private final ChargingPileActivity activity;

  /**
   * Constructor for ChargingPileDialogListener.
   * @param activity
   * ChargingPileActivity
   */
  private ChargingPileDialogListener(final ChargingPileActivity
                                          activity) {
    this.activity = activity;
  }

  /**
   * Each call makes a new listener for the given activity. Which button it serves depends only on
   * where the caller registers it.
   */
  public static MaterialDialog.SingleButtonCallback create(
          ChargingPileActivity
              activity){
    return (new ChargingPileDialogListener(activity));
  }

  /**
   * Method obtain.
   * @param activity ChargingPileActivity
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback  obtain(final ChargingPileActivity
                                          activity) {
    return (new ChargingPileDialogListener(activity));
  }

  /**
   * Method onClick.
   * @param dialog MaterialDialog
   * @param which DialogAction
   */
  @Override
  public void onClick(MaterialDialog dialog,
                      DialogAction which) {
    this.activity.onDialogConfirm(dialog, which);
  }
}
