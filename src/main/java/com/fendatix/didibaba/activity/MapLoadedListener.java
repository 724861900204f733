package com.fendatix.didibaba.activity;

import com.amap.api.maps.AMap;

/**
 * Calls HomeActivity.refreshCenterMarker once the map reports it has finished loading.
 */
final class MapLoadedListener
        implements AMap.OnMapLoadedListener {

  /**
   * HomeActivity.
   */
  private final HomeActivity activity;

  /**
   * Constructor for MapLoadedListener.
   * @param paramHomeActivity HomeActivity
   */
  private MapLoadedListener(final HomeActivity paramHomeActivity) {
    // Holds the activity strongly while the map keeps this listener.
    this.activity = paramHomeActivity;
  }

  public static AMap.OnMapLoadedListener create(HomeActivity paramHomeActivity){
    return (new MapLoadedListener(paramHomeActivity));
  }

  /**
   * Method obtain.
   * @param paramHomeActivity HomeActivity
   * @return OnMapLoadedListener
   */
  private static AMap.OnMapLoadedListener obtain(final HomeActivity paramHomeActivity) {
    return (new MapLoadedListener(paramHomeActivity));
  }

  /**
   * Method onMapLoaded.
   */
  @Override
  public void onMapLoaded() {
    this.activity.refreshCenterMarker();
  }
}
