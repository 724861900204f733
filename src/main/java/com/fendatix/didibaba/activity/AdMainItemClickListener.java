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
   * @param paramAdMainActivity AdMainActivity
   * @param paramMaterialDialog MaterialDialog
   * @param paramString String
   */
  private AdMainItemClickListener(final AdMainActivity
                              paramAdMainActivity, final MaterialDialog paramMaterialDialog,
                              final String paramString) {
    this.activity = paramAdMainActivity;
    this.dialog = paramMaterialDialog;
    // The dialog and text are fixed when the listener is built. A new dialog or text needs a new
    // listener.
    this.text = paramString;
  }

  public static View.OnClickListener create(AdMainActivity
                                            paramAdMainActivity, MaterialDialog paramMaterialDialog,
                                            String paramString){
    return ((new AdMainItemClickListener(paramAdMainActivity, paramMaterialDialog, paramString)));
  }

  /**
   * Method obtain.
   * @param paramAdMainActivity AdMainActivity
   * @param paramMaterialDialog MaterialDialog
   * @param paramString String
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final AdMainActivity
                                                     paramAdMainActivity, final MaterialDialog paramMaterialDialog,
                                                 final String paramString) {
    return((new AdMainItemClickListener(paramAdMainActivity,
            paramMaterialDialog, paramString)));
  }

  /**
   * Method onClick.
   * @param paramView View
   */
  @Override
  public void onClick(View paramView) {
    // The argument order is dialog, text, then view, which differs from the constructor's
    // activity, dialog, text.
    this.activity.onUpdateConfirmed(this.dialog, this.text, paramView);
  }
}
