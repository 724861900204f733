package com.fendatix.didibaba.activity.order;

import rx.functions.Func1;

/**
 * Keeps the start value fixed at creation; each emitted Long is mapped against that same value by
 * subtractElapsed.
 */
final class OrderActivityLongMapper implements Func1 {
  private final long initialValue;

  private OrderActivityLongMapper(long initialValue) {
    this.initialValue = initialValue;
  }

  public static Func1 create(long initialValue) {
    return new OrderActivityLongMapper(initialValue);
  }

  private static Func1 newInstance(long initialValue) {
    return new OrderActivityLongMapper(initialValue);
  }

  @Override
  public Object call(Object value) {
    return OrderActivity.subtractElapsed(this.initialValue, (Long)value);
  }
}
