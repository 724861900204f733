/*
 * Declares the app's Retrofit HTTP API as one interface whose methods each return an rx Observable
 * of a typed response wrapper. Every request passes its arguments only through a @QueryMap, so
 * each map entry becomes a URL query parameter, even on POST calls, and no request body is sent.
 * Almost every method targets the same relative path, invoke.do. Apart from GET versus POST, the
 * caller's map is therefore the only thing that tells one of those requests from another. The
 * generic return type of each method is what the registered converter deserializes the reply into.
 */
package com.fendatix.base.data;

import rx.Observable;

import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.AppInfoModel;
import com.fendatix.base.model.BaseListModel;
import com.fendatix.base.model.BaseListPageModel;
import com.fendatix.base.model.BasePageModel;
import com.fendatix.base.model.BillingDetailModel;
import com.fendatix.base.model.CarModel;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.ChargerPileListModel;
import com.fendatix.base.model.ChargingPileModel;
import com.fendatix.base.model.CityModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CommonListPageDataModel;
import com.fendatix.base.model.CouponModel;
import com.fendatix.base.model.CouponMoneyModel;
import com.fendatix.base.model.DemoModel;
import com.fendatix.base.model.DemoModel2;
import com.fendatix.base.model.InvoiceListModel;
import com.fendatix.base.model.InvoiceModel;
import com.fendatix.base.model.LatLngModel;
import com.fendatix.base.model.LoginModel;
import com.fendatix.base.model.MsgModel;
import com.fendatix.base.model.NormalResponseModel;
import com.fendatix.base.model.OrderBillingModel;
import com.fendatix.base.model.OutletsModel;
import com.fendatix.base.model.PayRequestModel;
import com.fendatix.base.model.PeccancyModel;
import com.fendatix.base.model.PhoneNumModel;
import com.fendatix.base.model.PriceModel;
import com.fendatix.base.model.RentalCarModel;
import com.fendatix.base.model.ResultStringModel;
import com.fendatix.base.model.ReturnCarAreaModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.base.model.WxPayModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MainService {

    /**
     * 更新个人信息-Test
     *
     * @param map
     * @return CommonDataModel
     */
    @POST("invoke.do")
    Observable<CommonDataModel> updateUserInfo(@QueryMap Map<String, Object> map);

    /**
     * 支付宝支付回调通知
     *
     * @param map
     * @return CommonDataModel
     */
    @POST("invoke.do")
    Observable<CommonDataModel<ResultStringModel>> aliPayCallBack(@QueryMap final Map<String, Object> map);

    /**
     * 获取服务电话
     *
     * @param map
     * @return CommonListDataModel
     */
    @POST("invoke.do")
    Observable<CommonListDataModel<Object, PhoneNumModel>> getHotLine(@QueryMap Map<String, Object> map);


    /**
     * 开单详情
     *
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListPageDataModel<Object, BillingDetailModel>> getBillingDetailList(@QueryMap HashMap<String, Object> map);

    /**
     * 获取订单计费
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<OrderBillingModel>> getOrderBilling(@QueryMap Map<String, Object> map);

    /**
     * 获取消息列表
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListPageDataModel<Object, MsgModel>> getMsgList(@QueryMap Map<String, Object> map);

    /**
     * 删除所有消息
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel> deleteAllMsg(@QueryMap Map<String, Object> map);

    /**
     * 读取消息
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel> readMsg(@QueryMap Map<String, Object> map);

    /**
     * 获取未完成订单
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListDataModel<Object, CarOrderModel>> getCurrentOrderList(@QueryMap HashMap<String, Object> map);

    /**
     * 获取主页广告
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<AdModel>> getAdPic(@QueryMap Map<String, Object> map);

    /**
     * 获取价格计费规则
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<PriceModel>> getPrice(@QueryMap Map<String, Object> map);

    /**
     * 获取优惠券
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListDataModel<Object, CouponModel>> getCouponList(@QueryMap HashMap<String, Object> map);

    /**
     * 提交订单
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<CarOrderModel>> orderSubmit(@QueryMap HashMap<String, Object> map);

    /**
     * 取消订单
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<CarOrderModel>> cancelOrder(@QueryMap Map<String, Object> map);

    /**
     * 提交车型操作，如提车，取消，退车
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<CarOrderModel>> submitOperation(@QueryMap Map<String, Object> map);

    /**
     * 获取还车区域
     *
     * @param map
     * @return
     */
    @GET("invoke.do")
    Observable<CommonListDataModel<LatLngModel, ReturnCarAreaModel>> getReturnCarArea(@QueryMap HashMap<String, Object> map);

    /**
     * 获取车辆信息
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListPageDataModel<Object, CarModel>> getCarList(@QueryMap HashMap<String, Object> map);

    /**
     * 检查是否禁止还车
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel> returnConfirm(@QueryMap Map<String, Object> map);

    /**
     * 发送短信验证码
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel> getSmsCode(@QueryMap HashMap<String, Object> map);

    /**
     * 获取充值价格表
     *
     * @param map
     * @return
     */
    @GET("invoke.do")
    Observable<CommonListDataModel<Object, CouponMoneyModel>> getMoneyList(@QueryMap Map<String, Object> map);

    /**
     * 充值兑换
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<NormalResponseModel>> giftCodeExchange(@QueryMap HashMap<String, Object> map);

    /**
     * 查看更多订单
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListPageDataModel<Object, CarOrderModel>> getHistoryOrderList(@QueryMap HashMap<String, Object> map);

    /**
     * 用户登陆-短信验证码
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<LoginModel>> loginBySmsCode(@QueryMap HashMap<String, Object> map);

    /**
     * 获取违章列表
     *
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListPageDataModel<Object, PeccancyModel>> getPeccancyList(@QueryMap Map<String, Object> map);

    /**
     * 退押金
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel> depositReturn(@QueryMap Map<String, Object> map);

    /**
     * 用户登出
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel> logOut(@QueryMap Map<String, Object> map);

    /**
     * 获取个人信息-Test
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListDataModel<UserModel, UserCompanyModel>> getUserInfo(@QueryMap final Map<String, Object> map);

    /**
     * 申请开票
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<InvoiceModel>> uploadInvoice(@QueryMap HashMap<String, Object> map);

    /**
     * 获取充电桩列表
     *
     * @param map
     * @return
     */
    @GET("app/user/getElectricPileList.do")
    Observable<CommonDataModel<BaseListModel<ChargerPileListModel>>> getChargerPilePage(@QueryMap HashMap<String, Object> map);

    /**
     * 获取网点列表
     *
     * @param map
     * @return
     */
    @GET("invoke.do")
    Observable<CommonListDataModel<Object, OutletsModel>> getOutletsList(@QueryMap HashMap<String, Object> map);

    /**
     * 获取城市列表
     *
     * @param map
     * @return
     */
    @GET("invoke.do")
    Observable<CommonListDataModel<Object, CityModel>> getCityList(@QueryMap HashMap<String, Object> map);

    /**
     * 获取协议列表
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListDataModel<Object, AdModel>> getAgreement(@QueryMap Map<String, Object> map);

    /**
     * 获取充电桩列表
     *
     * @param map
     * @return
     */
    @GET("invoke.do")
    Observable<CommonListDataModel<Object, ChargingPileModel>> getChargingPileList(@QueryMap HashMap<String, Object> map);

    /**
     * Unlike most methods here, demoApi decodes the reply straight into DemoModel with no
     * CommonDataModel wrapper, so the response must match DemoModel at its top level. It shares
     * GET invoke.do with the other GET calls and differs from them only by the map its caller
     * builds.
     */
    @GET("invoke.do")
    Observable<DemoModel> demoApi(@QueryMap HashMap<String, Object> map);

    /**
     * Uses the same path and HTTP method as demoApi. The two calls differ only in the map passed
     * and the type the reply is decoded into, here DemoModel2.
     */
    @GET("invoke.do")
    Observable<DemoModel2> demoApi2(@QueryMap HashMap<String, Object> map);

    /**
     * Sends GET invoke.do just as getOutletsList does, but decodes the OutletsModel items as
     * CommonDataModel<BaseListModel<OutletsModel>> instead of CommonListDataModel<Object,
     * OutletsModel>. Callers therefore reach the same item type through a different wrapper.
     */
    @GET("invoke.do")
    Observable<CommonDataModel<BaseListModel<OutletsModel>>> demoApi3(@QueryMap HashMap<String, Object> map);

    /**
     * This and getChargerPilePage are the two methods with their own path instead of invoke.do.
     * The reply is typed as three nested wrappers, CommonDataModel of BaseListPageModel of
     * BasePageModel, so callers unwrap all three to reach the RentalCarModel items.
     */
    @GET("app/rental/getRentalCarList.do")
    Observable<CommonDataModel<BaseListPageModel<BasePageModel<RentalCarModel>>>> getRentalCarList(@QueryMap HashMap<String, Object> map);

    /**
     * 微信支付请求签名
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<WxPayModel>> wxPayRequest(@QueryMap Map<String, Object> map);

    /**
     * 支付
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<PayRequestModel>> payOrder(@QueryMap HashMap<String, Object> map);

    /**
     * 发送评论
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel> submitEvaluate(@QueryMap Map<String, Object> map);

    /**
     * 获取appInfo
     *
     * @param map
     * @return
     */
    @GET("invoke.do")
    Observable<CommonDataModel<AppInfoModel>> getAppInfo(@QueryMap HashMap<String, Object> map);

    /**
     * 支付宝支付请求
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel<ResultStringModel>> aliPayRequest(@QueryMap Map<String, Object> map);

    /**
     * 上传认证信息
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonDataModel> submitAuthInfo(@QueryMap Map<String, Object> map);

    /**
     * 获取发票列表
     *
     * @param map
     * @return
     */
    @POST("invoke.do")
    Observable<CommonListPageDataModel<Object, InvoiceListModel>> getInvoiceList(@QueryMap HashMap<String, Object> map);
}
