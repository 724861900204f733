/*
 * Names a return area by int id and name, with a list of LatLngModel points.
 */
package com.fendatix.base.model;

import java.util.List;

public class ReturnCarAreaModel extends BaseModel {
    public int id;
    public String name;
    public List<LatLngModel> list;

    @Override
    public String toString() {
        // The list is labelled range in this output, not list.
        return "ReturnCarAreaModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", range=" + list +
                '}';
    }
}
