package com.fendatix.didibaba.view.userinfo;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.NormalResponseModel;

/**
 * 简介：优惠券页面的视图。It is view.user.CouponView; the presenter's setTotal reaches onMaxPage
 * and the exchange result reaches onExchangeResult.
 */
public interface CouponView extends com.fendatix.didibaba.view.user.CouponView {
    void onMaxPage(int maxPage);

    void onExchangeResult(CommonDataModel<NormalResponseModel> data);

    @Override
    default void setTotal(int total) {
        onMaxPage(total);
    }

    @Override
    default void showResult(CommonDataModel<NormalResponseModel> data) {
        onExchangeResult(data);
    }
}
