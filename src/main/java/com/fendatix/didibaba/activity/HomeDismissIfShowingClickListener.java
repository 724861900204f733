package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.h;

/**
 * Keeps only the dialog; the click goes to the static dismissIfShowing helper without any activity
 * reference.
 */
final class HomeDismissIfShowingClickListener implements View.OnClickListener {
    private final h dialog;
    private HomeDismissIfShowingClickListener(h dialog){
        this.dialog = dialog;
    }

    public static View.OnClickListener create(h dialog) {
        return new HomeDismissIfShowingClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        HomeActivity.dismissIfShowing(dialog, view);
    }
}
