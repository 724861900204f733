/*
 * Requests ad data for the ad page through MainService.getAgreement and hands the result to the
 * attached AdPageView. onViewAttached looks up the MainService from ManagerFactory, so loadAd must
 * run after the view is attached or mainService is still null. The request goes through
 * ResponseTransformer and a ResponseSubscriber bound to the view, and its Subscription is kept in
 * the inherited mSubscriptions.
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
import com.fendatix.didibaba.view.AdPageView;

import java.util.HashMap;

/**
 * Description: 激活页相关的Presenter
 */
public class AdPresenter extends RxBasePresenter<AdPageView> {

    /**
     * Assigned only in onViewAttached and null until then.
     */
    private MainService mainService;

    /**
     * 加载广告页
     */
    public void loadAd(HashMap<String, Object> map) {
        // The modal loading is shown before the request starts, and nothing in this class hides it
        // again.
        getView().showModalLoading();
        mSubscriptions.add(mainService.getAgreement(map)
                .compose(new ResponseTransformer<CommonListDataModel<Object, AdModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, AdModel>>(getView
                        (), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, AdModel> model) {
                        super.onSuccess(model);
                        // The view is called only after the base onSuccess has run.
                        AdPresenter.this.getView().onAdsPageLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        super.handleFailure(error);
                        // Beyond the base handling, a failure is only logged, and the view gets no
                        // direct callback.
                        Log.e(AdPresenter.TAG, "error:" + error);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }

}
