/*
 * Seven payment-call fields, timestamp included, all kept as strings; toString prints every one of
 * them, sign among them.
 */
package com.fendatix.base.model;

import com.google.gson.annotations.SerializedName;

public class WxPayModel extends BaseModel {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    /**
     * package is a Java keyword and cannot name a field, so Gson maps the JSON key "package" to
     * packageValue when reading and when writing.
     */
    @SerializedName("package")
    public String packageValue;

    @Override
    public String toString() {
        return "WxPayModel{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", packageValue='" + packageValue + '\'' +
                '}';
    }
}
