/*
 * Receives ads as a plain List of AdModel rather than a response wrapper.
 */
package com.fendatix.didibaba.view.ad;

import com.fendatix.base.model.AdModel;
import com.fendatix.common.base.RxBaseView;

import java.util.List;

/**
 * 简介：广告项目列表视图
 */

public interface AdItemsView extends RxBaseView
{
    void onAdsLoaded(List<AdModel> data);
}
