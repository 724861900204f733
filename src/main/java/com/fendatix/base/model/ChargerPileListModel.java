/*
 * An entry of a charger pile list: id, name and address as text, and latitude and longitude as
 * doubles that stay 0.0 unless set.
 */
package com.fendatix.base.model;

public class ChargerPileListModel extends BaseModel {
    public String id;
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        return "ChargerPileListModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
