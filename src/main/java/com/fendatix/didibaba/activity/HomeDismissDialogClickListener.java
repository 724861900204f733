package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.h;

/**
 * Needs no activity reference because HomeActivity.dismissDialog is static; it keeps only the
 * dialog.
 */
final class HomeDismissDialogClickListener implements View.OnClickListener {
    private final h dialog;
    private HomeDismissDialogClickListener(h dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(h dialog) {
        return new HomeDismissDialogClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        HomeActivity.dismissDialog(dialog, view);
    }
}
