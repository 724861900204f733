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
   * @param paramMaterialDialog
   * MaterialDialog
   */
  private AdMainPositiveClickListener(final MaterialDialog paramMaterialDialog) {
    // No activity reference is kept. The dialog itself is the only captured state.
    this.dialog = paramMaterialDialog;
  }

  public static View.OnClickListener create(MaterialDialog paramMaterialDialog){
    return(new AdMainPositiveClickListener(paramMaterialDialog));
  }

  /**
   * Method obtain.
   * @param paramMaterialDialog MaterialDialog
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final MaterialDialog paramMaterialDialog) {
    return(new AdMainPositiveClickListener(paramMaterialDialog));
  }

  /**
   * Method onClick.
   * @param paramView View
   */
  @Override
  public void onClick(View paramView) {
    AdMainActivity.dismissDialog(this.dialog, paramView);
  }
}
