/*
 * Converts dp and sp sizes to whole pixels through TypedValue, using the display metrics of the
 * context's resources.
 */
package com.fendatix.base.support.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dpVal) {
        // The int cast truncates: 1.3dp at density 2 gives 2.6, stored as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                context.getResources().getDisplayMetrics());
    }
}
