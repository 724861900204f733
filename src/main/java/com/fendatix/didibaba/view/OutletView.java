/*
 * View callback that receives a loaded list of OutletsModel entries wrapped in a
 * CommonListDataModel.
 */
package com.fendatix.didibaba.view;

import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.OutletsModel;
import com.fendatix.common.base.RxBaseView;

public interface OutletView extends RxBaseView {
    void onOutletsLoaded(CommonListDataModel<Object, OutletsModel> data);
}
