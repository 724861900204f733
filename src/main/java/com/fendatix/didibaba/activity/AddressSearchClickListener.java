/*
 * Forwards a view click to the onSearchClick method of the AddressSearchActivity supplied at
 * creation, passing the clicked view through. The listener holds only that activity reference.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

final class AddressSearchClickListener implements View.OnClickListener {

  /**
   * AddressSearchActivity.
   */
  private final AddressSearchActivity activity;

  /**
   * Constructor for AddressSearchClickListener.
   * @param activity
   * AddressSearchActivity
   */
  private AddressSearchClickListener(final AddressSearchActivity
                                       activity) {
    this.activity = activity;
  }

  /**
   * This public factory builds a new instance on every call. The private obtain does the same, so
   * either path gives an equivalent listener.
   */
  public static View.OnClickListener create(AddressSearchActivity
                              activity){
    return (new AddressSearchClickListener(activity));
  }

  /**
   * Method obtain.
   * @param activity AddressSearchActivity
   * @return OnClickListener
   */
  private static View.OnClickListener obtain(final AddressSearchActivity
                                       activity) {
    return (new AddressSearchClickListener(activity));
  }

  /**
   * Method onClick.
   * @param view View
   */
  @Override
  public void onClick(View view) {
    this.activity.onSearchClick(view);
  }
}
