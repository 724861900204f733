/*
 * Sends clicks to HomeActivity.openCouponPageFromDialog with the dialog captured at creation and
 * the clicked view.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class HomeCouponDialogClickListener implements View.OnClickListener {
    private final HomeActivity activity;
    /**
     * Set once by the factory. Each click hands the activity this same dialog reference, so it
     * must be the dialog the button belongs to.
     */
    private final MaterialDialog dialog;
    private HomeCouponDialogClickListener(HomeActivity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(HomeActivity activity, MaterialDialog dialog) {
        return new HomeCouponDialogClickListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        activity.openCouponPageFromDialog(dialog, view);
    }
}
