package com.fendatix.didibaba.activity.web;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {
  private final BaseWebActivity activity;

  private BackClickListener(BaseWebActivity activity) {
    this.activity = activity;
  }

  public static android.view.View.OnClickListener create(BaseWebActivity activity) {
    return new BackClickListener(activity);
  }

  private static android.view.View.OnClickListener createInternal(BaseWebActivity activity) {
    return new BackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
