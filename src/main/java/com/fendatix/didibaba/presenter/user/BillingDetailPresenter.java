/*
 * Loads a paged list of billing details from MainService into a BillingDetailView.
 * loadBillingDetails shows the loading state and subscribes with the same isRefresh flag. On
 * success it shows content, sets the list and sets the total from the page info; on failure it
 * passes the error and flag to showError. The service comes from onViewAttached, and the
 * subscription is kept in mSubscriptions.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.BillingDetailModel;
import com.fendatix.base.model.CommonListPageDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.BillingDetailView;

import java.util.HashMap;
import java.util.List;

public class BillingDetailPresenter extends RxBasePresenter<BillingDetailView> {

    private MainService mainService;

    /**
     * isRefresh is passed to showLoading, to the subscriber and to showError, so one load keeps
     * one mode throughout.
     */
    public void loadBillingDetails(boolean isRefresh, HashMap<String, Object> params) {

        getView().showLoading(isRefresh);

        mSubscriptions.add(mainService.getBillingDetailList(params)
                .compose(new ResponseTransformer<CommonListPageDataModel<Object, BillingDetailModel>>())
                .subscribe(new ResponseSubscriber<CommonListPageDataModel<Object, BillingDetailModel>>(getView(), isRefresh) {
                    @Override
                    public void onSuccess(CommonListPageDataModel<Object, BillingDetailModel> data) {
                        super.onSuccess(data);

                        // data.list and, below, data.pageInfo are dereferenced without null
                        // checks, so a successful response must carry both.
                        Log.e(TAG, "success:" + data.toString() + data.list.toString());

                        List<BillingDetailModel> models = data.list;

                        // The response can arrive after the view detaches, so the view calls are
                        // guarded.
                        if (isViewAttached()) {
                            getView().showContent();
                            getView().setData(models);
                            getView().setTotal(data.pageInfo.total);
                        }
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        Log.e(TAG, "error:" + e);
                        if (isViewAttached()) {
                            // Gets the same isRefresh that was given to showLoading.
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
