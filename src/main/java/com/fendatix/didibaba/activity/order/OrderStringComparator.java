/*
 * Comparator for String values that delegates each comparison to OrderActivity.compareAmountsDesc;
 * it holds no state, so the single shared instance from getInstance serves every sort.
 */
package com.fendatix.didibaba.activity.order;

import java.util.Comparator;

final class OrderStringComparator implements Comparator {
  private static final OrderStringComparator instance = new OrderStringComparator();

  private OrderStringComparator() {}

  public static Comparator getInstance() {
    return OrderStringComparator.instance;
  }

  @Override
  public int compare(Object first, Object second) {
    return OrderActivity.compareAmountsDesc((String)first, (String)second);
  }
}
