package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Same pairing as AccountDialogActionListener but routes to dialServicePhone. Both take
 * identical arguments, so swapping them at wiring time compiles silently.
 */
final /* synthetic */ class AccountDialogSecondActionListener implements View.OnClickListener {
   private final AccountActivity activity;
   private final MaterialDialog dialog;

   private AccountDialogSecondActionListener(AccountActivity accountActivity, MaterialDialog materialDialog) {
      this.activity = accountActivity;
      this.dialog = materialDialog;
   }

   public static View.OnClickListener create(AccountActivity accountActivity, MaterialDialog materialDialog) {
      return new AccountDialogSecondActionListener(accountActivity, materialDialog);
   }

   private static View.OnClickListener newInstance(AccountActivity accountActivity, MaterialDialog materialDialog) {
      return new AccountDialogSecondActionListener(accountActivity, materialDialog);
   }

   @Override
   public void onClick(View view) {
      // A null activity throws NullPointerException here; the dialog is passed unchecked.
      this.activity.dialServicePhone(this.dialog, view);
   }
}
