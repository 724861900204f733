/*
 * Adds a list of E items beside the T data of CommonDataModel; toString repeats the inherited
 * fields before list.
 */
package com.fendatix.base.model;

import java.util.List;

public class CommonListDataModel<T, E> extends CommonDataModel<T> {
    public List<E> list;

    @Override
    public String toString() {
        return "CommonListDataModel{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", list=" + list +
                '}';
    }
}
