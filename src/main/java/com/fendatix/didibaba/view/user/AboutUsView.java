/*
 * Carries the about-us list answer, made of AdModel items with Object as the first type parameter,
 * through showResult.
 */
package com.fendatix.didibaba.view.user;

import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：关于我们（presenter.user.AgreementPresenter 的视图）
 */
public interface AboutUsView extends RxBaseView {
    void showResult(CommonListDataModel<Object, AdModel> data);
}
