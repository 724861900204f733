package com.fendatix.didibaba.activity.order;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * MaterialDialog button callback that hands the dialog and the pressed action straight to
 * onPayConfirm on the activity it holds.
 */
final class OrderDialogClickListener implements MaterialDialog.SingleButtonCallback {
  private final OrderActivity activity;

  private OrderDialogClickListener(OrderActivity activity) {
    this.activity = activity;
  }

  public static MaterialDialog.SingleButtonCallback create(OrderActivity activity) {
    return new OrderDialogClickListener(activity);
  }

  private static MaterialDialog.SingleButtonCallback newInstance(OrderActivity activity) {
    return new OrderDialogClickListener(activity);
  }

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    this.activity.onPayConfirm(dialog, which);
  }
}
