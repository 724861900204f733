/*
 * Sends login requests for LoginView through MainService: getSmsCode asks for a code, and
 * loginBySmsCode exchanges it for a LoginModel. mainService is set only in onViewAttached, so both
 * calls need an attached view first. Each subscription goes into mSubscriptions and reaches the
 * view only on success; failures go through the base subscriber's handling and are then logged
 * under TAG.
 */
package com.fendatix.didibaba.presenter.login;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.LoginModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.login.LoginView;

import java.util.HashMap;

/**
 * Sends the SMS code and logs in with it for the login view.
 */
public class LoginPresenter extends RxBasePresenter<LoginView> {

    /**
     * Null until onViewAttached runs.
     */
    private MainService mainService;

    /**
     * Only a successful reply reaches the view; a failure is toasted by ResponseSubscriber.
     */
    public void getSmsCode(HashMap<String, Object> params) {

        // Kept in the inherited mSubscriptions, which holds each request's subscription.
        mSubscriptions.add(mainService.getSmsCode(params)
                .compose(new ResponseTransformer<CommonDataModel>())
                .subscribe(new ResponseSubscriber<CommonDataModel>(getView(), true) {
                    @Override
                    public void onSuccess(CommonDataModel data) {
                        super.onSuccess(data);
                        // The view receives the whole reply, not just its data.
                        getView().onDataLoaded(data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        // After the base subscriber's handling, the error is also logged.
                        Log.e(TAG, "error:" + e);
                    }
                }));
    }

    public void loginBySmsCode(HashMap<String, Object> params) {

        // Shows a modal loading before the request, which getSmsCode does not do.
        getView().showModalLoading();

        mSubscriptions.add(mainService.loginBySmsCode(params)
                .compose(new ResponseTransformer<CommonDataModel<LoginModel>>())
                .subscribe(new ResponseSubscriber<CommonDataModel<LoginModel>>(getView(), true) {
                    @Override
                    public void onSuccess(CommonDataModel<LoginModel> data) {
                        super.onSuccess(data);
                        // Only the data field reaches the view, unlike getSmsCode, which passes
                        // the whole reply.
                        getView().onLoginLoaded(data.data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        Log.e(TAG, "error:" + e);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Looked up again each time a view attaches.
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
