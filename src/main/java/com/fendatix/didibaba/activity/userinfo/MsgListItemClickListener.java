/*
 * Binds one MsgListActivity so that clicks on a view it is set on call onDeleteAllClick with that
 * view. create returns a new listener bound to its argument on every call.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Forwards clicks to MsgListActivity.onDeleteAllClick, a different target from MsgListClickListener.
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
      // The clicked view is forwarded as is.
      this.activity.onDeleteAllClick(view);
   }
}
