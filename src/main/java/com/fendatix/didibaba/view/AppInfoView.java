/*
 * View callback that receives the app information as a CommonDataModel wrapping an AppInfoModel.
 */
package com.fendatix.didibaba.view;

import com.fendatix.base.model.AppInfoModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：App主要信息展示视图
 */
public interface AppInfoView extends RxBaseView {
    void onAppInfoLoaded(CommonDataModel<AppInfoModel> data);
}
