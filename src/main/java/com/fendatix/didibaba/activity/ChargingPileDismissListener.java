/*
 * Turns each dismissal of the PopupWindow it is set on into a call to
 * ChargingPileActivity.onPopupDismissed, so the activity handles it.
 */
package com.fendatix.didibaba.activity;

import android.widget.PopupWindow;

final class ChargingPileDismissListener implements PopupWindow.OnDismissListener {
    private final ChargingPileActivity activity;
    private ChargingPileDismissListener(ChargingPileActivity activity){
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static PopupWindow.OnDismissListener create(ChargingPileActivity activity) {
        return new ChargingPileDismissListener(activity);
    }

    @Override
    public void onDismiss() {
        activity.onPopupDismissed();
    }
}
