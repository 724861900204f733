/*
 * One callback: showResult receives the server's CommonDataModel answer to the submitted
 * verification details.
 */
package com.fendatix.didibaba.view.user;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：认证信息提交（AuthPresenter 的视图）
 */
public interface AuthView extends RxBaseView {
    void showResult(CommonDataModel data);
}
