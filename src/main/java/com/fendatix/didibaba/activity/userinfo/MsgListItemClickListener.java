package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Forwards clicks to MsgListActivity.access$4000, a different target from MsgListClickListener.
 */
final /* synthetic */ class MsgListItemClickListener implements View.OnClickListener {
   private final MsgListActivity activity;

   private MsgListItemClickListener(MsgListActivity msgListActivity) {
      this.activity = msgListActivity;
   }

   public static View.OnClickListener create(MsgListActivity msgListActivity) {
      return new MsgListItemClickListener(msgListActivity);
   }

   private static View.OnClickListener newInstance(MsgListActivity msgListActivity) {
      return new MsgListItemClickListener(msgListActivity);
   }

   @Override
   public void onClick(View view) {
      // The activity is passed unchecked.
      MsgListActivity.access$4000(this.activity, view);
   }
}
