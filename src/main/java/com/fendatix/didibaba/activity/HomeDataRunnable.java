/*
 * Wraps a call to HomeActivity.openPersonalOrderPage with a model fixed at creation, so the call
 * can run later.
 */
package com.fendatix.didibaba.activity;

import com.fendatix.base.model.CommonDataModel;

final class HomeDataRunnable implements Runnable {
    private final HomeActivity activity;
    private final CommonDataModel model;
    private HomeDataRunnable(HomeActivity activity, CommonDataModel model){
        this.activity = activity;
        this.model = model;
    }

    /**
     * The model is captured now. The run reads it when it fires, not when it is built.
     */
    public static Runnable create(HomeActivity activity, CommonDataModel model) {
        return new HomeDataRunnable(activity, model);
    }

    @Override
    public void run() {
        activity.openPersonalOrderPage(model);
    }
}
