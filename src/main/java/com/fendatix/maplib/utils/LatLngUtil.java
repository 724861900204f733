package com.fendatix.maplib.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class LatLngUtil {

    private LatLngUtil() {
    }

    /**
     * The straight distance between two points in metres; Double.MAX_VALUE when either is not
     * known (null).
     */
    public static double getDistance(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return Double.MAX_VALUE;
        }
        return AMapUtils.calculateLineDistance(from, to);
    }
}
