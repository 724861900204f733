/*
 * Receives a typed CarOrderModel response through one callback and an untyped status response
 * through the other.
 */
package com.fendatix.didibaba.view.order;

import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.base.RxBaseView;

public interface OrderStatusView extends RxBaseView {
    void onOrderLoaded(CommonDataModel<CarOrderModel> data);

    void onStatusLoaded(CommonDataModel data);
}
