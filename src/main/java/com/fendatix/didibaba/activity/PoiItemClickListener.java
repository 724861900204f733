package com.fendatix.didibaba.activity;

import android.view.View;

import com.amap.api.services.core.PoiItem;

/**
 * Click listener bound to one PoiItem. It calls the static
 * AddressSearchActivity.AddressSearchHelper.selectPoi and holds no activity.
 */
final class PoiItemClickListener implements View.OnClickListener {

  /**
   * PoiItem.
   */
  private final PoiItem item;

  /**
   * Constructor for PoiItemClickListener.
   * @param paramPoiItem PoiItem
   */
  private PoiItemClickListener(final PoiItem
      paramPoiItem) {
    // The item is fixed at creation, so each list row needs its own listener.
    this.item = paramPoiItem;
  }

  public static View.OnClickListener create(PoiItem
      paramPoiItem){
    return(new PoiItemClickListener(paramPoiItem));
  }

  /**
   * Method obtain.
   * @param paramPoiItem PoiItem
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final PoiItem
                                        paramPoiItem) {
    return (new PoiItemClickListener(paramPoiItem));
  }

  /**
   * Method onClick.
   * @param paramView View
   */
  @Override
  public void onClick(View paramView) {
    AddressSearchActivity.AddressSearchHelper.selectPoi(this.item,
        paramView);
  }
}
