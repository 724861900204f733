/*
 * Two showResult overloads chosen by argument type. One takes the user-and-companies list model
 * for loaded user info; the other takes a plain CommonDataModel for an update answer.
 */
package com.fendatix.didibaba.view.user;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：用户中心（UserInfoPresenter 的视图）：用户信息及更新结果
 */
public interface UserInfoView extends RxBaseView {
    void showResult(CommonListDataModel<UserModel, UserCompanyModel> data);

    void showResult(CommonDataModel data);
}
