/*
 * Turns a view click into a call to AdMainActivity's static closeDialog, passing the dialog
 * captured at creation and the clicked view. No activity instance is held, and the dialog
 * reference is the only state.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class AdMainNegativeClickListener
    implements View.OnClickListener {

  /**
   * MaterialDialog.
   */
  private final MaterialDialog dialog;

  /**
   * Constructor for AdMainNegativeClickListener.
   * @param dialog
   * MaterialDialog
   */
  private AdMainNegativeClickListener(final MaterialDialog
                                                 dialog) {
    this.dialog = dialog;
  }

  /**
   * Each call returns a new listener tied to the given dialog. The dialog is stored as passed, so
   * a null dialog reaches closeDialog unchanged.
   */
  public static View.OnClickListener create(MaterialDialog
                                          dialog){
    return (new AdMainNegativeClickListener(dialog));
  }

  /**
   * Method obtain.
   * @param dialog MaterialDialog
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final MaterialDialog
                                            dialog) {
    return (new AdMainNegativeClickListener(dialog));
  }

  /**
   * Method onClick.
   * @param view View
   */
  @Override
  public void onClick(View view) {
    AdMainActivity.closeDialog(this.dialog, view);
  }
}
