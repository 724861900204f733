package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Needs no activity reference: it keeps only the dialog and dismisses it.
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
        dialog.dismiss();
    }
}
