package com.fendatix.didibaba.view.user;

import com.fendatix.common.base.lcee.RxLceeView;

/**
 * 简介：违章列表（PeccancyPresenter 的视图），列表项为 PeccancyModel（raw，见 BillingDetailView）
 */
public interface PeccancyView extends RxLceeView {
}
