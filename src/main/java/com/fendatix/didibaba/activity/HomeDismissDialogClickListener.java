package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Needs no activity reference because HomeActivity.dismissDialog is static; it keeps only the
 * dialog.
 */
final class HomeDismissDialogClickListener implements View.OnClickListener {
    private final MaterialDialog dialog;
    private HomeDismissDialogClickListener(MaterialDialog dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MaterialDialog dialog) {
        return new HomeDismissDialogClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        HomeActivity.dismissDialog(dialog, view);
    }
}
