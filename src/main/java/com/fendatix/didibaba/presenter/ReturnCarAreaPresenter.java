/*
 * Loads the return-car areas through MainService.getReturnCarArea and reports both outcomes to
 * ReturnCarAreaView: success to onReturnAreasLoaded and failure to onLoadFailed. The response is a
 * list model of ReturnCarAreaModel, with LatLngModel as its first type argument. mainService is
 * assigned in onViewAttached, so loadReturnCarArea must run after the view is attached.
 */
package com.fendatix.didibaba.presenter;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.LatLngModel;
import com.fendatix.base.model.ReturnCarAreaModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.ReturnCarAreaView;

import java.util.HashMap;

public class ReturnCarAreaPresenter extends RxBasePresenter<ReturnCarAreaView> {

    private MainService mainService;

    /**
     * 拉取还车区域
     */
    public void loadReturnCarArea(HashMap<String, Object> map) {
        // The modal loading is shown first; the view's success and failure callbacks both follow
        // the base handling.
        getView().showModalLoading();
        mSubscriptions.add(mainService.getReturnCarArea(map).compose(new
                ResponseTransformer<CommonListDataModel<LatLngModel, ReturnCarAreaModel>>
                ()).subscribe(new ResponseSubscriber<CommonListDataModel<LatLngModel,
                ReturnCarAreaModel>>
                (getView(), true) {
            @Override
            public void onSuccess(CommonListDataModel<LatLngModel, ReturnCarAreaModel> d) {
                super.onSuccess(d);
                ReturnCarAreaPresenter.this.getView().onReturnAreasLoaded(d);
            }

            @Override
            public void handleFailure(Throwable error) {
                super.handleFailure(error);
                error.printStackTrace();
                // Unlike the other presenters here, the error itself is forwarded so the view can
                // react to a failed load.
                ReturnCarAreaPresenter.this.getView().onLoadFailed(error);
            }
        }));

    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Without this, loadReturnCarArea would dereference a null service.
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }

}
