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
   * @param paramSplashActivity
   * SplashActivity
   */
  private SplashTask(final SplashActivity
                                 paramSplashActivity) {
    // Holds the activity strongly until the runnable is dropped.
    this.activity = paramSplashActivity;
  }

  public static Runnable create(SplashActivity
                                        paramSplashActivity){
    return (new SplashTask(paramSplashActivity));
  }

  /**
   * Method obtain.
   * @param paramSplashActivity SplashActivity
   * @return Runnable
   */
  private static Runnable obtain(final SplashActivity
                                          paramSplashActivity) {
    return (new SplashTask(paramSplashActivity));
  }


  /**
   * Method run.
   */
  @Override
  public void run() {
    this.activity.gotoNext();
  }
}
