package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Holds only the dialog, not the activity, so the static handler works from the dialog and view
 * alone.
 */
final /* synthetic */ class AccountDialogClickListener implements View.OnClickListener {
   private final MaterialDialog dialog;

   private AccountDialogClickListener(MaterialDialog materialDialog) {
      this.dialog = materialDialog;
   }

   public static View.OnClickListener create(MaterialDialog materialDialog) {
      return new AccountDialogClickListener(materialDialog);
   }

   private static View.OnClickListener newInstance(MaterialDialog materialDialog) {
      return new AccountDialogClickListener(materialDialog);
   }

   @Override
   public void onClick(View view) {
      // The dialog reference is forwarded unchecked.
      AccountActivity.dismissNotReturnDialog(this.dialog, view);
   }
}
