/*
 * Forwards a view click to ReturnCarAreaActivity's onCloseClick with the clicked view. The
 * listener holds only the activity given at creation and adds no behaviour of its own.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

final class ReturnCarAreaClickListener implements View.OnClickListener {

    /**
     * ReturnCarAreaActivity.
     */
    private final ReturnCarAreaActivity activity;

    /**
     * Constructor for ReturnCarAreaClickListener.
     * @param activity
     * ReturnCarAreaActivity
     */
    private ReturnCarAreaClickListener(final ReturnCarAreaActivity
                             activity) {
        this.activity = activity;
    }

    /**
     * This public factory returns a new listener per call. The private obtain builds the same kind
     * of listener, so both paths behave the same.
     */
    public static View.OnClickListener create(ReturnCarAreaActivity
                                          activity){
        return (new ReturnCarAreaClickListener(activity));
    }

    /**
     * Method obtain.
     * @param activity ReturnCarAreaActivity
     * @return OnClickListener
     */
    private static View.OnClickListener obtain(final ReturnCarAreaActivity
                                          activity) {
        return (new ReturnCarAreaClickListener(activity));
    }

    /**
     * Method onClick.
     * @param view View
     */
    @Override
    public void onClick(View view) {
        this.activity.onCloseClick(view);
    }
}
