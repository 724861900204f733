package com.fendatix.didibaba.activity.order;

import android.view.View;

/**
 * Forwards clicks to onBackClicked of the held OrderDetailActivity, so the activity has to be
 * passed in explicitly.
 */
final class OrderDetailClickListener implements View.OnClickListener {
  private final OrderDetailActivity activity;

  private OrderDetailClickListener(OrderDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OrderDetailActivity activity) {
    return new OrderDetailClickListener(activity);
  }

  private static View.OnClickListener newInstance(OrderDetailActivity activity) {
    return new OrderDetailClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    this.activity.onBackClicked(view);
  }
}
