package com.fendatix.didibaba.activity;

import android.view.View;

import com.amap.api.maps.model.LatLng;

/**
 * Click listener bound to one map position. It passes that position and the clicked view to
 * ChargingPileActivity.onPositionClick.
 */
final class ChargingPileLatLngClickListener
    implements View.OnClickListener {

  /**
   * ChargingPileActivity.
   */
  private final ChargingPileActivity activity;

  /**
   * LatLng.
   */
  private final LatLng position;



  /**
   * Constructor for ChargingPileLatLngClickListener.
   * @param paramChargingPileActivity
   * ChargingPileActivity
   * @param paramLatLng
   * LatLng
   */
  private ChargingPileLatLngClickListener(final ChargingPileActivity
                                           paramChargingPileActivity,
                                       final LatLng
                                           paramLatLng) {
    this.activity = paramChargingPileActivity;
    // The position is fixed when the listener is built. Another point needs a new listener.
    this.position = paramLatLng;
  }

  public static View.OnClickListener create
          (ChargingPileActivity
               paramChargingPileActivity, LatLng
               paramLatLng) {
    return (new ChargingPileLatLngClickListener(paramChargingPileActivity, paramLatLng));
  }

  /**
   * Method obtain.
   * @param paramChargingPileActivity ChargingPileActivity
   * @param paramLatLng LatLng
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(
          final ChargingPileActivity
              paramChargingPileActivity, final LatLng
              paramLatLng) {
    return (new ChargingPileLatLngClickListener
            (paramChargingPileActivity, paramLatLng));
  }

  /**
   * Method onClick.
   * @param paramView View
   */
  @Override
  public void onClick(View paramView) {
    // The position goes first, then the view, which is not the constructor order.
    this.activity.onPositionClick(position, paramView);
  }
}
