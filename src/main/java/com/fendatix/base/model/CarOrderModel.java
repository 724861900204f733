/*
 * Describes one rental order: the vehicle and where it stands, the pickup person, pickup and
 * return outlets with ids and addresses, times, fee breakdown, unit prices, payment, status and a
 * few extra details. All fields are public and independent, and nothing here derives one from
 * another, so a caller reading a total or a time gets exactly what was stored. toString dumps the
 * whole record for logging.
 */
package com.fendatix.base.model;

public class CarOrderModel extends BaseModel {
    public String order_no;//订单编号
    public String car_no;//车牌号
    public String car_model;//车型
    /**
     * Unlike CarModel these coordinates are doubles, so an unset order reads 0.0 rather than null
     * and cannot be told apart from a real zero.
     */
    public double car_lng;//经度
    public double car_lat;//纬度
    public String pay_member_name;//取车人
    public String outlet_id;//取车网点id
    public String outlet;//取车网点
    public String outlet_addr;//取车网点地址
    public String outlet_ret_id;//还车网点id
    public String outlet_ret;//还车网点
    public String outlet_ret_addr;//还车网点地址
    /**
     * The snake_case and camelCase time fields are separate slots with no code linking them;
     * setting start_time leaves startTime untouched, so readers must know which of the pair was
     * filled.
     */
    public String start_time;//取车时间
    public String ret_time;//还车时间
    public String take_time;//取车时间
    public String startTime;//取车时间
    public String retTime;//还车时间
    public String takeTime;//取车时间
    /**
     * All money amounts are strings, and sums such as total are stored as given, not computed from
     * rent and insurance here.
     */
    public String consume;//消费总额
    public String rent;//租金消费
    public String kilo;
    public String insurance;//保险费用
    public String total;//合计费用
    public String start;//开始时间
    public String end;//结束时间
    public String priceMile;
    public String priceMinute;
    public String priceDay;
    public String priceNight;
    public String priceInsurance;
    public String payment;// 支付方式
    public String status;
    public String car_img;//车图片
    public String compay;
    public String mileage;
    public String duration;
    public String car_color;

    @Override
    public String toString() {
        // Prints every field in declaration order, doubles unquoted and strings quoted, so an
        // order missing a value shows 'null' for text and 0.0 for coordinates.
        return "CarOrderModel{" +
                "order_no='" + order_no + '\'' +
                ", car_no='" + car_no + '\'' +
                ", car_model='" + car_model + '\'' +
                ", car_lng=" + car_lng +
                ", car_lat=" + car_lat +
                ", pay_member_name='" + pay_member_name + '\'' +
                ", outlet_id='" + outlet_id + '\'' +
                ", outlet='" + outlet + '\'' +
                ", outlet_addr='" + outlet_addr + '\'' +
                ", outlet_ret_id='" + outlet_ret_id + '\'' +
                ", outlet_ret='" + outlet_ret + '\'' +
                ", outlet_ret_addr='" + outlet_ret_addr + '\'' +
                ", start_time='" + start_time + '\'' +
                ", ret_time='" + ret_time + '\'' +
                ", take_time='" + take_time + '\'' +
                ", startTime='" + startTime + '\'' +
                ", retTime='" + retTime + '\'' +
                ", takeTime='" + takeTime + '\'' +
                ", consume='" + consume + '\'' +
                ", rent='" + rent + '\'' +
                ", kilo='" + kilo + '\'' +
                ", insurance='" + insurance + '\'' +
                ", total='" + total + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", priceMile='" + priceMile + '\'' +
                ", priceMinute='" + priceMinute + '\'' +
                ", priceDay='" + priceDay + '\'' +
                ", priceNight='" + priceNight + '\'' +
                ", priceInsurance='" + priceInsurance + '\'' +
                ", payment='" + payment + '\'' +
                ", status='" + status + '\'' +
                ", car_img='" + car_img + '\'' +
                ", compay='" + compay + '\'' +
                ", mileage='" + mileage + '\'' +
                ", duration='" + duration + '\'' +
                ", car_color='" + car_color + '\'' +
                '}';
    }
}
