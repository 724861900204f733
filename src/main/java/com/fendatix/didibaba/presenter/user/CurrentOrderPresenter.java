/*
 * Loads the current orders from MainService into a CurrentOrderView, with no loading state shown
 * first. On success it shows content, sets the list and reports a total of 0. On failure it hands
 * the error and isRefresh to showError. The service is set in onViewAttached and the subscription
 * is kept in mSubscriptions.
 */
package com.fendatix.didibaba.presenter.user;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.CurrentOrderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrentOrderPresenter extends RxBasePresenter<CurrentOrderView> {

    private MainService mainService;

    public void loadCurrentOrders(boolean isRefresh, HashMap<String, Object> params) {

        mSubscriptions.add(mainService.getCurrentOrderList(params)
                .compose(new ResponseTransformer<CommonListDataModel<Object, CarOrderModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, CarOrderModel>>(getView(), isRefresh) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, CarOrderModel> data) {
                        super.onSuccess(data);

                        // Fallback so a missing list reaches setData as an empty ArrayList: a null
                        // data.list gives a list of size 0, otherwise the response list is passed
                        // as is.
                        List<CarOrderModel> models = new ArrayList<>();

                        List<CarOrderModel> list = data.list != null ? data.list : models;

                        if (isViewAttached()) {
                            getView().showContent();
                            getView().setData(list);
                            // Always 0 here, whatever the list size.
                            getView().setTotal(0);
                        }
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        // Failures are not logged here.
                        super.handleFailure(e);
                        if (isViewAttached()) {
                            getView().showError(e, isRefresh);
                        }
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
