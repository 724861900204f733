package com.fendatix.didibaba.activity.userinfo;

import android.view.ViewTreeObserver;

/**
 * Fires on every global layout pass, not once, until it is removed from the ViewTreeObserver.
 */
final /* synthetic */ class AccountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   private final AccountActivity activity;

   private AccountLayoutListener(AccountActivity accountActivity) {
      this.activity = accountActivity;
   }

   public static ViewTreeObserver.OnGlobalLayoutListener create(AccountActivity accountActivity) {
      return new AccountLayoutListener(accountActivity);
   }

   private static ViewTreeObserver.OnGlobalLayoutListener newInstance(AccountActivity accountActivity) {
      return new AccountLayoutListener(accountActivity);
   }

   @Override
   public void onGlobalLayout() {
      // A null activity given to create throws NullPointerException here.
      this.activity.scrollToKeyboard();
   }
}
