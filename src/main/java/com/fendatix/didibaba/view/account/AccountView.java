package com.fendatix.didibaba.view.account;

import com.fendatix.common.base.RxBaseView;

/**
 * 简介：账户视图（AccountPresenter 的视图；该 presenter 不回调视图）
 */
public interface AccountView extends RxBaseView {
}
