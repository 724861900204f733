package com.fendatix.didibaba.activity;

import android.view.View;

/**
 * Click listener that forwards the clicked view to ReturnCarAreaActivity.onCloseClick.
 */
final class ReturnCarAreaClickListener implements View.OnClickListener {

    /**
     * ReturnCarAreaActivity.
     */
    private final ReturnCarAreaActivity activity;

    /**
     * Constructor for ReturnCarAreaClickListener.
     * @param paramReturnCarAreaActivity
     * ReturnCarAreaActivity
     */
    private ReturnCarAreaClickListener(final ReturnCarAreaActivity
                             paramReturnCarAreaActivity) {
        // Holds the activity strongly while the view keeps this listener.
        this.activity = paramReturnCarAreaActivity;
    }

    public static View.OnClickListener create(ReturnCarAreaActivity
                                          paramReturnCarAreaActivity){
        return (new ReturnCarAreaClickListener(paramReturnCarAreaActivity));
    }

    /**
     * Method obtain.
     * @param paramReturnCarAreaActivity ReturnCarAreaActivity
     * @return OnClickListener
     */
    private static View.OnClickListener obtain(final ReturnCarAreaActivity
                                          paramReturnCarAreaActivity) {
        return (new ReturnCarAreaClickListener(paramReturnCarAreaActivity));
    }

    /**
     * Method onClick.
     * @param paramView View
     */
    @Override
    public void onClick(View paramView) {
        // The clicked view is passed on so the activity can tell which control was used.
        this.activity.onCloseClick(paramView);
    }
}
