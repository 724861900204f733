/*
 * Wraps one OrderListActivity in a View.OnClickListener built through the static create factory;
 * the listener holds only that reference and adds no behaviour of its own.
 */
package com.fendatix.didibaba.activity.order;

import android.view.View;

/**
 * Routes every click to onCancelClicked on the held OrderListActivity, whichever view
 * triggered it.
 */
final class OrderListClickListener implements View.OnClickListener {
  /**
   * Final and set once in the constructor, so every click reaches the same activity instance.
   */
  private final OrderListActivity activity;

  private OrderListClickListener(OrderListActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OrderListActivity activity) {
    return new OrderListClickListener(activity);
  }

  private static View.OnClickListener newInstance(OrderListActivity activity) {
    return new OrderListClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    this.activity.onCancelClicked(view);
  }
}
