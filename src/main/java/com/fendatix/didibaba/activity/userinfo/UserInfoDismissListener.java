/*
 * Turns a PopupWindow dismissal into a call to UserInfoActivity.onPopupDismissed. create binds one
 * activity. The callback carries no arguments, so the activity learns only that a popup this
 * listener was set on has closed.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.widget.PopupWindow;

final /* synthetic */ class UserInfoDismissListener implements PopupWindow.OnDismissListener {
   private final UserInfoActivity activity;

   private UserInfoDismissListener(UserInfoActivity userInfoActivity) {
      this.activity = userInfoActivity;
   }

   public static PopupWindow.OnDismissListener create(UserInfoActivity userInfoActivity) {
      return new UserInfoDismissListener(userInfoActivity);
   }

   private static PopupWindow.OnDismissListener newInstance(UserInfoActivity userInfoActivity) {
      return new UserInfoDismissListener(userInfoActivity);
   }

   @Override
   public void onDismiss() {
      // Called once per dismissal, with nothing passed along.
      this.activity.onPopupDismissed();
   }
}
