/*
 * Groups five doubles for rent, whole-day, daytime, night and insurance prices; unlike the string
 * prices in CarModel these default to 0.0 and can be used in arithmetic directly.
 */
package com.fendatix.base.model;

public class PriceModel extends BaseModel {
    public double rentPrice;
    public double wholedayPrice;
    public double daytimePrice;
    public double nightPrice;
    public double insurancePrice;

    @Override
    public String toString() {
        return "PriceModel{" +
                "rentPrice=" + rentPrice +
                ", wholedayPrice=" + wholedayPrice +
                ", daytimePrice=" + daytimePrice +
                ", nightPrice=" + nightPrice +
                ", insurancePrice=" + insurancePrice +
                '}';
    }
}
