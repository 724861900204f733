/*
 * Serves the charging-pile screen with two requests on MainService. loadChargingPiles passes the
 * pile list to ChargingPileView.onChargingPilesLoaded, while loadCities sends nothing to the view
 * and only caches a non-empty city list through App.cacheCityList. onViewAttached sets
 * mainService, but loadCities also looks it up itself when it is still null, so that call does not
 * depend on attach order. Both subscriptions go into the inherited mSubscriptions.
 */
package com.fendatix.didibaba.presenter;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.ChargingPileModel;
import com.fendatix.base.model.CityModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.ChargingPileView;

import java.util.HashMap;

/**
 * Description: 需要拉取城市库的初始化
 */
public class ChargingPilePresenter extends RxBasePresenter<ChargingPileView> {

    /**
     * Set in onViewAttached, or on demand in loadCities.
     */
    private MainService mainService;

    /**
     * 充电桩集合
     */
    public void loadChargingPiles(HashMap<String, Object> map) {
        // No null check here, unlike loadCities, so this relies on onViewAttached having run.
        mSubscriptions.add(mainService.getChargingPileList(map)
                .compose(new ResponseTransformer<CommonListDataModel<Object, ChargingPileModel>>
                        ())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object,
                        ChargingPileModel>>
                        (getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, ChargingPileModel> model) {
                        super.onSuccess(model);
                        ChargingPilePresenter.this.getView().onChargingPilesLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        // Only the base handling runs; nothing extra is logged or sent to the
                        // view.
                        super.handleFailure(error);
                    }
                }));
    }

    /**
     * 拉取城市列表并缓存
     */
    public void loadCities(final HashMap<String, Object> map) {
        // Lazy lookup so that loadCities works even if onViewAttached has not yet assigned the
        // service.
        if (mainService == null)
            mainService = ManagerFactory.getFactory().getManager(MainService.class);
        mSubscriptions.add(mainService.getCityList(map)
                .compose(new ResponseTransformer<CommonListDataModel<Object, CityModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, CityModel>>(getView
                        (), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, CityModel> model) {
                        super.onSuccess(model);
                        // A null model, a null list or an empty list leaves the existing cache
                        // untouched; for example, a response whose list has 0 entries caches
                        // nothing, while one with 3 cities replaces the cache with those 3.
                        if (model != null && model.list != null && model.list.size() > 0) {
                            App.cacheCityList(model.list);
                        }
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        // Failure is left to the base handling, and the cache keeps whatever it
                        // held before.
                        super.handleFailure(error);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // A later call to loadCities then skips its own lookup, because the field is already set.
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }

}
