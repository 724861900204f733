/*
 * Two callbacks: showResult for the logout answer model and showError for a Throwable.
 */
package com.fendatix.didibaba.view.user;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：退出登录（LogoutPresenter 的视图）
 */
public interface LogoutView extends RxBaseView {
    void showResult(CommonDataModel data);

    void showError(Throwable e);
}
