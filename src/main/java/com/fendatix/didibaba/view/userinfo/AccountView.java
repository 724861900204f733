package com.fendatix.didibaba.view.userinfo;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CouponMoneyModel;

/**
 * 简介：我的账户页面的视图。It is view.user.AccountView under the names the screen implements:
 * the deposit-return result, the recharge tiers and their load failure.
 */
public interface AccountView extends com.fendatix.didibaba.view.user.AccountView {
    void onDepositResult(CommonDataModel data);

    void onCouponListLoaded(CommonListDataModel<Object, CouponMoneyModel> data);

    void onCouponLoadFailed(Throwable e);

    @Override
    default void showResult(CommonDataModel data) {
        onDepositResult(data);
    }

    @Override
    default void showResult(CommonListDataModel<Object, CouponMoneyModel> data) {
        onCouponListLoaded(data);
    }

    @Override
    default void showError(Throwable e) {
        onCouponLoadFailed(e);
    }
}
