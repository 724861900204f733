/*
 * Turns a MsgDetailActivity into a View.OnClickListener. create builds a new listener bound to the
 * given activity, and every click then calls that activity's onBackClick, passing the clicked view
 * along unchanged.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

final /* synthetic */ class MsgDetailClickListener implements View.OnClickListener {
   private final MsgDetailActivity activity;

   private MsgDetailClickListener(MsgDetailActivity msgDetailActivity) {
      this.activity = msgDetailActivity;
   }

   public static View.OnClickListener create(MsgDetailActivity msgDetailActivity) {
      return new MsgDetailClickListener(msgDetailActivity);
   }

   private static View.OnClickListener newInstance(MsgDetailActivity msgDetailActivity) {
      return new MsgDetailClickListener(msgDetailActivity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
