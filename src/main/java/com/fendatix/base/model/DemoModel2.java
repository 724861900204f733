/*
 * Field for field the same as DemoModel; only the class name printed by toString differs, which
 * tells the two apart in output.
 */
package com.fendatix.base.model;

public class DemoModel2 extends BaseModel {
    public boolean success;
    public String error;
    public String message;
    public Object data;

    @Override
    public String toString() {
        return "DemoModel2{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
