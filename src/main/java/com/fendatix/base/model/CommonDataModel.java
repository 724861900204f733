package com.fendatix.base.model;

/**
 * The answer envelope. Subclasses add list and pageInfo; no field name here may repeat there.
 */
public class CommonDataModel<T> extends BaseModel {
    public boolean success;
    public String error;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "CommonDataModel{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
