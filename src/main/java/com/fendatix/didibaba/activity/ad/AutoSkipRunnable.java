/*
 * Posted with a 3000 ms delay so the splash screen leaves on its own through onAutoSkip.
 */
package com.fendatix.didibaba.activity.ad;

final class AutoSkipRunnable implements Runnable {
  private final AdActivity activity;
  private AutoSkipRunnable(AdActivity activity){
    this.activity = activity;
  }

  public static Runnable create(AdActivity activity) {
    return new AutoSkipRunnable(activity);
  }

  @Override
  public void run() {
    activity.onAutoSkip();
  }
}
