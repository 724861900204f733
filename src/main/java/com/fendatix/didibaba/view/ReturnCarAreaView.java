/*
 * View contract for return areas. One callback delivers ReturnCarAreaModel list data typed with
 * LatLngModel, and the other reports the Throwable when loading fails.
 */
package com.fendatix.didibaba.view;

import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.LatLngModel;
import com.fendatix.base.model.ReturnCarAreaModel;
import com.fendatix.common.base.RxBaseView;

public interface ReturnCarAreaView extends RxBaseView {
    void onReturnAreasLoaded(CommonListDataModel<LatLngModel, ReturnCarAreaModel> data);

    void onLoadFailed(Throwable e);
}
