/*
 * Lets a MaterialDialog button press reach MsgListActivity.onConfirmDelete. create binds the
 * callback to one activity, and when the dialog reports a press, onClick hands over both the
 * dialog and the DialogAction.
 */
package com.fendatix.didibaba.activity.userinfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final /* synthetic */ class MsgListDialogCallback implements MaterialDialog.SingleButtonCallback {
   private final MsgListActivity activity;

   private MsgListDialogCallback(MsgListActivity msgListActivity) {
      this.activity = msgListActivity;
   }

   public static MaterialDialog.SingleButtonCallback create(MsgListActivity msgListActivity) {
      return new MsgListDialogCallback(msgListActivity);
   }

   private static MaterialDialog.SingleButtonCallback newInstance(MsgListActivity msgListActivity) {
      return new MsgListDialogCallback(msgListActivity);
   }

   @Override
   public void onClick(MaterialDialog dialog, DialogAction action) {
      // The DialogAction identifies which dialog button was pressed, so the activity receives it
      // unchanged alongside the dialog it came from.
      this.activity.onConfirmDelete(dialog, action);
   }
}
