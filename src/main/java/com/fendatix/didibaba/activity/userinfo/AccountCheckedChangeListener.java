package com.fendatix.didibaba.activity.userinfo;

import com.fendatix.base.widget.CustomRadioGroup;

/**
 * Forwards CustomRadioGroup checked changes to AccountActivity and keeps that activity reachable
 * while registered.
 */
final /* synthetic */ class AccountCheckedChangeListener implements CustomRadioGroup.OnCheckedChangeListener {
   private final AccountActivity activity;

   private AccountCheckedChangeListener(AccountActivity accountActivity) {
      this.activity = accountActivity;
   }

   public static CustomRadioGroup.OnCheckedChangeListener create(AccountActivity accountActivity) {
      return new AccountCheckedChangeListener(accountActivity);
   }

   private static CustomRadioGroup.OnCheckedChangeListener newInstance(AccountActivity accountActivity) {
      return new AccountCheckedChangeListener(accountActivity);
   }

   @Override
   public void onCheckedChanged(CustomRadioGroup customRadioGroup, int i) {
      // The group is passed through so one instance can serve several groups; the checked id goes
      // unchanged.
      this.activity.onRadioChecked(customRadioGroup, i);
   }
}
