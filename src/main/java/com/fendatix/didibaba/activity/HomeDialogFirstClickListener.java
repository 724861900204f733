package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Holds only the dialog, not the activity: it dismisses the dialog if it is showing.
 */
final class HomeDialogFirstClickListener implements View.OnClickListener {
    private final MaterialDialog dialog;
    private HomeDialogFirstClickListener(MaterialDialog dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MaterialDialog dialog) {
        return new HomeDialogFirstClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
