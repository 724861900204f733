/*
 * The two values of a payment request, order_no and payment, both as text; toString prints them
 * quoted.
 */
package com.fendatix.base.model;

public class PayRequestModel extends BaseModel {
    public String order_no;
    public String payment;

    @Override
    public String toString() {
        return "PayRequestModel{" +
                "order_no='" + order_no + '\'' +
                ", payment='" + payment + '\'' +
                '}';
    }
}
