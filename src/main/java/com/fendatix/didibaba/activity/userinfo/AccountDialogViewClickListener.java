package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Captures only the dialog and routes clicks to the static dismissFailureDialog; no activity instance
 * is held.
 */
final /* synthetic */ class AccountDialogViewClickListener implements View.OnClickListener {
   private final MaterialDialog dialog;

   private AccountDialogViewClickListener(MaterialDialog materialDialog) {
      this.dialog = materialDialog;
   }

   public static View.OnClickListener create(MaterialDialog materialDialog) {
      return new AccountDialogViewClickListener(materialDialog);
   }

   private static View.OnClickListener newInstance(MaterialDialog materialDialog) {
      return new AccountDialogViewClickListener(materialDialog);
   }

   @Override
   public void onClick(View view) {
      // The dialog and view go through unchanged.
      AccountActivity.dismissFailureDialog(this.dialog, view);
   }
}
