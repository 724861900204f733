/*
 * Click listener that forwards every click to BaseWebActivity.onBackClick, which finishes the
 * activity; instances come from the static factory because the constructor is private.
 */
package com.fendatix.didibaba.activity.web;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  private final BaseWebActivity activity;

  private BackClickListener(BaseWebActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(BaseWebActivity activity) {
    return new BackClickListener(activity);
  }

  private static View.OnClickListener createInternal(BaseWebActivity activity) {
    return new BackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
