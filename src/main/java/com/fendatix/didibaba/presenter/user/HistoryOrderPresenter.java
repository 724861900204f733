/*
 * Loads a paged history of car orders from MainService into a HistoryOrderView. It shows the
 * loading state for isRefresh, then on success shows content, sets the list and sets the total. On
 * failure it passes the error and flag to showError. The success path tolerates a missing list or
 * page info; the service is set in onViewAttached and the subscription is kept in mSubscriptions.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonListPageDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.HistoryOrderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryOrderPresenter extends RxBasePresenter<HistoryOrderView> {

    private MainService mainService;

    public void loadHistoryOrders(boolean isRefresh, HashMap<String, Object> params) {

        getView().showLoading(isRefresh);

        mSubscriptions.add(mainService.getHistoryOrderList(params)
                .compose(new ResponseTransformer<CommonListPageDataModel<Object, CarOrderModel>>())
                .subscribe(new ResponseSubscriber<CommonListPageDataModel<Object, CarOrderModel>>(getView(), isRefresh) {
                    @Override
                    public void onSuccess(CommonListPageDataModel<Object, CarOrderModel> data) {
                        super.onSuccess(data);

                        // String concatenation prints a null list as "null", so this log does not
                        // need a list.
                        Log.e(TAG, "success:" + data.toString() + data.list);

                        List<CarOrderModel> models = new ArrayList<>();

                        // A null list is replaced by an empty ArrayList before it reaches setData.
                        List<CarOrderModel> list = data.list != null ? data.list : models;

                        if (isViewAttached()) {
                            getView().showContent();
                            getView().setData(list);
                            // Without page info the total falls back to 0; for example, a
                            // pageInfo.total of 25 is reported as 25, and a null pageInfo as 0.
                            if (data.pageInfo == null) {
                                getView().setTotal(0);
                            } else {
                                getView().setTotal(data.pageInfo.total);
                            }
                        }
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        Log.e(TAG, "error:" + e);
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
