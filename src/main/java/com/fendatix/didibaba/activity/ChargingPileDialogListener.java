package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that passes the dialog and pressed action to
 * ChargingPileActivity.onDialogConfirm.
 */
final class ChargingPileDialogListener
    implements MaterialDialog.SingleButtonCallback {

  /**
   * ChargingPileActivity.
   */
  private final ChargingPileActivity activity;

  /**
   * Constructor for ChargingPileDialogListener.
   * @param paramChargingPileActivity
   * ChargingPileActivity
   */
  private ChargingPileDialogListener(final ChargingPileActivity
                                          paramChargingPileActivity) {
    // Holds the activity strongly while the dialog keeps this callback.
    this.activity = paramChargingPileActivity;
  }

  public static MaterialDialog.SingleButtonCallback create(
          ChargingPileActivity
              paramChargingPileActivity){
    return (new ChargingPileDialogListener(paramChargingPileActivity));
  }

  /**
   * Method obtain.
   * @param paramChargingPileActivity ChargingPileActivity
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback  obtain(final ChargingPileActivity
                                          paramChargingPileActivity) {
    return (new ChargingPileDialogListener(paramChargingPileActivity));
  }

  /**
   * Method onClick.
   * @param paramMaterialDialog MaterialDialog
   * @param paramDialogAction DialogAction
   */
  @Override
  public void onClick(MaterialDialog paramMaterialDialog,
                      DialogAction paramDialogAction) {
    // The action is passed on, so the activity can tell which button fired when one callback
    // serves several.
    this.activity.onDialogConfirm(paramMaterialDialog, paramDialogAction);
  }
}
