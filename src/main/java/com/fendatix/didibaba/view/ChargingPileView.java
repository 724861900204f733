/*
 * View callback that receives a loaded list of charging piles as a CommonListDataModel with
 * ChargingPileModel items.
 */
package com.fendatix.didibaba.view;

import com.fendatix.base.model.ChargingPileModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.common.base.RxBaseView;

public interface ChargingPileView extends RxBaseView {
    void onChargingPilesLoaded(CommonListDataModel<Object, ChargingPileModel> data);
}
