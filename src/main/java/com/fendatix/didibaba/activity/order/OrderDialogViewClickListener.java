package com.fendatix.didibaba.activity.order;

import android.view.View;

/**
 * Calls onCancelClicked for any view it is attached to; this listener does not check which
 * view was clicked.
 */
final class OrderDialogViewClickListener implements View.OnClickListener {
  private final OrderDialogActivity activity;

  private OrderDialogViewClickListener(OrderDialogActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(OrderDialogActivity activity) {
    return new OrderDialogViewClickListener(activity);
  }

  private static View.OnClickListener newInstance(OrderDialogActivity activity) {
    return new OrderDialogViewClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    this.activity.onCancelClicked(view);
  }
}
