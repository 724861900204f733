/*
 * Forwards clicks to HomeActivity.openFoundationPage with the dialog captured at creation and the
 * clicked view.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class HomeFoundationClickListener implements View.OnClickListener {
    private final HomeActivity activity;
    /**
     * Fixed at construction. Each click passes this dialog, so it should be the dialog that holds
     * the clicked button.
     */
    private final MaterialDialog dialog;
    private HomeFoundationClickListener(HomeActivity activity, MaterialDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(HomeActivity activity, MaterialDialog dialog) {
        return new HomeFoundationClickListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        activity.openFoundationPage(dialog, view);
    }
}
