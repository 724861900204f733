/*
 * Two callbacks: one takes a bare LoginModel, and the other takes an untyped CommonDataModel for
 * any other response.
 */
package com.fendatix.didibaba.view.login;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.LoginModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：登录数据渲染
 */
public interface LoginView extends RxBaseView {
    void onLoginLoaded(LoginModel data);

    void onDataLoaded(CommonDataModel data);
}
