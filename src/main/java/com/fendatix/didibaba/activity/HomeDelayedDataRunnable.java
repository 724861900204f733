/*
 * Holds a HomeActivity call to openOrderPage so it can run later, with both the model and a
 * timestamp fixed at creation.
 */
package com.fendatix.didibaba.activity;

import com.fendatix.base.model.CommonDataModel;

final class HomeDelayedDataRunnable implements Runnable {
    private final HomeActivity activity;
    private final CommonDataModel model;
    /**
     * Recorded when the runnable is made, not when it runs. A run that fires late still passes the
     * creation-time value.
     */
    private final long timestamp;
    private HomeDelayedDataRunnable(HomeActivity activity, CommonDataModel model, long timestamp){
        this.activity = activity;
        this.model = model;
        this.timestamp = timestamp;
    }

    public static Runnable create(HomeActivity activity, CommonDataModel model, long timestamp) {
        return new HomeDelayedDataRunnable(activity, model, timestamp);
    }

    @Override
    public void run() {
        activity.openOrderPage(model, timestamp);
    }
}
