package com.fendatix.didibaba.view.user;

import com.fendatix.common.base.lcee.RxLceeView;

/**
 * 简介：当前订单列表（CurrentOrderPresenter 的视图），列表项为 CarOrderModel（raw，见 BillingDetailView）
 */
public interface CurrentOrderView extends RxLceeView {
}
