/*
 * Requests one page of charger piles from MainService and forwards the whole response wrapper to
 * ChargerPileListView. The service is obtained from ManagerFactory in onViewAttached, which must
 * run before loadChargerPilePage. The request's subscription joins the inherited mSubscriptions
 * collection.
 */
package com.fendatix.didibaba.chargerpile;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.BaseListModel;
import com.fendatix.base.model.ChargerPileListModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.charger.ChargerPileListView;

import java.util.HashMap;

public class ChargerPilePresenter extends RxBasePresenter<ChargerPileListView> {

    private MainService service;


    public void loadChargerPilePage(HashMap<String, Object> maps) {
        mSubscriptions.add(service.getChargerPilePage(maps)
                .compose(new ResponseTransformer())
                .subscribe(new ResponseSubscriber<CommonDataModel<BaseListModel<ChargerPileListModel>>
                        >(getView(), true) {
                    @Override
                    public void onSuccess(CommonDataModel<BaseListModel<ChargerPileListModel>> model) {
                        super.onSuccess(model);
                        // No emptiness check is made here, so the view gets the model as it
                        // arrives and must handle an empty page itself.
                        getView().onChargerPilesLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable throwable) {
                        super.handleFailure(throwable);
                        // After the base handling, the failure is only printed, and this class
                        // adds no view callback.
                        throwable.printStackTrace();
                    }
                }));

    }


    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        service = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
