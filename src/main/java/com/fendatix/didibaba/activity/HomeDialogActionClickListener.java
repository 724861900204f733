/*
 * On click, calls HomeActivity.openAccountPage with five values captured at creation and the
 * clicked view.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class HomeDialogActionClickListener implements View.OnClickListener {
    private final HomeActivity activity;
    private final String tag;
    private final int position;
    private final String url;
    private final String name;
    private final MaterialDialog dialog;
    private HomeDialogActionClickListener(HomeActivity activity, String tag, int position, String url, String name, MaterialDialog dialog){
        this.activity = activity;
        this.tag = tag;
        this.position = position;
        this.url = url;
        this.name = name;
        this.dialog = dialog;
    }

    /**
     * The tag, position, url, name and dialog are all frozen here. Every click passes them in that
     * same order, followed by the view, so one listener always opens the same entry.
     */
    public static View.OnClickListener create(HomeActivity activity, String tag, int position, String url, String name, MaterialDialog dialog) {
        return new HomeDialogActionClickListener(activity, tag, position, url, name, dialog);
    }

    @Override
    public void onClick(View view) {
        activity.openAccountPage(tag, position, url, name, dialog, view);
    }
}
