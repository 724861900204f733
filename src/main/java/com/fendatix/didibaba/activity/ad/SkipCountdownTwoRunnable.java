/*
 * Posted at 1000 ms to set the skip button to its two-second text, the first countdown step.
 */
package com.fendatix.didibaba.activity.ad;

final class SkipCountdownTwoRunnable implements Runnable {
  private final AdActivity activity;
  private SkipCountdownTwoRunnable(AdActivity activity){
    this.activity = activity;
  }

  public static Runnable create(AdActivity activity) {
    return new SkipCountdownTwoRunnable(activity);
  }

  @Override
  public void run() {
    activity.setSkipTwoSeconds();
  }
}
