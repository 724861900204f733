/*
 * A car list entry: a long id that stays 0 when unset, and five text fields that stay null when
 * unset; toString prints all six.
 */
package com.fendatix.base.model;

public class RentalCarModel extends BaseModel {
    public long id;
    public String carNo;
    public String modelName;
    public String color;
    public String url;
    public String status;

    @Override
    public String toString() {
        return "RentalCarModel{" +
                "id=" + id +
                ", carNo='" + carNo + '\'' +
                ", modelName='" + modelName + '\'' +
                ", color='" + color + '\'' +
                ", url='" + url + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
