/*
 * Routes a view click to ChargingPileActivity's onCloseClick with the clicked view. The listener
 * stores only the activity it was created for and keeps no other state.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

final class ChargingPileClickListener
    implements View.OnClickListener {

  /**
   * ChargingPileActivity.
   */
  private final ChargingPileActivity activity;

  /**
   * Constructor for ChargingPileClickListener.
   * @param activity
   * ChargingPileActivity
   */
  private ChargingPileClickListener(final ChargingPileActivity
                                           activity) {
    this.activity = activity;
  }

  /**
   * Each call returns a new listener bound to the given activity, which a final field holds for
   * the listener's lifetime.
   */
  public static View.OnClickListener create(ChargingPileActivity
                                                     activity) {
    return (new ChargingPileClickListener(activity));
  }

  /**
   * Method obtain.
   * @param activity ChargingPileActivity
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(
          final ChargingPileActivity
              activity) {
    return (new ChargingPileClickListener(activity));
  }

  /**
   * Method onClick.
   * @param view View
   */
  @Override
  public void onClick(View view) {
    this.activity.onCloseClick(view);
  }
}
