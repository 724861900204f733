/*
 * A coordinate pair as two doubles; both stay 0.0 until set.
 */
package com.fendatix.base.model;

public class LatLngModel extends BaseModel {
    public double lat;
    public double lng;

    @Override
    public String toString() {
        return "LatLngModel{" +
                "lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
