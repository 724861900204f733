/*
 * Turns a click on the skip button into AdActivity.onNextClick, which cancels the countdown and
 * opens the main screen.
 */
package com.fendatix.didibaba.activity.ad;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
  private final AdActivity activity;
  private SkipClickListener(AdActivity activity){
    this.activity = activity;
  }

  public static View.OnClickListener create(AdActivity activity) {
    return new SkipClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onNextClick(view);
  }
}
