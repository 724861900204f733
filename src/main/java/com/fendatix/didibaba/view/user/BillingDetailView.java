package com.fendatix.didibaba.view.user;

import com.fendatix.common.base.lcee.RxLceeView;

/**
 * 简介：资金明细列表（BillingDetailPresenter 的视图），列表项为 BillingDetailModel。
 * Raw RxLceeView: the list bases are used raw, and a class may not inherit RxLceeView both raw
 * and parameterized.
 */
public interface BillingDetailView extends RxLceeView {
}
