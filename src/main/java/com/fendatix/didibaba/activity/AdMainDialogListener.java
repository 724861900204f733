package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that passes the text given at creation to AdMainActivity.dialPhone, along
 * with the dialog and pressed action.
 */
final class AdMainDialogListener implements MaterialDialog.SingleButtonCallback {

  /**
   * AdMainActivity.
   */
  private final AdMainActivity activity;

  /**
   * String.
   */
  private final String text;

  /**
   * Constructor for AdMainDialogListener.
   * @param paramAdMainActivity
   * AdMainActivity
   * @param paramString
   * String
   */
  private AdMainDialogListener(final AdMainActivity
                                          paramAdMainActivity, final String
                                         paramString) {
    this.activity = paramAdMainActivity;
    // The text is fixed when the listener is built. A dialog showing a different value needs a new
    // listener.
    this.text = paramString;
  }

  public static MaterialDialog.SingleButtonCallback create(AdMainActivity
                                        paramAdMainActivity, String
                                        paramString){
    return (new AdMainDialogListener(paramAdMainActivity, paramString));
  }

  /**
   * Method obtain.
   * @param paramAdMainActivity AdMainActivity
   * @param paramString String
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final AdMainActivity
                                          paramAdMainActivity, final String
                                    paramString) {
    return (new AdMainDialogListener(paramAdMainActivity,
        paramString));
  }

  /**
   * Method onClick.
   * @param paramMaterialDialog MaterialDialog
   * @param paramDialogAction DialogAction
   */
  @Override
  public void onClick(MaterialDialog paramMaterialDialog, DialogAction paramDialogAction) {
    // The text goes first, then the dialog and action, which is not the constructor order.
    this.activity.dialPhone(this.text, paramMaterialDialog, paramDialogAction);
  }
}
