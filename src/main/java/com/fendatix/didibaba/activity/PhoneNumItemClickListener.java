package com.fendatix.didibaba.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * List item click listener that forwards all four arguments unchanged to
 * PhoneNumListActivity.onItemClicked.
 */
final class PhoneNumItemClickListener
        implements AdapterView.OnItemClickListener {

  /**
   * PhoneNumListActivity.
   */
  private final PhoneNumListActivity activity;

  /**
   * Constructor for PhoneNumItemClickListener.
   * @param paramPhoneNumListActivity PhoneNumListActivity
   */
  private PhoneNumItemClickListener(final PhoneNumListActivity
      paramPhoneNumListActivity) {
    this.activity = paramPhoneNumListActivity;
  }

  public static AdapterView.OnItemClickListener create(PhoneNumListActivity
      paramPhoneNumListActivity){
    return(new PhoneNumItemClickListener(paramPhoneNumListActivity));
  }

  /**
   * Method obtain.
   * @param paramPhoneNumListActivity PhoneNumListActivity
   * @return OnItemClickListener
   */
  private static AdapterView.OnItemClickListener obtain(final PhoneNumListActivity
                                                     paramPhoneNumListActivity) {
    return(new PhoneNumItemClickListener(paramPhoneNumListActivity));
  }

  /**
   * Method onItemClick.
   * @param paramAdapterView AdapterView<?>
   * @param paramView View
   * @param paramInt int
   * @param paramLong long
   */
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View
      paramView, int paramInt, long paramLong) {
    // The position and id come straight from the AdapterView. Mapping them to data is left to the
    // activity.
    activity.onItemClicked(paramAdapterView, paramView, paramInt, paramLong);
  }
}
