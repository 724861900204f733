package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Keeps only the dialog; the click dismisses it if it is showing, without any activity
 * reference.
 */
final class HomeDismissIfShowingClickListener implements View.OnClickListener {
    private final MaterialDialog dialog;
    private HomeDismissIfShowingClickListener(MaterialDialog dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(MaterialDialog dialog) {
        return new HomeDismissIfShowingClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
