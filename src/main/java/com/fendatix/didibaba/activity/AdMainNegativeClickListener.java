package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Click listener for a custom view inside a dialog. It holds only the dialog and calls the static
 * AdMainActivity.closeDialog.
 */
final class AdMainNegativeClickListener
    implements View.OnClickListener {

  /**
   * MaterialDialog.
   */
  private final MaterialDialog dialog;

  /**
   * Constructor for AdMainNegativeClickListener.
   * @param paramMaterialDialog
   * MaterialDialog
   */
  private AdMainNegativeClickListener(final MaterialDialog
                                                 paramMaterialDialog) {
    // No activity reference is kept. The dialog itself is the only captured state.
    this.dialog = paramMaterialDialog;
  }

  public static View.OnClickListener create(MaterialDialog
                                          paramMaterialDialog){
    return (new AdMainNegativeClickListener(paramMaterialDialog));
  }

  /**
   * Method obtain.
   * @param paramMaterialDialog MaterialDialog
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final MaterialDialog
                                            paramMaterialDialog) {
    return (new AdMainNegativeClickListener(paramMaterialDialog));
  }

  /**
   * Method onClick.
   * @param paramView View
   */
  @Override
  public void onClick(View paramView) {
    // The clicked view is passed on so the static method can tell which control was used.
    AdMainActivity.closeDialog(this.dialog, paramView);
  }
}
