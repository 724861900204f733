package com.fendatix.didibaba.view.account;

import com.fendatix.common.base.RxBaseView;

/**
 * 简介：个人资料视图（ProfilePresenter 的视图；该 presenter 不回调视图）
 */
public interface ProfileView extends RxBaseView {
}
