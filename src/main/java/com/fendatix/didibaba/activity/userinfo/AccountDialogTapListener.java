package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog-only listener routed to the static dismissSuccessDialog; no activity instance is held by this
 * class.
 */
final /* synthetic */ class AccountDialogTapListener implements View.OnClickListener {
   private final MaterialDialog dialog;

   private AccountDialogTapListener(MaterialDialog materialDialog) {
      this.dialog = materialDialog;
   }

   public static View.OnClickListener create(MaterialDialog materialDialog) {
      return new AccountDialogTapListener(materialDialog);
   }

   private static View.OnClickListener newInstance(MaterialDialog materialDialog) {
      return new AccountDialogTapListener(materialDialog);
   }

   @Override
   public void onClick(View view) {
      // The dialog is forwarded unchecked.
      AccountActivity.dismissSuccessDialog(this.dialog, view);
   }
}
