package com.fendatix.didibaba.activity;

import com.fendatix.base.widget.CustomRadioGroup;

/**
 * Radio group listener that forwards the group and the checked id to
 * TestMyActivity.onCouponChecked.
 */
final class TestMyRadioListener
    implements CustomRadioGroup.OnCheckedChangeListener {

  /**
   * TestMyActivity.
   */
  private final TestMyActivity activity;



  /**
   * Constructor for TestMyRadioListener.
   * @param activity TestMyActivity
   */
  private TestMyRadioListener(final TestMyActivity
                                           activity) {
    // Holds the activity strongly while the group keeps this listener.
    this.activity = activity;
  }

  public static CustomRadioGroup.OnCheckedChangeListener create(TestMyActivity
                                                    activity){
    return (new TestMyRadioListener(activity));
  }

  /**
   * Method obtain.
   * @param activity TestMyActivity
   * @return OnCheckedChangeListener
   */
  private static CustomRadioGroup.OnCheckedChangeListener obtain(final TestMyActivity
                                                        activity) {
    return (new TestMyRadioListener(activity));
  }

  /**
   * Method onCheckedChanged.
   * @param group CustomRadioGroup
   * @param checkedId int
   */
  @Override
  public void onCheckedChanged(CustomRadioGroup group,
                               int checkedId) {
    // checkedId is the id reported by CustomRadioGroup, passed on unchanged.
    this.activity.onCouponChecked(group, checkedId);
  }
}
