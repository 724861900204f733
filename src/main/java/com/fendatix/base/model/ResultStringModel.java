/*
 * Holds one result string; toString prints it quoted, as 'null' when unset.
 */
package com.fendatix.base.model;

public class ResultStringModel extends BaseModel {
    public String result;

    @Override
    public String toString() {
        return "ResultStringModel{" +
                "result='" + result + '\'' +
                '}';
    }
}
