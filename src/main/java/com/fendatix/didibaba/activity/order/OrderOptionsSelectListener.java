package com.fendatix.didibaba.activity.order;

import android.view.View;

import com.fendatix.base.widget.pickerview.OptionsPickerView;

/**
 * Passes the three picker indexes and the view unchanged to onCouponSelected; any range
 * checking of the indexes is left to the activity.
 */
final class OrderOptionsSelectListener implements OptionsPickerView.OnOptionsSelectListener {
  private final OrderActivity activity;

  private OrderOptionsSelectListener(OrderActivity activity) {
    this.activity = activity;
  }

  public static OptionsPickerView.OnOptionsSelectListener create(OrderActivity activity) {
    return new OrderOptionsSelectListener(activity);
  }

  private static OptionsPickerView.OnOptionsSelectListener newInstance(OrderActivity activity) {
    return new OrderOptionsSelectListener(activity);
  }

  @Override
  public void onOptionsSelect(int options1, int options2, int options3, View view) {
    this.activity.onCouponSelected(options1, options2, options3, view);
  }
}
