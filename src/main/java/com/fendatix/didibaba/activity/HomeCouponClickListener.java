/*
 * On click, asks HomeActivity to open the coupon page and hands it the dialog captured when the
 * listener was made.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class HomeCouponClickListener implements View.OnClickListener {
    private final HomeActivity activity;
    /**
     * Fixed at creation. Every click passes this same dialog, followed by the clicked view.
     */
    private final MaterialDialog dialog;
    private HomeCouponClickListener(HomeActivity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(HomeActivity activity, MaterialDialog dialog) {
        return new HomeCouponClickListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        activity.openCouponPage(dialog, view);
    }
}
