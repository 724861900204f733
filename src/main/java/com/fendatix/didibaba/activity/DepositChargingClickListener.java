/*
 * Passes each click on the view it is attached to into DepositChargingActivity.onViewClick,
 * handing the clicked view over unchanged.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

final class DepositChargingClickListener implements View.OnClickListener {
    private final DepositChargingActivity activity;
    private DepositChargingClickListener(DepositChargingActivity activity){
        this.activity = activity;
    }

    /**
     * The only way to build one, because the constructor is private.
     */
    public static View.OnClickListener create(DepositChargingActivity activity) {
        return new DepositChargingClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onViewClick(view);
    }
}
