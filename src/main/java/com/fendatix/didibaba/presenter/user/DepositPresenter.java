/*
 * Issues a deposit return and loads a money list through MainService for an AccountView. The
 * deposit request uses a raw ResponseSubscriber whose onNext and onSuccess both route to
 * deliverResult, which runs the base onSuccess and then showResult. The money list forwards its
 * result or its error to the view. The service is set in onViewAttached, and both subscriptions go
 * into mSubscriptions.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CouponMoneyModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.AccountView;

import java.util.HashMap;

public class DepositPresenter extends RxBasePresenter<AccountView> {

    private MainService mainService;

    public void returnDeposit(HashMap<String, Object> params) {

        mSubscriptions.add(mainService.depositReturn(params)
                .compose(new ResponseTransformer<CommonDataModel>())
                .subscribe(new ResponseSubscriber(getView(), true) {
                    // Every emitted item goes straight to the result handler
                    @Override
                    public void onNext(Object o) {
                        // The raw subscriber hands the item over as Object, so it is cast, and a
                        // non-CommonDataModel item throws ClassCastException here; the path runs
                        // onNext, then handleResult, then deliverResult, which calls base
                        // onSuccess and then showResult.
                        handleResult((CommonDataModel) o);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Same delivery as onNext, so each call to either entry point runs base
                        // onSuccess and then showResult.
                        deliverResult((CommonDataModel) data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        Log.e(TAG, "error:" + e);
                    }

                    public void handleResult(CommonDataModel result) {
                        deliverResult(result);
                    }

                    public void deliverResult(CommonDataModel data) {
                        // Base success handling runs before the view sees the data.
                        super.onSuccess(data);
                        getView().showResult(data);
                    }
                }));
    }

    /**
     * No loading state is shown before this request.
     */
    public void loadMoneyList(HashMap<String, Object> params) {

        mSubscriptions.add(mainService.getMoneyList(params)
                .compose(new ResponseTransformer<CommonListDataModel<Object, CouponMoneyModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, CouponMoneyModel>>(getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, CouponMoneyModel> data) {
                        super.onSuccess(data);
                        getView().showResult(data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        // One-argument showError, with no refresh flag.
                        getView().showError(e);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
