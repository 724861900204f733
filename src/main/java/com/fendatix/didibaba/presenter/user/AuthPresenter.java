/*
 * Sends authentication details to MainService and reports the response to an AuthView. A modal
 * loader is shown first, and the request's subscription is kept in mSubscriptions. Both callbacks
 * run the ResponseSubscriber base handling before their own step. The service field is set only in
 * onViewAttached, so submitAuthInfo needs an attached view.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.AuthView;

import java.util.HashMap;

public class AuthPresenter extends RxBasePresenter<AuthView> {

    private MainService mainService;

    public void submitAuthInfo(HashMap<String, Object> params) {

        // Shown before subscribing; neither handler below hides it directly.
        getView().showModalLoading();

        mSubscriptions.add(mainService.submitAuthInfo(params)
                .compose(new ResponseTransformer<CommonDataModel>())
                .subscribe(new ResponseSubscriber<CommonDataModel>(getView(), true) {
                    @Override
                    public void onSuccess(CommonDataModel data) {
                        super.onSuccess(data);
                        getView().showResult(data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        // A failure is only logged here.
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
