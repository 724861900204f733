package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Captures one SettingActivity, keeping it reachable while registered, and forwards each click to
 * onBackClick.
 */
final /* synthetic */ class SettingClickListener implements View.OnClickListener {
   private final SettingActivity activity;

   private SettingClickListener(SettingActivity settingActivity) {
      this.activity = settingActivity;
   }

   public static View.OnClickListener create(SettingActivity settingActivity) {
      return new SettingClickListener(settingActivity);
   }

   private static View.OnClickListener newInstance(SettingActivity settingActivity) {
      return new SettingClickListener(settingActivity);
   }

   @Override
   public void onClick(View view) {
      // The activity is passed unchecked.
      this.activity.onBackClick(view);
   }
}
