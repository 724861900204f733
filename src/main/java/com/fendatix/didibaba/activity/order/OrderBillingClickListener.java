/*
 * Click listener that passes its OrderBillingActivity, fixed at creation, and the clicked view to
 * the static OrderBillingActivity.onToolbarNavigationClick; it keeps no other state.
 */
package com.fendatix.didibaba.activity.order;

import android.view.View;

final class OrderBillingClickListener implements View.OnClickListener {
  private final OrderBillingActivity activity;

  private OrderBillingClickListener(OrderBillingActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OrderBillingActivity activity) {
    return new OrderBillingClickListener(activity);
  }

  private static View.OnClickListener newInstance(OrderBillingActivity activity) {
    return new OrderBillingClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The target method is static, so the activity instance has to be passed in as an explicit
    // argument.
    OrderBillingActivity.onToolbarNavigationClick(this.activity, view);
  }
}
