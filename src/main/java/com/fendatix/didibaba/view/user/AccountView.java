/*
 * Two showResult overloads, chosen by parameter type, carry the deposit answer and the
 * CouponMoneyModel tier list, and showError carries a Throwable. An implementer overrides each one
 * separately.
 */
package com.fendatix.didibaba.view.user;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CouponMoneyModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：我的账户（DepositPresenter 的视图）：退押金结果、充值档位及其加载失败
 */
public interface AccountView extends RxBaseView {
    void showResult(CommonDataModel data);

    void showResult(CommonListDataModel<Object, CouponMoneyModel> data);

    void showError(Throwable e);
}
