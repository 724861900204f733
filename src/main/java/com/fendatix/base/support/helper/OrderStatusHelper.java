package com.fendatix.base.support.helper;

/**
 * Display texts of the order codes. Never returns null.
 */
public class OrderStatusHelper {

    private OrderStatusHelper() {
    }

    public static String getTextByOrderStatus(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "0":
                return "待取车";
            case "1":
                return "已取车";
            case "2":
                return "已还车";
            case "3":
                return "已取消";
            case "4":
                return "已完成";
            case "5":
                return "待处理";
            case "6":
                return "已作废";
            default:
                return "";
        }
    }

    /**
     * "1" is a payment due, "2" a paid one; anything else reads as not paid.
     */
    public static String getTextByPayment(String payment) {
        if ("1".equals(payment)) {
            return "待支付";
        }
        if ("2".equals(payment)) {
            return "已支付";
        }
        return "未支付";
    }
}
