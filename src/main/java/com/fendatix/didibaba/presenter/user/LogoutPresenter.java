/*
 * Sends a logout request through MainService and reports the outcome to a LogoutView. The success
 * path runs base onSuccess and then showResult. The failure path logs and calls showError without
 * the base handleFailure. The service is set in onViewAttached, so logOut needs an attached view.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.LogoutView;

import java.util.HashMap;

public class LogoutPresenter extends RxBasePresenter<LogoutView> {

    private MainService mainService;

    public void logOut(HashMap<String, Object> params) {

        mSubscriptions.add(mainService.logOut(params)
                .compose(new ResponseTransformer<CommonDataModel>())
                .subscribe(new ResponseSubscriber<CommonDataModel>(getView(), true) {
                    @Override
                    public void onSuccess(CommonDataModel data) {
                        super.onSuccess(data);
                        getView().showResult(data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        // super.handleFailure is not called, so only this log and the view's
                        // showError react to the error.
                        Log.e(TAG, "error:" + e);
                        getView().showError(e);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
