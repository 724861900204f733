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
   * @param paramTestMyActivity TestMyActivity
   */
  private TestMyRadioListener(final TestMyActivity
                                           paramTestMyActivity) {
    // Holds the activity strongly while the group keeps this listener.
    this.activity = paramTestMyActivity;
  }

  public static CustomRadioGroup.OnCheckedChangeListener create(TestMyActivity
                                                    paramTestMyActivity){
    return (new TestMyRadioListener(paramTestMyActivity));
  }

  /**
   * Method obtain.
   * @param paramTestMyActivity TestMyActivity
   * @return OnCheckedChangeListener
   */
  private static CustomRadioGroup.OnCheckedChangeListener obtain(final TestMyActivity
                                                        paramTestMyActivity) {
    return (new TestMyRadioListener(paramTestMyActivity));
  }

  /**
   * Method onCheckedChanged.
   * @param paramCustomRadioGroup CustomRadioGroup
   * @param paramInt int
   */
  @Override
  public void onCheckedChanged(CustomRadioGroup paramCustomRadioGroup,
                               int paramInt) {
    // paramInt is the id reported by CustomRadioGroup, passed on unchanged.
    this.activity.onCouponChecked(paramCustomRadioGroup, paramInt);
  }
}
