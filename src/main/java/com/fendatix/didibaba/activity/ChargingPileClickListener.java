package com.fendatix.didibaba.activity;

import android.view.View;

/**
 * Click listener that forwards the clicked view to ChargingPileActivity.onCloseClick.
 */
final class ChargingPileClickListener
    implements View.OnClickListener {

  /**
   * ChargingPileActivity.
   */
  private final ChargingPileActivity activity;

  /**
   * Constructor for ChargingPileClickListener.
   * @param paramChargingPileActivity
   * ChargingPileActivity
   */
  private ChargingPileClickListener(final ChargingPileActivity
                                           paramChargingPileActivity) {
    // Holds the activity strongly while the view keeps this listener.
    this.activity = paramChargingPileActivity;
  }

  public static View.OnClickListener create(ChargingPileActivity
                                                     paramChargingPileActivity) {
    return (new ChargingPileClickListener(paramChargingPileActivity));
  }

  /**
   * Method obtain.
   * @param paramChargingPileActivity ChargingPileActivity
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(
          final ChargingPileActivity
              paramChargingPileActivity) {
    return (new ChargingPileClickListener(paramChargingPileActivity));
  }

  /**
   * Method onClick.
   * @param paramView View
   */
  @Override
  public void onClick(View paramView) {
    // The clicked view is passed on so the activity can tell which control was used.
    this.activity.onCloseClick(paramView);
  }
}
