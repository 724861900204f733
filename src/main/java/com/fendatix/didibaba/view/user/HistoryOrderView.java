package com.fendatix.didibaba.view.user;

import com.fendatix.common.base.lcee.RxLceeView;

/**
 * 简介：历史订单列表（HistoryOrderPresenter 的视图），列表项为 CarOrderModel（raw，见 BillingDetailView）
 */
public interface HistoryOrderView extends RxLceeView {
}
