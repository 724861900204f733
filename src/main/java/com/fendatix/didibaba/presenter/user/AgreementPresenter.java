/*
 * Requests agreement content from MainService and passes the resulting CommonListDataModel of
 * AdModel entries to an AboutUsView. The service field is filled in onViewAttached, so
 * loadAgreement needs an attached view first. The request's subscription is kept in
 * mSubscriptions, and each callback runs the ResponseSubscriber base method before its own step.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.AboutUsView;

import java.util.HashMap;

public class AgreementPresenter extends RxBasePresenter<AboutUsView> {

    /**
     * Null until onViewAttached runs; loadAgreement dereferences it directly.
     */
    private MainService mainService;

    public void loadAgreement(HashMap<String, Object> params) {

        mSubscriptions.add(mainService.getAgreement(params)
                .compose(new ResponseTransformer<>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, AdModel>>(getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, AdModel> o) {
                        super.onSuccess(o);
                        getView().showResult(o);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        // Failures are only logged after base handling; the view gets no call.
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
