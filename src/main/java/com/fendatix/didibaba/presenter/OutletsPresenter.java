/*
 * Loads nearby outlets through MainService.getOutletsList and passes them to
 * OutletView.onOutletsLoaded. loadOutlets shows the modal loading, keeps the Subscription both in
 * request and in the inherited mSubscriptions, and cancelRequest uses request to stop that call.
 * The service comes from ManagerFactory in onViewAttached, which must run before loadOutlets.
 */
package com.fendatix.didibaba.presenter;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.OutletsModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.OutletView;

import java.util.HashMap;

import rx.Subscription;

/**
 * Description: 网点集合相关的presenter封装
 */
public class OutletsPresenter extends RxBasePresenter<OutletView> {

    private MainService mainService;
    /**
     * The most recent outlets request; a second loadOutlets overwrites it, so cancelRequest can
     * reach only the newest one.
     */
    private Subscription request;

    /**
     * Does nothing when no request was started or it is already unsubscribed, so calling it twice
     * is harmless.
     */
    public void cancelRequest() {
        if (request != null && !request.isUnsubscribed()) {
            request.unsubscribe();
            // Removing it as well means mSubscriptions no longer holds the cancelled call.
            mSubscriptions.remove(request);
        }
    }

    /**
     * 附近网点集合
     */
    public void loadOutlets(HashMap<String, Object> map) {
        // Loading is shown before the request is built, so a cancelled call leaves this indicator
        // to other code.
        getView().showModalLoading();
        request = mainService.getOutletsList(map)
                .compose(new ResponseTransformer<CommonListDataModel<Object, OutletsModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, OutletsModel>>
                        (getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, OutletsModel> data) {
                        super.onSuccess(data);
                        // The full response is logged at error level before the view gets it.
                        Log.e(OutletsPresenter.TAG, "success:" + data.toString());
                        OutletsPresenter.this.getView().onOutletsLoaded(data);
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        super.handleFailure(error);
                        error.printStackTrace();
                        Log.e(OutletsPresenter.TAG, "error:" + error);
                    }
                });
        // Added only after request is assigned, so cancelRequest and mSubscriptions refer to the
        // same object.
        mSubscriptions.add(request);
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }

}
