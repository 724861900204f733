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
   * @param paramHomeActivity HomeActivity
   */
  private MapTouchListener(final HomeActivity paramHomeActivity) {
    // Holds the activity strongly while the map keeps this listener.
    this.activity = paramHomeActivity;
  }

  public static AMap.OnMapTouchListener create(HomeActivity paramHomeActivity){
    return (new MapTouchListener(paramHomeActivity));
  }

  /**
   * Method obtain.
   * @param paramHomeActivity HomeActivity
   * @return OnMapTouchListener
   */
  private static AMap.OnMapTouchListener obtain(final HomeActivity paramHomeActivity) {
    return (new MapTouchListener(paramHomeActivity));
  }

  /**
   * Method onTouch.
   * @param paramMotionEvent MotionEvent
   */
  @Override
  public void onTouch(MotionEvent paramMotionEvent) {
    this.activity.onMapTouch(paramMotionEvent);
  }
}
