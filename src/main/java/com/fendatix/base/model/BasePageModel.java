/*
 * One page of a list: pageNo, pageSize and total are ints that stay 0 when unset, and list holds
 * that page's items.
 */
package com.fendatix.base.model;

import java.util.List;

public class BasePageModel<T> extends BaseModel {
    public int pageNo;
    public int pageSize;
    public int total;
    public List<T> list;

    @Override
    public String toString() {
        return "BasePageModel{" +
                "pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", total=" + total +
                ", list=" + list +
                '}';
    }
}
