/*
 * Connects a view's clicks to UserInfoActivity.onCancelClick. create builds a new listener bound
 * to its argument, and every click forwards the clicked view to that method.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Forwards clicks to onCancelClick, not onDialClick, so the create used decides the handler.
 */
final /* synthetic */ class UserInfoSecondClickListener implements View.OnClickListener {
   private final UserInfoActivity activity;

   private UserInfoSecondClickListener(UserInfoActivity userInfoActivity) {
      this.activity = userInfoActivity;
   }

   public static View.OnClickListener create(UserInfoActivity userInfoActivity) {
      return new UserInfoSecondClickListener(userInfoActivity);
   }

   private static View.OnClickListener newInstance(UserInfoActivity userInfoActivity) {
      return new UserInfoSecondClickListener(userInfoActivity);
   }

   @Override
   public void onClick(View view) {
      // The view is passed through unchanged, so onCancelClick sees the same view that was
      // clicked.
      this.activity.onCancelClick(view);
   }
}
