/*
 * Describes one outlet by id, bounds, address, name, coordinates and count; lng, lat and count are
 * text, so callers parse them before use, and toString prints all seven quoted.
 */
package com.fendatix.base.model;

public class OutletsModel extends BaseModel {
    public String id;
    public String bounds;
    public String address;
    public String name;
    public String lng;
    public String lat;
    public String count;

    @Override
    public String toString() {
        return "OutletsModel{" +
                "id='" + id + '\'' +
                ", bounds='" + bounds + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
