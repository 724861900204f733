package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that passes the dialog and pressed action to
 * AdMainActivity.onReLoginConfirmed.
 */
final class AdMainCancelListener implements MaterialDialog.SingleButtonCallback {

  /**
   * AdMainActivity.
   */
  private final AdMainActivity activity;

  /**
   * Constructor for AdMainCancelListener.
   * @param paramAdMainActivity
   * AdMainActivity
   */
  private AdMainCancelListener(final AdMainActivity
                                          paramAdMainActivity) {
    // Holds the activity strongly while the dialog keeps this callback.
    this.activity = paramAdMainActivity;
  }

  public static MaterialDialog.SingleButtonCallback create(AdMainActivity
      paramAdMainActivity){
    return(new AdMainCancelListener(paramAdMainActivity));
  }

  /**
   * Method obtain.
   * @param paramAdMainActivity AdMainActivity
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final AdMainActivity
                                          paramAdMainActivity) {
    return(new AdMainCancelListener(paramAdMainActivity));
  }

  /**
   * Method onClick.
   * @param paramMaterialDialog MaterialDialog
   * @param paramDialogAction DialogAction
   */
  @Override
  public void onClick(MaterialDialog paramMaterialDialog,
                      DialogAction paramDialogAction) {
    // The action is passed on, so the activity can tell which button fired.
    this.activity.onReLoginConfirmed(paramMaterialDialog, paramDialogAction);
  }
}
