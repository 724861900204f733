package com.fendatix.didibaba.activity.order;

import android.view.View;

/**
 * Forwards every view click to the static OrderActivity.onBaseViewClick, passing along the
 * activity this listener was created for.
 */
final class OrderActivityClickListener implements View.OnClickListener {
  private final OrderActivity activity;

  private OrderActivityClickListener(OrderActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OrderActivity activity) {
    return new OrderActivityClickListener(activity);
  }

  private static View.OnClickListener newInstance(OrderActivity activity) {
    return new OrderActivityClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    OrderActivity.onBaseViewClick(this.activity, view);
  }
}
