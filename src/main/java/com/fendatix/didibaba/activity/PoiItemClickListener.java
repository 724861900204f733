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
   * @param item PoiItem
   */
  private PoiItemClickListener(final PoiItem
      item) {
    // The item is fixed at creation, so each list row needs its own listener.
    this.item = item;
  }

  public static View.OnClickListener create(PoiItem
      item){
    return(new PoiItemClickListener(item));
  }

  /**
   * Method obtain.
   * @param item PoiItem
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final PoiItem
                                        item) {
    return (new PoiItemClickListener(item));
  }

  /**
   * Method onClick.
   * @param view View
   */
  @Override
  public void onClick(View view) {
    AddressSearchActivity.AddressSearchHelper.selectPoi(this.item,
        view);
  }
}
