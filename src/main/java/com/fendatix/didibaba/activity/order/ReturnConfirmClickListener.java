/*
 * Click listener that hands its ReturnConfirmActivity, fixed at creation, and the clicked view to
 * the static ReturnConfirmActivity.onToolbarNavigationClick on every click.
 */
package com.fendatix.didibaba.activity.order;

import android.view.View;

final class ReturnConfirmClickListener implements View.OnClickListener {
  private final ReturnConfirmActivity activity;

  private ReturnConfirmClickListener(ReturnConfirmActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ReturnConfirmActivity activity) {
    return new ReturnConfirmClickListener(activity);
  }

  private static View.OnClickListener newInstance(ReturnConfirmActivity activity) {
    return new ReturnConfirmClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The method is static, so the held activity must be supplied as the first argument.
    ReturnConfirmActivity.onToolbarNavigationClick(this.activity, view);
  }
}
