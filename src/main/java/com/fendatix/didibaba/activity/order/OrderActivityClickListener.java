package com.fendatix.didibaba.activity.order;

import android.view.View;

/**
 * Forwards every view click to onCloseClick of the held OrderActivity, which closes the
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
    this.activity.onCloseClick(view);
  }
}
