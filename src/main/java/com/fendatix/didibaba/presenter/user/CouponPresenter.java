/*
 * Handles two coupon actions for a CouponView through MainService: redeeming a gift code and
 * loading the coupon list. The exchange shows no loading state and forwards only a non-null result
 * to showResult. The list load shows loading, then shows content, sets the list and reports a
 * total of 0. Both subscriptions go into mSubscriptions, and the service is set in onViewAttached,
 * so either call needs an attached view.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CouponModel;
import com.fendatix.base.model.NormalResponseModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.CouponView;

import java.util.HashMap;
import java.util.List;

public class CouponPresenter extends RxBasePresenter<CouponView> {

    private MainService mainService;

    public void exchangeGiftCode(HashMap<String, Object> params) {

        // The subscriber gets false for the flag that loadCoupons fills from isRefresh.
        mSubscriptions.add(mainService.giftCodeExchange(params)
                .compose(new ResponseTransformer<CommonDataModel<NormalResponseModel>>())
                .subscribe(new ResponseSubscriber<CommonDataModel<NormalResponseModel>>(getView(), false) {

                    @Override
                    public void onSuccess(CommonDataModel<NormalResponseModel> data) {
                        super.onSuccess(data);
                        // A null result skips the view call after base handling.
                        if (data != null) {
                            getView().showResult(data);
                        }
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        // The base handling tells the user; the error is also logged under the
                        // view's class name.
                        super.handleFailure(e);
                        Log.e(getView().getClass().getSimpleName(), "error:" + e.toString());
                    }
                }));
    }

    public void loadCoupons(boolean isRefresh, HashMap<String, Object> params) {

        getView().showLoading(isRefresh);

        mSubscriptions.add(mainService.getCouponList(params)
                .compose(new ResponseTransformer<CommonListDataModel<Object, CouponModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, CouponModel>>(getView(), isRefresh) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, CouponModel> data) {
                        super.onSuccess(data);

                        // data.list is dereferenced for this log without a check, so a success
                        // must carry a list.
                        Log.e(TAG, "success:" + data.toString() + data.list.toString());

                        List<CouponModel> models = data.list;

                        if (isViewAttached()) {
                            getView().showContent();
                            getView().setData(models);
                            // The response is a CommonListDataModel, not the page model with
                            // pageInfo, and the total is always reported as 0 whatever the list
                            // size.
                            getView().setTotal(0);
                        }
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                        // Failures here are logged only; showError is not called.
                        Log.e(TAG, "error:" + e);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
