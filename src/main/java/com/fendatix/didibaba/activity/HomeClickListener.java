/*
 * Routes clicks to HomeActivity.onToolbarBackClick with the clicked view.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    private final HomeActivity activity;
    private HomeClickListener(HomeActivity activity){
        this.activity = activity;
    }

    /**
     * The only way to build one; it holds the activity for as long as the listener lives.
     */
    public static View.OnClickListener create(HomeActivity activity) {
        return new HomeClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onToolbarBackClick(view);
    }
}
