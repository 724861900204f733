/*
 * Loads a car list from MainService and reports either the page model or the failure to
 * CarListView. The latest subscription is kept in its own field as well as in mSubscriptions. That
 * lets cancelRequest stop this one request without touching any others.
 */
package com.fendatix.didibaba.home2;

import android.util.Log;

import rx.Subscription;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CarModel;
import com.fendatix.base.model.CommonListPageDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.car.CarListView;

import java.util.HashMap;

public class CarListPresenter extends RxBasePresenter<CarListView> {


    private MainService service;
    /**
     * Holds only the most recent loadCarList subscription, because each new call overwrites it.
     */
    private Subscription subscription;

    public void cancelRequest() {
        // Nothing happens before the first load, or once the request has already completed or been
        // cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            mSubscriptions.remove(subscription);
        }

    }

    public void loadCarList(HashMap<String, Object> maps){

        subscription = service.getCarList(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonListPageDataModel<Object, CarModel>
                        >(getView(), true) {

                    @Override
                    public void onSuccess(CommonListPageDataModel<Object, CarModel> model) {
                        super.onSuccess(model);
                        Log.e(TAG, "success:" + model.toString());
                        getView().onCarsLoaded(model);

                    }

                    @Override
                    public void handleFailure(Throwable throwable) {
                        super.handleFailure(throwable);
                        // On failure the view is called with the same throwable, after the base
                        // handler has run.
                        getView().onLoadFailed(throwable);
                        Log.e(TAG, "error:" + throwable);
                    }
                });

        mSubscriptions.add(subscription);

    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        service = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
