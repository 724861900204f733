/*
 * Connects a view's clicks to PeccancyListActivity.onBackClick. create builds a new listener bound
 * to the given activity, and each click passes the clicked view through to that method.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Captures one PeccancyListActivity, keeping it reachable while registered, and forwards clicks to
 * onBackClick.
 */
final /* synthetic */ class PeccancyListClickListener implements View.OnClickListener {
   /**
    * Final, so the listener's target cannot be switched after creation. A different activity needs
    * a new create call.
    */
   private final PeccancyListActivity activity;

   private PeccancyListClickListener(PeccancyListActivity peccancyListActivity) {
      this.activity = peccancyListActivity;
   }

   public static View.OnClickListener create(PeccancyListActivity peccancyListActivity) {
      return new PeccancyListClickListener(peccancyListActivity);
   }

   private static View.OnClickListener newInstance(PeccancyListActivity peccancyListActivity) {
      return new PeccancyListClickListener(peccancyListActivity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
