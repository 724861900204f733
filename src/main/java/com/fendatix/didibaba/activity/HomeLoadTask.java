package com.fendatix.didibaba.activity;

/**
 * Runnable that calls HomeActivity.findNearestOutlet when run. It runs on whatever thread or
 * handler it is posted to.
 */
final class HomeLoadTask implements Runnable {

    /**
     * HomeActivity.
     */
    private final HomeActivity activity;

    /**
     * Constructor for HomeLoadTask.
     * @param paramHomeActivity HomeActivity
     */
    private HomeLoadTask(final HomeActivity
                                 paramHomeActivity) {
        // Holds the activity strongly until the runnable is dropped.
        this.activity = paramHomeActivity;
    }

    public static Runnable create(HomeActivity
                                       paramHomeActivity){
        return (new HomeLoadTask(paramHomeActivity));
    }

    /**
     * Method obtain.
     * @param paramHomeActivity HomeActivity
     * @return Runnable
     */
    private static Runnable obtain(final HomeActivity
                                          paramHomeActivity) {
        return (new HomeLoadTask(paramHomeActivity));
    }

    /**
     * Method run.
     */
    @Override
    public void run() {
        this.activity.findNearestOutlet();
    }
}
