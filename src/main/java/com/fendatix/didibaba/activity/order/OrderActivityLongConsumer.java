/*
 * RxJava Action1 that hands each emitted value, cast to Long, to refreshOrderStatus on the
 * OrderActivity fixed at creation.
 */
package com.fendatix.didibaba.activity.order;

import rx.functions.Action1;

final class OrderActivityLongConsumer implements Action1 {
  private final OrderActivity activity;

  private OrderActivityLongConsumer(OrderActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(OrderActivity activity) {
    return new OrderActivityLongConsumer(activity);
  }

  private static Action1 newInstance(OrderActivity activity) {
    return new OrderActivityLongConsumer(activity);
  }

  @Override
  public void call(Object value) {
    // A value that is not a Long throws ClassCastException here, before the activity is reached.
    this.activity.refreshOrderStatus((Long)value);
  }
}
