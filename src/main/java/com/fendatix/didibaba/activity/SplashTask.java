package com.fendatix.didibaba.activity;

/**
 * Runnable that calls SplashActivity.gotoNext when run. It runs on whatever thread or handler it
 * is posted to.
 */
final class SplashTask implements Runnable {

  /**
   * SplashActivity.
   */
  private final SplashActivity activity;

  /**
   * Constructor for SplashTask.
   * @param activity
   * SplashActivity
   */
  private SplashTask(final SplashActivity
                                 activity) {
    // Holds the activity strongly until the runnable is dropped.
    this.activity = activity;
  }

  public static Runnable create(SplashActivity
                                        activity){
    return (new SplashTask(activity));
  }

  /**
   * Method obtain.
   * @param activity SplashActivity
   * @return Runnable
   */
  private static Runnable obtain(final SplashActivity
                                          activity) {
    return (new SplashTask(activity));
  }


  /**
   * Method run.
   */
  @Override
  public void run() {
    this.activity.gotoNext();
  }
}
