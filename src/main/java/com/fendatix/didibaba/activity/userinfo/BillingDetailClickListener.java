/*
 * Adapts a BillingDetailListActivity into a View.OnClickListener, so that a click on any view it
 * is set on calls the activity's onBackClick with that view. Callers get instances through create,
 * which builds a new listener on each call; the activity is set once in the constructor, and the
 * final field keeps it fixed.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Captures one BillingDetailListActivity, keeping it reachable while registered, and forwards each
 * click to onBackClick.
 */
final /* synthetic */ class BillingDetailClickListener implements View.OnClickListener {
   private final BillingDetailListActivity activity;

   private BillingDetailClickListener(BillingDetailListActivity billingDetailListActivity) {
      this.activity = billingDetailListActivity;
   }

   public static View.OnClickListener create(BillingDetailListActivity billingDetailListActivity) {
      return new BillingDetailClickListener(billingDetailListActivity);
   }

   /**
    * Private and identical to create, so code outside this class can only obtain a listener
    * through create.
    */
   private static View.OnClickListener newInstance(BillingDetailListActivity billingDetailListActivity) {
      return new BillingDetailClickListener(billingDetailListActivity);
   }

   @Override
   public void onClick(View view) {
      // The clicked view is passed on unchanged as the single argument.
      this.activity.onBackClick(view);
   }
}
