package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Binds an AccountActivity to one MaterialDialog so clicks inside that dialog reach
 * confirmReturnDeposit with the dialog they came from.
 */
final /* synthetic */ class AccountDialogActionListener implements View.OnClickListener {
   private final AccountActivity activity;
   private final MaterialDialog dialog;

   private AccountDialogActionListener(AccountActivity accountActivity, MaterialDialog materialDialog) {
      this.activity = accountActivity;
      this.dialog = materialDialog;
   }

   public static View.OnClickListener create(AccountActivity accountActivity, MaterialDialog materialDialog) {
      return new AccountDialogActionListener(accountActivity, materialDialog);
   }

   private static View.OnClickListener newInstance(AccountActivity accountActivity, MaterialDialog materialDialog) {
      return new AccountDialogActionListener(accountActivity, materialDialog);
   }

   @Override
   public void onClick(View view) {
      // Both fields are fixed at creation, so each dialog needs its own listener.
      this.activity.confirmReturnDeposit(this.dialog, view);
   }
}
