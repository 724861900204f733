/*
 * Default methods route the base showResult and showError to onLogoutResult and onLogoutError. A
 * screen implements only these two, while the presenter keeps calling the base names.
 */
package com.fendatix.didibaba.view.userinfo;

import com.fendatix.base.model.CommonDataModel;

/**
 * 简介：设置页面（退出登录）的视图。It is view.user.LogoutView under the names the screen
 * implements.
 */
public interface LogoutView extends com.fendatix.didibaba.view.user.LogoutView {
    void onLogoutResult(CommonDataModel data);

    void onLogoutError(Throwable e);

    @Override
    default void showResult(CommonDataModel data) {
        onLogoutResult(data);
    }

    @Override
    default void showError(Throwable e) {
        onLogoutError(e);
    }
}
