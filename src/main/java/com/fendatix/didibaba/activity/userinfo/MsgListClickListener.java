/*
 * Binds one MsgListActivity to a view's click events, and on each click calls onBackClick with the
 * clicked view. Instances come from create, which makes a new one per call.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Routes clicks straight to MsgListActivity.onBackClick; MsgListItemClickListener uses
 * onDeleteAllClick instead.
 */
final /* synthetic */ class MsgListClickListener implements View.OnClickListener {
   /**
    * Bound once at construction, so a null activity would only fail when a click arrives, as a
    * NullPointerException in onClick.
    */
   private final MsgListActivity activity;

   private MsgListClickListener(MsgListActivity msgListActivity) {
      this.activity = msgListActivity;
   }

   public static View.OnClickListener create(MsgListActivity msgListActivity) {
      return new MsgListClickListener(msgListActivity);
   }

   private static View.OnClickListener newInstance(MsgListActivity msgListActivity) {
      return new MsgListClickListener(msgListActivity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
