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
   * @param activity
   * AdMainActivity
   * @param text
   * String
   */
  private AdMainDialogListener(final AdMainActivity
                                          activity, final String
                                         text) {
    this.activity = activity;
    // The text is fixed when the listener is built. A dialog showing a different value needs a new
    // listener.
    this.text = text;
  }

  public static MaterialDialog.SingleButtonCallback create(AdMainActivity
                                        activity, String
                                        text){
    return (new AdMainDialogListener(activity, text));
  }

  /**
   * Method obtain.
   * @param activity AdMainActivity
   * @param text String
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final AdMainActivity
                                          activity, final String
                                    text) {
    return (new AdMainDialogListener(activity,
        text));
  }

  /**
   * Method onClick.
   * @param dialog MaterialDialog
   * @param which DialogAction
   */
  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    // The text goes first, then the dialog and action, which is not the constructor order.
    this.activity.dialPhone(this.text, dialog, which);
  }
}
