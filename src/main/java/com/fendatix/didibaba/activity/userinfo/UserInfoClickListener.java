/*
 * Routes clicks on a view to UserInfoActivity.onDialClick. create returns a new listener bound to
 * the given activity, and each click passes the clicked view along.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Forwards clicks to UserInfoActivity.onDialClick; UserInfoSecondClickListener targets
 * onCancelClick.
 */
final /* synthetic */ class UserInfoClickListener implements View.OnClickListener {
   private final UserInfoActivity activity;

   private UserInfoClickListener(UserInfoActivity userInfoActivity) {
      this.activity = userInfoActivity;
   }

   public static View.OnClickListener create(UserInfoActivity userInfoActivity) {
      return new UserInfoClickListener(userInfoActivity);
   }

   private static View.OnClickListener newInstance(UserInfoActivity userInfoActivity) {
      return new UserInfoClickListener(userInfoActivity);
   }

   @Override
   public void onClick(View view) {
      // Only onDialClick is reached from here; the view argument is forwarded without inspection.
      this.activity.onDialClick(view);
   }
}
