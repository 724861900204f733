/*
 * Holds one user's profile: avatar, contact numbers, type, invite code, balances and counts,
 * certification data and image fields, deposit figures, order counters and a company. Most values
 * are strings even when they look numeric, while a few counters and amounts are ints or doubles;
 * nothing converts between them, and toString dumps every field.
 */
package com.fendatix.base.model;

public class UserModel extends BaseModel {
    public String header_img;
    public String mobile;
    public String type;
    public String invite_code;
    public String remain;
    public String coupon;
    public String integral;
    public String msgCount;
    public String certify;
    public String invioceMoney;
    public String tel;
    /**
     * refunding is the only boolean and reads false until set.
     */
    public boolean refunding;
    public String margin;
    public String margin_system;
    public String margin_need;
    public String realname;
    public String certifyNo;
    public String certifyImg;
    public String holdImg;
    public String driverImg;
    /**
     * These numeric fields default to 0 or 0.0, so a zero may mean either unset or a real zero.
     */
    public int orderCount;
    public double couponPrice;
    public int orderFourHour;
    public double foundation;
    public int foundationAll;
    public int foundationPerson;
    public String company;

    @Override
    public String toString() {
        // The coupon field is printed under the label give, so a search of log output by field
        // name will not find it.
        return "UserModel{" +
                "header_img='" + header_img + '\'' +
                ", mobile='" + mobile + '\'' +
                ", type='" + type + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", remain='" + remain + '\'' +
                ", give='" + coupon + '\'' +
                ", integral='" + integral + '\'' +
                ", msgCount='" + msgCount + '\'' +
                ", certify='" + certify + '\'' +
                ", invioceMoney='" + invioceMoney + '\'' +
                ", tel='" + tel + '\'' +
                ", refunding=" + refunding +
                ", margin='" + margin + '\'' +
                ", margin_system='" + margin_system + '\'' +
                ", margin_need='" + margin_need + '\'' +
                ", realname='" + realname + '\'' +
                ", certifyNo='" + certifyNo + '\'' +
                ", certifyImg='" + certifyImg + '\'' +
                ", holdImg='" + holdImg + '\'' +
                ", driverImg='" + driverImg + '\'' +
                ", orderCount=" + orderCount +
                ", couponPrice=" + couponPrice +
                ", orderFourHour=" + orderFourHour +
                ", foundation=" + foundation +
                ", foundationAll=" + foundationAll +
                ", foundationPerson=" + foundationPerson +
                ", company='" + company + '\'' +
                '}';
    }
}
