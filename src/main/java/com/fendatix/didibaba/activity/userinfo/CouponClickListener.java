/*
 * Wraps a CouponActivity as a View.OnClickListener. Each click on a view it is attached to calls
 * that activity's onBackClick with the clicked view, and create returns a new instance per call.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

/**
 * Forwards clicks to CouponActivity.onBackClick; CouponSecondClickListener targets onExchangeClick
 * instead.
 */
final /* synthetic */ class CouponClickListener implements View.OnClickListener {
   /**
    * Final and set only by the constructor, so one listener always reaches the same activity.
    */
   private final CouponActivity activity;

   private CouponClickListener(CouponActivity couponActivity) {
      this.activity = couponActivity;
   }

   public static View.OnClickListener create(CouponActivity couponActivity) {
      return new CouponClickListener(couponActivity);
   }

   private static View.OnClickListener newInstance(CouponActivity couponActivity) {
      return new CouponClickListener(couponActivity);
   }

   @Override
   public void onClick(View view) {
      this.activity.onBackClick(view);
   }
}
