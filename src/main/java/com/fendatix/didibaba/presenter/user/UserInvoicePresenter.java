/*
 * Loads the user's information and a paged invoice list through MainService for a UserInvoiceView.
 * loadUserInfo shows a modal loader, forwards the user model to showResult and logs any failure.
 * loadInvoices shows loading for isRefresh, then on success shows content, sets the list and sets
 * the total, and on failure passes the error and flag to showError. Both subscriptions are kept in
 * mSubscriptions, and the service is set in onViewAttached.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CommonListPageDataModel;
import com.fendatix.base.model.InvoiceListModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.UserInvoiceView;

import java.util.HashMap;
import java.util.List;

public class UserInvoicePresenter extends RxBasePresenter<UserInvoiceView> {

    /**
     * Null until onViewAttached runs, so both loads need an attached view.
     */
    private MainService mainService;

    public void loadUserInfo(HashMap<String, Object> params) {

        // Neither handler below hides the modal loader directly.
        getView().showModalLoading();

        mSubscriptions.add(mainService.getUserInfo(params)
                .compose(new ResponseTransformer<CommonListDataModel<UserModel, UserCompanyModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<UserModel, UserCompanyModel>>(getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<UserModel, UserCompanyModel> data) {
                        super.onSuccess(data);
                        getView().showResult(data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        // Failures of the user info load are logged only.
                        Log.e(TAG, "error:" + e);
                    }
                }));
    }

    public void loadInvoices(boolean isRefresh, HashMap<String, Object> params) {

        getView().showLoading(isRefresh);

        mSubscriptions.add(mainService.getInvoiceList(params)
                .compose(new ResponseTransformer<CommonListPageDataModel<Object, InvoiceListModel>>())
                .subscribe(new ResponseSubscriber<CommonListPageDataModel<Object, InvoiceListModel>>(getView(), isRefresh) {
                    @Override
                    public void onSuccess(CommonListPageDataModel<Object, InvoiceListModel> data) {
                        super.onSuccess(data);

                        // data.list and, below, data.pageInfo are dereferenced without checks, so
                        // a success must carry both.
                        Log.e(TAG, "success:" + data.toString() + data.list.toString());

                        List<InvoiceListModel> models = data.list;

                        // The response may arrive after the view detaches, so the view calls are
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
                            // Gets the same isRefresh that was given to showLoading and to the
                            // subscriber.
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
