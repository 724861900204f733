/*
 * Wraps a single result string; it has the same shape as ResultStringModel.
 */
package com.fendatix.base.model;

public class NormalResponseModel extends BaseModel {
    public String result;

    @Override
    public String toString() {
        return "NormalResponseModel{" +
                "result='" + result + '\'' +
                '}';
    }
}
