/*
 * PopupWindow dismiss listener that calls onMenuDismissed on the ReturnConfirmActivity given to
 * create.
 */
package com.fendatix.didibaba.activity.order;

import android.widget.PopupWindow;

final class ReturnConfirmDismissListener implements PopupWindow.OnDismissListener {
  private final ReturnConfirmActivity activity;

  private ReturnConfirmDismissListener(ReturnConfirmActivity activity) {
    this.activity = activity;
  }

  public static PopupWindow.OnDismissListener create(ReturnConfirmActivity activity) {
    return new ReturnConfirmDismissListener(activity);
  }

  private static PopupWindow.OnDismissListener newInstance(ReturnConfirmActivity activity) {
    return new ReturnConfirmDismissListener(activity);
  }

  @Override
  public void onDismiss() {
    // PopupWindow invokes this each time the window it is registered on is dismissed; the callback
    // carries no details, so nothing else is passed along.
    this.activity.onMenuDismissed();
  }
}
