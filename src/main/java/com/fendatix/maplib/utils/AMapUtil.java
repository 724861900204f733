/*
 * Static formatters that turn seconds and metres into short Chinese strings; the private
 * constructor prevents instances.
 */
package com.fendatix.maplib.utils;

import java.util.Locale;

public class AMapUtil {

    private AMapUtil() {
    }

    /**
     * A duration for people: "45秒", "12分钟", "1小时5分钟".
     */
    public static String getFriendlyTime(int seconds) {
        if (seconds < 60) {
            return seconds + "秒";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟";
        }
        // Minutes are the remainder after whole hours, truncated: 3900 s gives 1小时5分钟, and 7200 s
        // gives 2小时0分钟.
        return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
    }

    /**
     * A distance for people: "350米", "1.2公里", "15公里".
     */
    public static String getFriendlyLength(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        if (meters < 10000) {
            // Locale.US keeps a dot as the separator; 1240 m gives 1.2公里.
            return String.format(Locale.US, "%.1f公里", meters / 1000f);
        }
        return meters / 1000 + "公里";
    }
}
