package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Forwards clicks to onExchangeClick, not onBackClick, so choosing the wrong create changes the
 * handler.
 */
final /* synthetic */ class CouponSecondClickListener implements View.OnClickListener {
   private final CouponActivity activity;

   private CouponSecondClickListener(CouponActivity couponActivity) {
      this.activity = couponActivity;
   }

   public static View.OnClickListener create(CouponActivity couponActivity) {
      return new CouponSecondClickListener(couponActivity);
   }

   private static View.OnClickListener newInstance(CouponActivity couponActivity) {
      return new CouponSecondClickListener(couponActivity);
   }

   @Override
   public void onClick(View view) {
      // The activity is passed unchecked.
      this.activity.onExchangeClick(view);
   }
}
