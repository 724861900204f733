/*
 * View callback that receives charger piles as a CommonDataModel whose payload is a BaseListModel
 * of ChargerPileListModel items.
 */
package com.fendatix.didibaba.view.charger;

import com.fendatix.base.model.BaseListModel;
import com.fendatix.base.model.ChargerPileListModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.base.RxBaseView;

public interface ChargerPileListView extends RxBaseView
{
    void onChargerPilesLoaded(CommonDataModel<BaseListModel<ChargerPileListModel>> data);
}
