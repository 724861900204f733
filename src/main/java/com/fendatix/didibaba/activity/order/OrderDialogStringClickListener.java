package com.fendatix.didibaba.activity.order;

import android.view.View;

/**
 * Fixes one text at creation so each button can carry its own value; every click passes that same
 * text to handleDialogClick.
 */
final class OrderDialogStringClickListener implements View.OnClickListener {
  private final String text;

  private final OrderDialogActivity activity;

  private OrderDialogStringClickListener(OrderDialogActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  public static View.OnClickListener create(OrderDialogActivity activity, String text) {
    return new OrderDialogStringClickListener(activity, text);
  }

  private static View.OnClickListener newInstance(OrderDialogActivity activity, String text) {
    return new OrderDialogStringClickListener(activity, text);
  }

  @Override
  public void onClick(View view) {
    this.activity.handleDialogClick(this.text, view);
  }
}
