/*
 * An invoice list row with money, title and status as text; it matches InvoiceModel without the
 * id.
 */
package com.fendatix.base.model;

public class InvoiceListModel extends BaseModel {
    public String money;
    public String title;
    public String status;

    @Override
    public String toString() {
        return "InvoiceListModel{" +
                "money='" + money + '\'' +
                ", title='" + title + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
