/*
 * Adds to the raw list view one callback, showResult, typed CommonDataModel<NormalResponseModel>,
 * for the exchange-code answer.
 */
package com.fendatix.didibaba.view.user;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.NormalResponseModel;
import com.fendatix.common.base.lcee.RxLceeView;

/**
 * 简介：优惠券列表与兑换码兑换（CouponPresenter 的视图），列表项为 CouponModel（raw，见 BillingDetailView）
 */
public interface CouponView extends RxLceeView {
    void showResult(CommonDataModel<NormalResponseModel> data);
}
