package com.fendatix.didibaba.activity;

import android.view.View;

/**
 * Click listener that forwards the clicked view to AddressSearchActivity.onSearchClick.
 */
final class AddressSearchClickListener implements View.OnClickListener {

  /**
   * AddressSearchActivity.
   */
  private final AddressSearchActivity activity;

  /**
   * Constructor for AddressSearchClickListener.
   * @param paramAddressSearchActivity
   * AddressSearchActivity
   */
  private AddressSearchClickListener(final AddressSearchActivity
                                       paramAddressSearchActivity) {
    // Holds the activity strongly while the view keeps this listener.
    this.activity = paramAddressSearchActivity;
  }

  public static View.OnClickListener create(AddressSearchActivity
                              paramAddressSearchActivity){
    return (new AddressSearchClickListener(paramAddressSearchActivity));
  }

  /**
   * Method obtain.
   * @param paramAddressSearchActivity AddressSearchActivity
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final AddressSearchActivity
                                       paramAddressSearchActivity) {
    return (new AddressSearchClickListener(paramAddressSearchActivity));
  }

  /**
   * Method onClick.
   * @param paramView View
   */
  @Override
  public void onClick(View paramView) {
    // The clicked view is passed on so the activity can tell which control was used.
    this.activity.onSearchClick(paramView);
  }
}
