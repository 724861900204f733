/*
 * Holds a named phone entry with start and end times, the number and a remark, all strings left
 * null until set; toString prints them quoted in that order.
 */
package com.fendatix.base.model;

public class PhoneNumModel extends BaseModel {
    public String name;
    public String startTime;
    public String endTime;
    public String phone;
    public String remark;

    @Override
    public String toString() {
        return "PhoneNumModel{" +
                "name='" + name + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", phone='" + phone + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
