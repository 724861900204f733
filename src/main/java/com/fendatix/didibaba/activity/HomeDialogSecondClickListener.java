package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.h;

/**
 * Like the first dialog listener, but calls dismissDialogOnly, and it also keeps no activity
 * reference.
 */
final class HomeDialogSecondClickListener implements View.OnClickListener {
    private final h dialog;
    private HomeDialogSecondClickListener(h dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(h dialog) {
        return new HomeDialogSecondClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        HomeActivity.dismissDialogOnly(dialog, view);
    }
}
