/*
 * Combines the raw list view for invoice items with one showResult for the user info model, so a
 * screen receives both through one interface.
 */
package com.fendatix.didibaba.view.user;

import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.base.lcee.RxLceeView;

/**
 * 简介：发票（UserInvoicePresenter 的视图）：用户信息（可开票金额）及发票列表，列表项为
 * InvoiceListModel（raw，见 BillingDetailView）
 */
public interface UserInvoiceView extends RxLceeView {
    void showResult(CommonListDataModel<UserModel, UserCompanyModel> data);
}
