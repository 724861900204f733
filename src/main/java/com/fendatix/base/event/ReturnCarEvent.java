/*
 * Wraps a CommonDataModel<CarOrderModel> in a BaseEvent subtype, storing it unchanged in the
 * public mModel.
 */
package com.fendatix.base.event;

import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonDataModel;

public class ReturnCarEvent extends BaseEvent {

    public CommonDataModel<CarOrderModel> mModel;

    public ReturnCarEvent(CommonDataModel<CarOrderModel> model) {
        mModel = model;
    }
}
