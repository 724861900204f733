/*
 * Holds one coupon's amount, description, expiry, id, limit, status, timeout, title, type, used
 * marker and a minimum as public fields, and also exposes a getter and setter for each, so code
 * may read or write either way with the same effect.
 */
package com.fendatix.base.model;

public class CouponModel extends BaseModel {
    public String amount;
    public String desc;
    public String end_time;
    public String id;
    public String limit;
    public String status;
    public String timeout;
    public String title;
    public String type;
    public String used;
    /**
     * min is the only numeric field, so it defaults to 0.0 while every other field defaults to
     * null.
     */
    public double min;

    /**
     * Each getter returns the stored field as is; none of them parses, defaults or validates.
     */
    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getLimit() {
        return limit;
    }

    public double getMin() {
        return min;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUsed() {
        return used;
    }

    /**
     * Each setter overwrites its field directly and accepts null, so a later getter or toString
     * simply reflects whatever was last set.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    @Override
    public String toString() {
        // Prints title, limit and amount first rather than following declaration order; min is
        // appended unquoted.
        return "CouponModel{" +
                "title='" + title + '\'' +
                ", limit='" + limit + '\'' +
                ", amount='" + amount + '\'' +
                ", end_time='" + end_time + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", timeout='" + timeout + '\'' +
                ", used='" + used + '\'' +
                ", min=" + min +
                '}';
    }
}
