/*
 * Wraps a generic list as a public field; toString prints it through the list's own toString, or
 * list=null when unset.
 */
package com.fendatix.base.model;

import java.util.List;

public class BaseListModel<T> extends BaseModel {
    public List<T> list;

    @Override
    public String toString() {
        return "BaseListModel{" +
                "list=" + list +
                '}';
    }
}
