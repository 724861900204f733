/*
 * View contract that receives paged car list data, or the Throwable when loading fails.
 */
package com.fendatix.didibaba.view.car;

import com.fendatix.base.model.CarModel;
import com.fendatix.base.model.CommonListPageDataModel;
import com.fendatix.common.base.RxBaseView;

public interface CarListView extends RxBaseView {
    void onCarsLoaded(CommonListPageDataModel<Object, CarModel> data);

    void onLoadFailed(Throwable e);
}
