/*
 * A city entry with a numeric id that stays 0 when unset and the city name.
 */
package com.fendatix.base.model;

public class CityModel extends BaseModel {
    public long id;
    public String city;

    @Override
    public String toString() {
        return "CityModel{" +
                "id=" + id +
                ", city='" + city + '\'' +
                '}';
    }
}
