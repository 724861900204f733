/*
 * Forwards a click on the close image to AdSmallDialogActivity.closeDialog, which finishes the
 * activity.
 */
package com.fendatix.didibaba.activity.ad;

import android.view.View;

final class AdSmallDialogCloseListener implements View.OnClickListener {
    private final AdSmallDialogActivity activity;
    private AdSmallDialogCloseListener(AdSmallDialogActivity activity){
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get one.
     */
    public static View.OnClickListener create(AdSmallDialogActivity activity) {
        return new AdSmallDialogCloseListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.closeDialog(view);
    }
}
