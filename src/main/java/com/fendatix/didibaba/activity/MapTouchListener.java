package com.fendatix.didibaba.activity;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;

/**
 * Forwards every map touch event to HomeActivity.onMapTouch. It fires on each motion event, not
 * only on taps.
 */
final class MapTouchListener
        implements AMap.OnMapTouchListener {

  /**
   * HomeActivity.
   */
  private final HomeActivity activity;

  /**
   * Constructor for MapTouchListener.
   * @param activity HomeActivity
   */
  private MapTouchListener(final HomeActivity activity) {
    // Holds the activity strongly while the map keeps this listener.
    this.activity = activity;
  }

  public static AMap.OnMapTouchListener create(HomeActivity activity){
    return (new MapTouchListener(activity));
  }

  /**
   * Method obtain.
   * @param activity HomeActivity
   * @return OnMapTouchListener
   */
  private static AMap.OnMapTouchListener obtain(final HomeActivity activity) {
    return (new MapTouchListener(activity));
  }

  /**
   * Method onTouch.
   * @param event MotionEvent
   */
  @Override
  public void onTouch(MotionEvent event) {
    this.activity.onMapTouch(event);
  }
}
