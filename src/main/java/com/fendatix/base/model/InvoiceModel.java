/*
 * One invoice with id, money, title and status, all kept as strings, so money must be parsed
 * before any arithmetic.
 */
package com.fendatix.base.model;

public class InvoiceModel extends BaseModel {
    public String id;
    public String money;
    public String title;
    public String status;

    @Override
    public String toString() {
        return "InvoiceModel{" +
                "id='" + id + '\'' +
                ", money='" + money + '\'' +
                ", title='" + title + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
