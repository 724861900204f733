/*
 * Describes one charging pile by name, address, position, an appointment value and a string id;
 * the coordinates are doubles, so an unset position reads 0.0, and toString prints all six fields.
 */
package com.fendatix.base.model;

public class ChargingPileModel extends BaseModel {
    public String                name;
    public String                address;
    public double                latitude;
    public double                longitude;
    public String                appointment;
    public String                id;

    @Override
    public String toString() {
        return "ChargingPileModel{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", appointment='" + appointment + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
