/*
 * Fetches the home-page ad images through MainService.getAgreement and passes the list model to
 * AdListView.onAdsLoaded. The service is looked up in onViewAttached, so loadAgreement depends on
 * the view being attached first. Each request's Subscription is added to the inherited
 * mSubscriptions.
 */
package com.fendatix.didibaba.presenter;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.AdListView;

import java.util.HashMap;

import rx.Subscription;

public class AgreementPresenter extends RxBasePresenter<AdListView> {

    /**
     * Filled by onViewAttached; loadAgreement dereferences it without a null check.
     */
    private MainService mainService;
    private Subscription request;

    /**
     * 拉取首页广告图
     */
    public void loadAgreement(HashMap<String, Object> map) {
        // No loading indicator is shown here, unlike AdPresenter.loadAd, which calls the same
        // service method.
        mSubscriptions.add(mainService.getAgreement(map)
                .compose(new ResponseTransformer<CommonListDataModel<Object, AdModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, AdModel>>(getView
                        (), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, AdModel> model) {
                        super.onSuccess(model);
                        // The result reaches the view after the base onSuccess has run.
                        AgreementPresenter.this.getView().onAdsLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        super.handleFailure(error);
                        // A failure gets the base handling plus a log line; the view is not called
                        // here.
                        Log.e(AgreementPresenter.TAG, "error:" + error);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }

}
