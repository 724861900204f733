/*
 * Callback contract for a view that receives the ad list as a CommonListDataModel of AdModel
 * entries.
 */
package com.fendatix.didibaba.view;

import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：广告数据视图
 */
public interface AdListView extends RxBaseView {
    void onAdsLoaded(CommonListDataModel<Object, AdModel> data);
}
