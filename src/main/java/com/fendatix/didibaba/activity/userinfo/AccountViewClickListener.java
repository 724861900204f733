package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Captures one AccountActivity, keeping it reachable while registered, and forwards every click
 * with its view.
 */
final /* synthetic */ class AccountViewClickListener implements View.OnClickListener {
   private final AccountActivity activity;

   private AccountViewClickListener(AccountActivity accountActivity) {
      this.activity = accountActivity;
   }

   public static View.OnClickListener create(AccountActivity accountActivity) {
      return new AccountViewClickListener(accountActivity);
   }

   private static View.OnClickListener newInstance(AccountActivity accountActivity) {
      return new AccountViewClickListener(accountActivity);
   }

   @Override
   public void onClick(View view) {
      // The activity is passed on unchecked; create does not reject null.
      this.activity.onDepositReturnClick(view);
   }
}
