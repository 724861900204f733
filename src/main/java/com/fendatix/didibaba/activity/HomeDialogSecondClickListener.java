package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Like the first dialog listener, but dismisses without checking, and it also keeps no activity
 * reference.
 */
final class HomeDialogSecondClickListener implements View.OnClickListener {
    private final MaterialDialog dialog;
    private HomeDialogSecondClickListener(MaterialDialog dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MaterialDialog dialog) {
        return new HomeDialogSecondClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
