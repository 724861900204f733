package com.fendatix.didibaba.view.userinfo;

import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;

/**
 * 简介：关于我们页面的视图。It is view.user.AboutUsView under the name the screen implements:
 * the presenter's showResult reaches onAdLoaded.
 */
public interface AboutUsView extends com.fendatix.didibaba.view.user.AboutUsView {
    void onAdLoaded(CommonListDataModel<Object, AdModel> data);

    @Override
    default void showResult(CommonListDataModel<Object, AdModel> data) {
        onAdLoaded(data);
    }
}
