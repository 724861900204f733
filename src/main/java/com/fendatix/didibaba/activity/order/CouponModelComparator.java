package com.fendatix.didibaba.activity.order;

import com.fendatix.base.model.CouponModel;

import java.util.Comparator;

/**
 * Stateless, so one shared instance sorts every CouponModel list; the ordering rules live in
 * compareCouponsDesc.
 */
final class CouponModelComparator implements Comparator {
  private static final CouponModelComparator instance = new CouponModelComparator();

  private CouponModelComparator() {}

  public static Comparator getInstance() {
    return CouponModelComparator.instance;
  }

  @Override
  public int compare(Object first, Object second) {
    return OrderActivity.compareCouponsDesc((CouponModel)first, (CouponModel)second);
  }
}
