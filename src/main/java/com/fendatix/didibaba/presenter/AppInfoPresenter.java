/*
 * Loads app version information through MainService.getAppInfo and passes it to
 * AppInfoView.onAppInfoLoaded. The service is taken from ManagerFactory in onViewAttached, which
 * must come before loadAppInfo. The Subscription is stored in request and then added to the
 * inherited mSubscriptions.
 */
package com.fendatix.didibaba.presenter;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.AppInfoModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.AppInfoView;

import java.util.HashMap;

import rx.Subscription;

/**
 * Description: 应用信息相关的presenter封装
 */
public class AppInfoPresenter extends RxBasePresenter<AppInfoView> {

    private MainService mainService;
    /**
     * Holds the subscription of the most recent loadAppInfo call; each call overwrites it.
     */
    private Subscription request;

    /**
     * 拉取应用版本信息
     */
    public void loadAppInfo(HashMap<String, Object> map) {
        // The chain is assigned to request first and only then added to mSubscriptions, so both
        // refer to the same Subscription.
        request = mainService.getAppInfo(map)
                .compose(new ResponseTransformer<CommonDataModel<AppInfoModel>>())
                .subscribe(new ResponseSubscriber<CommonDataModel<AppInfoModel>>
                        (getView(), true) {
                    @Override
                    public void onSuccess(CommonDataModel<AppInfoModel> data) {
                        super.onSuccess(data);
                        // The whole response is logged at error level before the view is notified.
                        Log.e(AppInfoPresenter.TAG, "success:" + data.toString());
                        AppInfoPresenter.this.getView().onAppInfoLoaded(data);
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        super.handleFailure(error);
                        // On failure the stack trace is printed as well as logged, after the base
                        // handling; the view gets no separate callback.
                        error.printStackTrace();
                        Log.e(AppInfoPresenter.TAG, "error:" + error);
                    }
                });
        mSubscriptions.add(request);
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }

}
