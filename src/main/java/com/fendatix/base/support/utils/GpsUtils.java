/*
 * Fetches the LocationManager system service and reports true when the GPS provider or the network
 * provider is enabled, so one enabled provider is enough.
 */
package com.fendatix.base.support.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {

    private GpsUtils() {
    }

    /**
     * Whether location is switched on: GPS or network positioning is enabled.
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A context that cannot supply the service counts as location being off, not as an error.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
