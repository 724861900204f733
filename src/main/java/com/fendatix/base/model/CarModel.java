/*
 * Carries one vehicle's id and plate, its model, its outlet and that outlet's position, colour,
 * range, a set of price fields, a link, a charging flag and an image, all as public mutable fields
 * with no checks.
 */
package com.fendatix.base.model;

public class CarModel extends BaseModel {
    public long id;
    public String carNo;
    public String model;
    public String modelName;
    public String outlets;
    public String outletName;
    /**
     * Longitude and latitude are kept as text, so callers must parse them before any map or
     * distance math; an unset value stays null.
     */
    public String outletLon;
    public String outletLat;
    public String color;
    public String endurance;
    public String priceMinute;//元/分钟
    /**
     * Each price field is also text, so arithmetic needs a parse first, and a blank or null value
     * must be handled by the caller.
     */
    public String priceDay;
    public String priceNight;
    public String priceDaytime;
    public String priceInsurance;
    public String priceMile;
    public String url;
    public boolean isCharging;
    public String carImage;//车辆图片

    @Override
    public String toString() {
        // Lists every field in declaration order; strings are wrapped in single quotes, so a null
        // one appears as 'null'.
        return "CarModel{" +
                "id=" + id +
                ", carNo='" + carNo + '\'' +
                ", model='" + model + '\'' +
                ", modelName='" + modelName + '\'' +
                ", outlets='" + outlets + '\'' +
                ", outletName='" + outletName + '\'' +
                ", outletLon='" + outletLon + '\'' +
                ", outletLat='" + outletLat + '\'' +
                ", color='" + color + '\'' +
                ", endurance='" + endurance + '\'' +
                ", priceMinute='" + priceMinute + '\'' +
                ", priceDay='" + priceDay + '\'' +
                ", priceNight='" + priceNight + '\'' +
                ", priceDaytime='" + priceDaytime + '\'' +
                ", priceInsurance='" + priceInsurance + '\'' +
                ", priceMile='" + priceMile + '\'' +
                ", url='" + url + '\'' +
                ", isCharging=" + isCharging +
                ", carImage='" + carImage + '\'' +
                '}';
    }
}
