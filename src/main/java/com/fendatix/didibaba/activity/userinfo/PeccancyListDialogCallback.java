/*
 * Binds a PeccancyListActivity and a String fixed when the dialog is built. On a MaterialDialog
 * button press, onDialConfirm receives that string first, then the dialog and the pressed
 * DialogAction. A dialog for another value needs a new create call.
 */
package com.fendatix.didibaba.activity.userinfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final /* synthetic */ class PeccancyListDialogCallback implements MaterialDialog.SingleButtonCallback {
   private final PeccancyListActivity activity;
   /**
    * Captured at creation and passed to onDialConfirm as its first argument. Null is stored and
    * passed through as it is.
    */
   private final String value;

   private PeccancyListDialogCallback(PeccancyListActivity peccancyListActivity, String str) {
      this.activity = peccancyListActivity;
      this.value = str;
   }

   public static MaterialDialog.SingleButtonCallback create(PeccancyListActivity peccancyListActivity, String str) {
      return new PeccancyListDialogCallback(peccancyListActivity, str);
   }

   private static MaterialDialog.SingleButtonCallback newInstance(PeccancyListActivity peccancyListActivity, String str) {
      return new PeccancyListDialogCallback(peccancyListActivity, str);
   }

   @Override
   public void onClick(MaterialDialog dialog, DialogAction action) {
      this.activity.onDialConfirm(this.value, dialog, action);
   }
}
