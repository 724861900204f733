/*
 * View contract with seven callbacks: order list, single order, user companies, billing, pay
 * request, updated order and coupons. The order list, single order, user companies and pay request
 * arrive as CommonDataModel or CommonListDataModel. Billing and the updated order arrive as bare
 * models, and coupons as a plain List.
 */
package com.fendatix.didibaba.view.order;

import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CouponModel;
import com.fendatix.base.model.OrderBillingModel;
import com.fendatix.base.model.PayRequestModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.base.RxBaseView;

import java.util.List;

public interface OrderPaymentView
extends RxBaseView
{
    void onOrdersLoaded(CommonListDataModel<Object, CarOrderModel> data);

    void onOrderLoaded(CommonDataModel<CarOrderModel> data);

    void onUserCompaniesLoaded(CommonListDataModel<UserModel, UserCompanyModel> data);

    void onBillingLoaded(OrderBillingModel data);

    void onPayRequestLoaded(CommonDataModel<PayRequestModel> data);

    void onOrderUpdated(CarOrderModel orderModel);

    void onCouponsLoaded(List<CouponModel> couponModels);
}
