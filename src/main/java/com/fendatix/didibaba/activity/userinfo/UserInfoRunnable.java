/*
 * Wraps UserInfoActivity.runScheduledTask as a Runnable for any API that accepts one. Each run
 * call invokes the method on the activity bound by create, on whichever thread calls run.
 */
package com.fendatix.didibaba.activity.userinfo;

final /* synthetic */ class UserInfoRunnable implements Runnable {
   private final UserInfoActivity activity;

   private UserInfoRunnable(UserInfoActivity userInfoActivity) {
      this.activity = userInfoActivity;
   }

   public static Runnable create(UserInfoActivity userInfoActivity) {
      return new UserInfoRunnable(userInfoActivity);
   }

   private static Runnable newInstance(UserInfoActivity userInfoActivity) {
      return new UserInfoRunnable(userInfoActivity);
   }

   @Override
   public void run() {
      this.activity.runScheduledTask();
   }
}
