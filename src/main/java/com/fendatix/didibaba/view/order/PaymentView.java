/*
 * Single callback that receives the payment result as an untyped CommonDataModel.
 */
package com.fendatix.didibaba.view.order;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：支付流程视图渲染
 */
public interface PaymentView extends RxBaseView {
    void onPaymentLoaded(CommonDataModel data);
}
