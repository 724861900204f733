/*
 * View contract with three separate callbacks, one each for loaded user company, ad and phone
 * number lists. The user company list carries UserModel as its first type argument, while the
 * other two use Object.
 */
package com.fendatix.didibaba.view;

import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.PhoneNumModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.base.RxBaseView;

public interface MainDataView extends RxBaseView {
    void onUserCompaniesLoaded(CommonListDataModel<UserModel, UserCompanyModel> data);

    void onAdsLoaded(CommonListDataModel<Object, AdModel> data);

    void onPhoneNumsLoaded(CommonListDataModel<Object, PhoneNumModel> data);
}
