package com.fendatix.didibaba.activity;

/**
 * Runnable that calls HomeActivity.onOutletSelected when run. It runs on whatever thread or
 * handler it is posted to.
 */
final class HomeStartTask implements Runnable {

    /**
     * HomeActivity.
     */
    private final HomeActivity activity;

    /**
     * Constructor for HomeStartTask.
     * @param paramHomeActivity
     * HomeActivity
     */
    private HomeStartTask(final HomeActivity
                                  paramHomeActivity) {
        // Holds the activity strongly until the runnable is dropped.
        this.activity = paramHomeActivity;
    }

    public static Runnable create(HomeActivity
                                       paramHomeActivity){
        return (new HomeStartTask(paramHomeActivity));
    }

    /**
     * Method obtain.
     * @param paramHomeActivity HomeActivity
     * @return Runnable
     */
    private static Runnable obtain(final HomeActivity
                                          paramHomeActivity) {
        return (new HomeStartTask(paramHomeActivity));
    }

    /**
     * Method run.
     */
    @Override
    public void run() {
        this.activity.onOutletSelected();
    }
}
