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
   * @param activity HomeActivity
   */
  private MapLoadedListener(final HomeActivity activity) {
    // Holds the activity strongly while the map keeps this listener.
    this.activity = activity;
  }

  public static AMap.OnMapLoadedListener create(HomeActivity activity){
    return (new MapLoadedListener(activity));
  }

  /**
   * Method obtain.
   * @param activity HomeActivity
   * @return OnMapLoadedListener
   */
  private static AMap.OnMapLoadedListener obtain(final HomeActivity activity) {
    return (new MapLoadedListener(activity));
  }

  /**
   * Method onMapLoaded.
   */
  @Override
  public void onMapLoaded() {
    this.activity.refreshCenterMarker();
  }
}
