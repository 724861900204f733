/*
 * Fetches agreement entries as ad models through MainService and hands them to the attached
 * AdItemsView. The service is looked up from ManagerFactory when the view attaches, so
 * loadAgreement depends on that step having run first. Each request's subscription is added to the
 * inherited mSubscriptions collection.
 */
package com.fendatix.didibaba.advert;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.ad.AdItemsView;

import java.util.HashMap;

public class AdvertPresenter extends RxBasePresenter<AdItemsView> {

    /**
     * Assigned only in onViewAttached, so it is null until the first attach.
     */
    private MainService service;

    public void loadAgreement(HashMap<String, Object> maps) {
        mSubscriptions.add(service.getAgreement(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, AdModel>
                        >(getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, AdModel> model) {
                        super.onSuccess(model);
                        // A null or empty list ends the call without notifying the view, so the
                        // view only ever receives a non-empty ad list.
                        if (model.list != null && model.list.size() != 0) {
                            getView().onAdsLoaded(model.list);
                        }
                    }

                    @Override
                    public void handleFailure(Throwable throwable) {
                        super.handleFailure(throwable);
                        Log.e(TAG, "error:" + throwable);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        service = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
