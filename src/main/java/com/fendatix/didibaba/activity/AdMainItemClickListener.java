package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Click listener that passes the dialog and the text given at creation to
 * AdMainActivity.onUpdateConfirmed.
 */
final class AdMainItemClickListener implements View.OnClickListener {

  /**
   * AdMainActivity.
   */
  private final AdMainActivity activity;

  /**
   * MaterialDialog.
   */
  private final MaterialDialog dialog;

  /**
   * String.
   */
  private final String text;

  /**
   * Constructor for AdMainItemClickListener.
   * @param activity AdMainActivity
   * @param dialog MaterialDialog
   * @param text String
   */
  private AdMainItemClickListener(final AdMainActivity
                              activity, final MaterialDialog dialog,
                              final String text) {
    this.activity = activity;
    this.dialog = dialog;
    // The dialog and text are fixed when the listener is built. A new dialog or text needs a new
    // listener.
    this.text = text;
  }

  public static View.OnClickListener create(AdMainActivity
                                            activity, MaterialDialog dialog,
                                            String text){
    return ((new AdMainItemClickListener(activity, dialog, text)));
  }

  /**
   * Method obtain.
   * @param activity AdMainActivity
   * @param dialog MaterialDialog
   * @param text String
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final AdMainActivity
                                                     activity, final MaterialDialog dialog,
                                                 final String text) {
    return((new AdMainItemClickListener(activity,
            dialog, text)));
  }

  /**
   * Method onClick.
   * @param view View
   */
  @Override
  public void onClick(View view) {
    // The argument order is dialog, text, then view, which differs from the constructor's
    // activity, dialog, text.
    this.activity.onUpdateConfirmed(this.dialog, this.text, view);
  }
}
