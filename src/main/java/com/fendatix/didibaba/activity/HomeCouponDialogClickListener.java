package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.h;

/**
 * Passes the dialog and the clicked view to openCouponPageFromDialog; HomeCouponClickListener
 * differs only in the target method.
 */
final class HomeCouponDialogClickListener implements View.OnClickListener {
    private final HomeActivity activity;
    private final h dialog;
    private HomeCouponDialogClickListener(HomeActivity activity, h dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(HomeActivity activity, h dialog) {
        return new HomeCouponDialogClickListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        activity.openCouponPageFromDialog(dialog, view);
    }
}
