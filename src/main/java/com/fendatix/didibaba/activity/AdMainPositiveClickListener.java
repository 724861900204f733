package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Click listener for a custom view inside a dialog. It holds only the dialog and calls the static
 * AdMainActivity.dismissDialog.
 */
final class AdMainPositiveClickListener
        implements View.OnClickListener {

  /**
   * MaterialDialog.
   */
  private final MaterialDialog dialog;



  /**
   * Constructor for AdMainPositiveClickListener.
   * @param dialog
   * MaterialDialog
   */
  private AdMainPositiveClickListener(final MaterialDialog dialog) {
    // No activity reference is kept. The dialog itself is the only captured state.
    this.dialog = dialog;
  }

  public static View.OnClickListener create(MaterialDialog dialog){
    return(new AdMainPositiveClickListener(dialog));
  }

  /**
   * Method obtain.
   * @param dialog MaterialDialog
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final MaterialDialog dialog) {
    return(new AdMainPositiveClickListener(dialog));
  }

  /**
   * Method onClick.
   * @param view View
   */
  @Override
  public void onClick(View view) {
    AdMainActivity.dismissDialog(this.dialog, view);
  }
}
