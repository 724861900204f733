/*
 * View callback that receives a loaded list of AdModel entries for an ad page.
 */
package com.fendatix.didibaba.view;

import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.common.base.RxBaseView;

public interface AdPageView extends RxBaseView {
    void onAdsPageLoaded(CommonListDataModel<Object, AdModel> data);
}
