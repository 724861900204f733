/*
 * Records one violation against a vehicle: plate, money and price amounts, score, time, address,
 * description text, a deal type and a numeric status, with toString printing them all.
 */
package com.fendatix.base.model;

public class PeccancyModel extends BaseModel {
    public long id;
    public String car_no;
    public double money;
    public int score;
    public String happenTime;
    public String address;
    public String decipt;
    /**
     * dealType and status are plain ints with no named constants here, so an unset record reads 0
     * for both.
     */
    public int dealType;
    public double price;
    public int status;

    @Override
    public String toString() {
        return "PeccancyModel{" +
                "id=" + id +
                ", car_no='" + car_no + '\'' +
                ", money=" + money +
                ", score=" + score +
                ", happenTime='" + happenTime + '\'' +
                ", address='" + address + '\'' +
                ", decipt='" + decipt + '\'' +
                ", dealType=" + dealType +
                ", price=" + price +
                ", status=" + status +
                '}';
    }
}
