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
   * @param activity PhoneNumListActivity
   */
  private PhoneNumItemClickListener(final PhoneNumListActivity
      activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(PhoneNumListActivity
      activity){
    return(new PhoneNumItemClickListener(activity));
  }

  /**
   * Method obtain.
   * @param activity PhoneNumListActivity
   * @return OnItemClickListener
   */
  private static AdapterView.OnItemClickListener obtain(final PhoneNumListActivity
                                                     activity) {
    return(new PhoneNumItemClickListener(activity));
  }

  /**
   * Method onItemClick.
   * @param parent AdapterView<?>
   * @param view View
   * @param position int
   * @param id long
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View
      view, int position, long id) {
    // The position and id come straight from the AdapterView. Mapping them to data is left to the
    // activity.
    activity.onItemClicked(parent, view, position, id);
  }
}
