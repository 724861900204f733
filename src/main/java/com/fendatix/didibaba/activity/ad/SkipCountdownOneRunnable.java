/*
 * Posted at 2000 ms to set the skip button to its one-second text, the last label before the
 * auto-skip.
 */
package com.fendatix.didibaba.activity.ad;

final class SkipCountdownOneRunnable implements Runnable {
  private final AdActivity activity;
  private SkipCountdownOneRunnable(AdActivity activity){
    this.activity = activity;
  }

  public static Runnable create(AdActivity activity) {
    return new SkipCountdownOneRunnable(activity);
  }

  @Override
  public void run() {
    activity.setSkipOneSecond();
  }
}
