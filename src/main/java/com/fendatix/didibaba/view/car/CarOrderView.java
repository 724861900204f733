/*
 * View contract with six independent callbacks: a single order, user companies, a price, outlets,
 * an order list and ads. Single results arrive as CommonDataModel and lists as
 * CommonListDataModel. The interface imposes no order in which the callbacks are called.
 */
package com.fendatix.didibaba.view.car;

import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.OutletsModel;
import com.fendatix.base.model.PriceModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：订单数据渲染
 */
public interface CarOrderView extends RxBaseView {
    void onOrderLoaded(CommonDataModel<CarOrderModel> data);

    void onUserCompaniesLoaded(CommonListDataModel<UserModel, UserCompanyModel> data);

    void onPriceLoaded(CommonDataModel<PriceModel> data);

    void onOutletsLoaded(CommonListDataModel<Object, OutletsModel> data);

    void onOrdersLoaded(CommonListDataModel<Object, CarOrderModel> data);

    void onAdsLoaded(CommonListDataModel<Object, AdModel> data);
}
