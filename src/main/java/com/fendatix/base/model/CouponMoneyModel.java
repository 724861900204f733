/*
 * Pairs two doubles, pay and give, each 0.0 until set; toString prints both unquoted.
 */
package com.fendatix.base.model;

public class CouponMoneyModel extends BaseModel {
    public double pay;
    public double give;

    @Override
    public String toString() {
        return "CouponMoneyModel{" +
                "pay=" + pay +
                ", give=" + give +
                '}';
    }
}
