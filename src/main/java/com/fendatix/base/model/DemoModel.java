/*
 * Same four fields as CommonDataModel, but data is a plain Object, so callers must cast it
 * themselves.
 */
package com.fendatix.base.model;

public class DemoModel extends BaseModel {
    public boolean success;
    public String error;
    public String message;
    public Object data;

    @Override
    public String toString() {
        return "DemoModel{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
