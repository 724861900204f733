/*
 * Binds a fixed map coordinate to a click. On each click, ChargingPileActivity's onPositionClick
 * receives the LatLng captured at creation together with the clicked view. The activity and the
 * position are both final, so one listener always reports the same point.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

import com.amap.api.maps.model.LatLng;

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
   * @param activity
   * ChargingPileActivity
   * @param position
   * LatLng
   */
  private ChargingPileLatLngClickListener(final ChargingPileActivity
                                           activity,
                                       final LatLng
                                           position) {
    this.activity = activity;
    this.position = position;
  }

  /**
   * Each call makes a new listener, so clicks on different points need one listener per LatLng.
   */
  public static View.OnClickListener create
          (ChargingPileActivity
               activity, LatLng
               position) {
    return (new ChargingPileLatLngClickListener(activity, position));
  }

  /**
   * Method obtain.
   * @param activity ChargingPileActivity
   * @param position LatLng
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(
          final ChargingPileActivity
              activity, final LatLng
              position) {
    return (new ChargingPileLatLngClickListener
            (activity, position));
  }

  /**
   * Method onClick.
   * @param view View
   */
  @Override
  public void onClick(View view) {
    // The coordinate comes from the field set at creation, not from the clicked view.
    this.activity.onPositionClick(position, view);
  }
}
