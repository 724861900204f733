/*
 * Drives the car-order screen's requests: outlets, user companies, current orders, order
 * submission, cities, agreement ads and price. Each request is built on MainService with
 * ResponseTransformer and a ResponseSubscriber bound to CarOrderView, and its subscription goes
 * into the inherited mSubscriptions. Only the outlets request is also held in its own field, so
 * cancelRequest can stop it alone. The service is fetched in onViewAttached, and loadCities alone
 * also fetches it when it is still null.
 */
package com.fendatix.didibaba.home2;

import android.util.Log;

import rx.Subscription;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CityModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.OutletsModel;
import com.fendatix.base.model.PriceModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.car.CarOrderView;

import java.util.HashMap;

public class HomePresenter extends RxBasePresenter<CarOrderView> {

    private MainService service;
    /**
     * Refers only to the latest loadOutlets subscription; no other loader stores its subscription
     * here.
     */
    private Subscription subscription;

    public void cancelRequest() {
        // Does nothing before the first outlets load, or when that request has already ended or
        // been cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            mSubscriptions.remove(subscription);
        }

    }

    public void loadOutlets(HashMap<String, Object> maps) {

        subscription = service.getOutletsList(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, OutletsModel>
                >(getView(), true) {

                    @Override
                    public void onSuccess(CommonListDataModel<Object, OutletsModel> model) {
                        super.onSuccess(model);
                        Log.e(TAG, "success:" + model.toString());
                        // Outlets are logged and forwarded with no emptiness check.
                        getView().onOutletsLoaded(model);

                    }

                    @Override
                    public void handleFailure(Throwable throwable) {
                        super.handleFailure(throwable);
                        // The failure is printed and logged only, with no view callback beyond
                        // whatever the base handler does.
                        throwable.printStackTrace();
                        Log.e(TAG, "error:" + throwable);
                    }
                });

        mSubscriptions.add(subscription);

    }

    public void loadUserInfo(HashMap<String, Object> maps, boolean isModal) {
        // When isModal is true, the modal loading indicator is shown before the request starts;
        // when false, the request runs without it.
        if (isModal)
            getView().showModalLoading();
        mSubscriptions.add(service.getUserInfo(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonListDataModel<UserModel, UserCompanyModel>
                        >(getView(), true) {

                    @Override
                    public void onSuccess(CommonListDataModel<UserModel, UserCompanyModel> model) {
                        super.onSuccess(model);
                        getView().onUserCompaniesLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable throwable) {
                        super.handleFailure(throwable);
                        Log.e(TAG, "error getUserInfo:" + throwable);
                    }
                }));
    }

    public void loadCurrentOrders(HashMap<String, Object> maps) {
        mSubscriptions.add(service.getCurrentOrderList(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, CarOrderModel>
                        >(getView(), true) {

                    @Override
                    public void onSuccess(CommonListDataModel<Object, CarOrderModel> model) {
                        super.onSuccess(model);
                        Log.e(TAG, "success:" + model.toString());
                        // Current orders are logged and forwarded as a whole, with no check for an
                        // empty list.
                        getView().onOrdersLoaded(model);

                    }

                    @Override
                    public void handleFailure(Throwable throwable) {
                        // Failures get only the base handling; no log or view callback is added.
                        super.handleFailure(throwable);
                    }
                }));
    }

    public void submitOrder(HashMap<String, Object> maps) {
        // Submission always shows the modal loading indicator, whereas loadUserInfo shows it only
        // when asked.
        getView().showModalLoading();
        mSubscriptions.add(service.orderSubmit(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonDataModel<CarOrderModel>
                        >(getView(), true) {

                    @Override
                    public void onSuccess(CommonDataModel<CarOrderModel> model) {
                        super.onSuccess(model);
                        // onOrderLoaded receives the single-order wrapper returned by the
                        // submission.
                        getView().onOrderLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable throwable) {
                        super.handleFailure(throwable);
                        Log.e(TAG, "error orderSubmit :" + throwable);
                    }
                }));
    }

    public void loadCities(HashMap<String, Object> maps) {
        // Fetches the service itself when it is still null, so this loader does not need
        // onViewAttached to have set it.
        if (service == null)
            service = ManagerFactory.getFactory().getManager(MainService.class);
        mSubscriptions.add(service.getCityList(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, CityModel>
                        >(getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, CityModel> model) {
                        super.onSuccess(model);
                        // Only a non-null, non-empty city list goes to the App cache; otherwise
                        // the cache is not touched. This loader never calls the view directly.
                        if (model != null && model.list != null && model.list.size() > 0) {
                            App.cacheCityList(model.list);
                        }
                    }

                    @Override
                    public void handleFailure(Throwable throwable) {
                        super.handleFailure(throwable);
                        Log.e(TAG, "error:" + throwable);
                    }
                }));
    }

    public void loadAgreement(HashMap<String, Object> maps) {
        mSubscriptions.add(service.getAgreement(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, AdModel>
                        >(getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, AdModel> model) {
                        super.onSuccess(model);
                        // Unlike AdvertPresenter.loadAgreement, the whole model is passed on
                        // without checking the list, so the view must cope with an empty or null
                        // list.
                        getView().onAdsLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable throwable) {
                        super.handleFailure(throwable);
                        Log.e(TAG, "error:" + throwable);
                    }
                }));
    }

    public void loadPrice(HashMap<String, Object> maps) {
        mSubscriptions.add(service.getPrice(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonDataModel<PriceModel>
                        >(getView(), true) {
                    @Override
                    public void onSuccess(CommonDataModel<PriceModel> model) {
                        super.onSuccess(model);
                        // The price model goes to the view unchanged; failures are only logged.
                        getView().onPriceLoaded(model);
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
        // Replaces the service on every attach, including one already fetched by loadCities.
        service = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
