/*
 * Loads a paged list of peccancy records from MainService into a PeccancyView. loadPeccancies
 * shows loading for isRefresh, then on success shows content, sets the list and sets the total
 * from the page info. On failure it logs and passes the error and flag to showError. The service
 * is set in onViewAttached and the subscription is kept in mSubscriptions.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonListPageDataModel;
import com.fendatix.base.model.PeccancyModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.PeccancyView;

import java.util.HashMap;
import java.util.List;

public class PeccancyPresenter extends RxBasePresenter<PeccancyView> {

    private MainService mainService;

    public void loadPeccancies(boolean isRefresh, HashMap<String, Object> params) {

        getView().showLoading(isRefresh);

        mSubscriptions.add(mainService.getPeccancyList(params)
                .compose(new ResponseTransformer<CommonListPageDataModel<Object, PeccancyModel>>())
                .subscribe(new ResponseSubscriber<CommonListPageDataModel<Object, PeccancyModel>>(getView(), isRefresh) {
                    @Override
                    public void onSuccess(CommonListPageDataModel<Object, PeccancyModel> data) {
                        super.onSuccess(data);

                        // data.pageInfo is dereferenced below without a check, so a successful
                        // response must carry page info.
                        List<PeccancyModel> models = data.list;

                        // Guards against the view detaching before the response arrives.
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
                            // Gets the same isRefresh as the load, so the view knows which mode
                            // failed.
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
