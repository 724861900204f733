/*
 * Receives billing details as a bare OrderBillingModel rather than a response wrapper.
 */
package com.fendatix.didibaba.view.order;

import com.fendatix.base.model.OrderBillingModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：订单详情
 */
public interface OrderBillingView extends RxBaseView {
    void onBillingLoaded(OrderBillingModel model);
}
