/*
 * Wraps HomeActivity's onOutletSelected in a Runnable, so the call can be deferred or queued
 * wherever a Runnable is accepted. Running the task makes only that one call on the activity
 * captured at creation.
 */
package com.fendatix.didibaba.activity;

final class HomeStartTask implements Runnable {

    /**
     * HomeActivity.
     */
    private final HomeActivity activity;

    /**
     * Constructor for HomeStartTask.
     * @param activity
     * HomeActivity
     */
    private HomeStartTask(final HomeActivity
                                  activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new task. Running the same task twice calls onOutletSelected twice.
     */
    public static Runnable create(HomeActivity
                                       activity){
        return (new HomeStartTask(activity));
    }

    /**
     * Method obtain.
     * @param activity HomeActivity
     * @return Runnable
     */
    private static Runnable obtain(final HomeActivity
                                          activity) {
        return (new HomeStartTask(activity));
    }

    /**
     * Method run.
     */
    @Override
    public void run() {
        this.activity.onOutletSelected();
    }
}
