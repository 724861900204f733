/*
 * Every field is a String, so a value missing from the data stays null and toString prints it as
 * 'null'. Turning amounts into numbers is left to the caller, and parsing the text with BigDecimal
 * keeps decimal places exact where double can round.
 */
package com.fendatix.base.model;

/**
 * The running bill of an order; amounts are decimal text.
 */
public class OrderBillingModel extends BaseModel {
    public String rent;
    public String kilo;
    public String insurance;
    public String total;
    public String duration;
    public String mileage;
    public String start;
    public String end;
    public String priceMinute;
    public String priceMile;

    /**
     * Prints all ten fields in declaration order, each quoted.
     */
    @Override
    public String toString() {
        return "OrderBillingModel{" +
                "rent='" + rent + '\'' +
                ", kilo='" + kilo + '\'' +
                ", insurance='" + insurance + '\'' +
                ", total='" + total + '\'' +
                ", duration='" + duration + '\'' +
                ", mileage='" + mileage + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", priceMinute='" + priceMinute + '\'' +
                ", priceMile='" + priceMile + '\'' +
                '}';
    }
}
