package com.fendatix.didibaba.activity.order;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Holds no state, so one shared instance serves every dialog; each click goes to the static
 * onDialogCancel.
 */
final class OrderDialogSingletonClickListener implements MaterialDialog.SingleButtonCallback {
  private static final OrderDialogSingletonClickListener instance = new OrderDialogSingletonClickListener();

  private OrderDialogSingletonClickListener() {}

  public static MaterialDialog.SingleButtonCallback getInstance() {
    return OrderDialogSingletonClickListener.instance;
  }

  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    OrderActivity.onDialogCancel(dialog, which);
  }
}
