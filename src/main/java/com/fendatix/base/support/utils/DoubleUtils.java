package com.fendatix.base.support.utils;

import java.math.BigDecimal;

public class DoubleUtils {

    private DoubleUtils() {
    }

    /**
     * Rounds half up to two decimal places, e.g. 12.345 to 12.35.
     */
    public static double formatTwo(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
