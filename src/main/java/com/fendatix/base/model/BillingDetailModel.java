/*
 * One billing detail row kept as three strings; toString prints each quoted, with an unset field
 * printed as 'null'.
 */
package com.fendatix.base.model;

public class BillingDetailModel extends BaseModel {
    public String add_time;
    public String type;
    public String amout;

    @Override
    public String toString() {
        return "BillingDetailModel{" +
                "add_time='" + add_time + '\'' +
                ", type='" + type + '\'' +
                ", amout='" + amout + '\'' +
                '}';
    }
}
