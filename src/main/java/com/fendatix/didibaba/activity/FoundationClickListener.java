/*
 * Sends every click on its view to FoundationActivity.onViewClick, passing the clicked view along.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

final class FoundationClickListener implements View.OnClickListener {
    private final FoundationActivity activity;
    private FoundationClickListener(FoundationActivity activity){
        this.activity = activity;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static View.OnClickListener create(FoundationActivity activity) {
        return new FoundationClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onViewClick(view);
    }
}
