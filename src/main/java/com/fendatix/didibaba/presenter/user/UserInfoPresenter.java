/*
 * Loads and updates the user's information through MainService for a UserInfoView. Both calls show
 * a modal loader and subscribe with the flag true. Each passes the result to showResult after base
 * success handling and only logs failures after base handling. The load returns a
 * CommonListDataModel of UserModel and UserCompanyModel, the update a plain CommonDataModel; the
 * service is set in onViewAttached.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.UserInfoView;

import java.util.HashMap;

public class UserInfoPresenter extends RxBasePresenter<UserInfoView> {

    /**
     * Null until onViewAttached runs; both request methods dereference it.
     */
    private MainService mainService;

    public void loadUserInfo(HashMap<String, Object> params) {

        getView().showModalLoading();

        mSubscriptions.add(mainService.getUserInfo(params)
                .compose(new ResponseTransformer<CommonListDataModel<UserModel, UserCompanyModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<UserModel, UserCompanyModel>>(getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<UserModel, UserCompanyModel> data) {
                        super.onSuccess(data);
                        getView().showResult(data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        Log.e(TAG, "error:" + e);
                    }
                }));
    }

    public void updateUserInfo(HashMap<String, Object> params) {

        // As in loadUserInfo, the loader is shown before subscribing and neither handler hides it
        // directly.
        getView().showModalLoading();

        mSubscriptions.add(mainService.updateUserInfo(params)
                .compose(new ResponseTransformer<CommonDataModel>())
                .subscribe(new ResponseSubscriber<CommonDataModel>(getView(), true) {
                    @Override
                    public void onSuccess(CommonDataModel data) {
                        super.onSuccess(data);
                        // The view's showResult must accept a CommonDataModel here as well as the
                        // list model from loadUserInfo.
                        getView().showResult(data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        // No view call on failure beyond base handling.
                        Log.e(TAG, "error:" + e);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
