/*
 * Turns a server method name and a JSON parameter string into the query map of one call. Every
 * public builder forwards to build with its own method name, and build reads the saved token on
 * each call. A token stored after login therefore reaches the very next map with no refresh step.
 * These builders only assemble maps and send nothing themselves.
 */
package com.fendatix.base.support.helper;

import com.fendatix.base.support.utils.SPUtils;
import com.fendatix.corelib.CoreApplication;

import java.util.HashMap;

/**
 * Builds the query of a call to the server: {@code invoke.do?method=<name>&params=<json>&token=<token>}.
 * Each builder is named like the server method it calls and takes the JSON of the call's
 * parameters. No value of the map is ever null.
 */
public final class URLHelper {

    /**
     * Sent as "appKey" in the parameters of getAppInfo.
     */
    public static String appSecret = "rental-app";

    /**
     * The last location fix of the user.
     */
    public static double lat;
    /**
     * Paired with lat; both start at 0.0 until something assigns them.
     */
    public static double lng;

    /**
     * Private constructor on a final class: only the static builders are used.
     */
    private URLHelper() {
    }

    /**
     * The query of method {@code method} with parameters {@code params} ("{}" when null or empty)
     * and the saved login token ("" when none).
     */
    private static HashMap<String, Object> build(String method, String params) {
        // A new map on each call, so a caller may add or change entries without touching any other
        // call's map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", method);
        // Example: null or "" becomes "{}", while " " is not empty and is sent unchanged; the text
        // is not checked as JSON.
        map.put("params", params == null || params.isEmpty() ? "{}" : params);
        // Read now rather than cached, so whatever token is saved at this moment is sent.
        map.put("token", getToken());
        return map;
    }

    private static String getToken() {
        // The stored value comes back as an Object and is turned into text with toString; a null
        // result is mapped to "" to keep the map free of nulls.
        Object token = SPUtils.get(CoreApplication.getCoreApplication(), "token", "");
        return token == null ? "" : token.toString();
    }

    /**
     * The only builder without an argument; its parameters are always "{}".
     */
    public static HashMap<String, Object> getMapForCityList() {
        return build("getCityList", "{}");
    }

    public static HashMap<String, Object> getAdPic(String params) {
        return build("getAdPic", params);
    }

    public static HashMap<String, Object> getHotLine(String params) {
        return build("getHotLine", params);
    }

    public static HashMap<String, Object> getUserInfo(String params) {
        return build("getUserInfo", params);
    }

    public static HashMap<String, Object> updateUserInfo(String params) {
        return build("updateUserInfo", params);
    }

    public static HashMap<String, Object> getPeccancyList(String params) {
        return build("getPeccancyList", params);
    }

    public static HashMap<String, Object> getBillingDetailList(String params) {
        return build("getBillingDetailList", params);
    }

    public static HashMap<String, Object> getMsgList(String params) {
        return build("getMsgList", params);
    }

    public static HashMap<String, Object> readMsg(String params) {
        return build("readMsg", params);
    }

    public static HashMap<String, Object> deleteMsg(String params) {
        return build("deleteMsg", params);
    }

    public static HashMap<String, Object> getCouponList(String params) {
        return build("getCouponList", params);
    }

    public static HashMap<String, Object> getGiftCode(String params) {
        return build("getGiftCode", params);
    }

    /**
     * The token in this map is the one still saved when the map is built.
     */
    public static HashMap<String, Object> logOut(String params) {
        return build("logOut", params);
    }

    public static HashMap<String, Object> getMoneyList(String params) {
        return build("getMoneyList", params);
    }

    public static HashMap<String, Object> depositReturn(String params) {
        return build("depositReturn", params);
    }

    /**
     * build adds only method, params and token, so appKey has to be placed inside the params JSON
     * by the caller.
     */
    public static HashMap<String, Object> getAppInfo(String params) {
        return build("getAppInfo", params);
    }

    public static HashMap<String, Object> submitOperation(String params) {
        return build("submitOperation", params);
    }

    public static HashMap<String, Object> payOrder(String params) {
        return build("payOrder", params);
    }

    public static HashMap<String, Object> getCurrentOrderList(String params) {
        return build("getCurrentOrderList", params);
    }

    public static HashMap<String, Object> getNowOrderList(String params) {
        return build("getNowOrderList", params);
    }

    public static HashMap<String, Object> getHistoryOrderList(String params) {
        return build("getHistoryOrderList", params);
    }

    public static HashMap<String, Object> cancelOrder(String params) {
        return build("cancelOrder", params);
    }

    public static HashMap<String, Object> getOrderBilling(String params) {
        return build("getOrderBilling", params);
    }

    public static HashMap<String, Object> getReturnCarArea(String params) {
        return build("getReturnCarArea", params);
    }

    public static HashMap<String, Object> orderSubmit(String params) {
        return build("orderSubmit", params);
    }

    public static HashMap<String, Object> getOutletsList(String params) {
        return build("getOutletsList", params);
    }

    public static HashMap<String, Object> getPrice(String params) {
        return build("getPrice", params);
    }

    public static HashMap<String, Object> getCarList(String params) {
        return build("getCarList", params);
    }

    /**
     * Before the first login no token is saved, so this map carries token "".
     */
    public static HashMap<String, Object> getSmsCode(String params) {
        return build("getSmsCode", params);
    }

    /**
     * Like getSmsCode, this map may carry an empty token because it is built before a token
     * exists.
     */
    public static HashMap<String, Object> loginBySmsCode(String params) {
        return build("loginBySmsCode", params);
    }

    public static HashMap<String, Object> returnConfirm(String params) {
        return build("returnConfirm", params);
    }

    public static HashMap<String, Object> submitEvaluate(String params) {
        return build("submitEvaluate", params);
    }

    /**
     * Params pass through unchanged; any order number or amount has to be inside the JSON the
     * caller gives.
     */
    public static HashMap<String, Object> wxPayRequest(String params) {
        return build("wxPayRequest", params);
    }

    public static HashMap<String, Object> aliPayRequest(String params) {
        return build("aliPayRequest", params);
    }

    public static HashMap<String, Object> aliPayCallBack(String params) {
        return build("aliPayCallBack", params);
    }

    public static HashMap<String, Object> uploadInvoice(String params) {
        return build("uploadInvoice", params);
    }

    public static HashMap<String, Object> getInvoiceList(String params) {
        return build("getInvoiceList", params);
    }

    public static HashMap<String, Object> submitAuthInfo(String params) {
        return build("submitAuthInfo", params);
    }

    /**
     * getChargingPileList and getChargerPilePage are two separate method names, and each string
     * must match the server's name exactly.
     */
    public static HashMap<String, Object> getChargingPileList(String params) {
        return build("getChargingPileList", params);
    }

    public static HashMap<String, Object> getChargerPilePage(String params) {
        return build("getChargerPilePage", params);
    }

    public static HashMap<String, Object> getRentalCarList(String params) {
        return build("getRentalCarList", params);
    }
}
