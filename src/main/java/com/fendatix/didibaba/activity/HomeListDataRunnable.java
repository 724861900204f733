/*
 * Defers a call to HomeActivity.showSmallAd with a list model fixed at creation, so the activity
 * can show it later.
 */
package com.fendatix.didibaba.activity;

import com.fendatix.base.model.CommonListDataModel;

final class HomeListDataRunnable implements Runnable {
    private final HomeActivity activity;
    private final CommonListDataModel listModel;
    private HomeListDataRunnable(HomeActivity activity, CommonListDataModel listModel){
        this.activity = activity;
        this.listModel = listModel;
    }

    /**
     * The model is captured here. A later run uses this reference, not any newer data.
     */
    public static Runnable create(HomeActivity activity, CommonListDataModel listModel) {
        return new HomeListDataRunnable(activity, listModel);
    }

    @Override
    public void run() {
        activity.showSmallAd(listModel);
    }
}
