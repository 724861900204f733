/*
 * Backs the main screen with four requests on MainService: ads, the user's per-company information
 * and the hotline numbers. loadAd and loadAgreement both call getAgreement and deliver to
 * onAdsLoaded; they differ only in the extra success log in loadAd. Each result goes to one
 * MainDataView callback after the base onSuccess has run, and failures are logged. mainService is
 * assigned in onViewAttached, so every load method needs the view to be attached first.
 */
package com.fendatix.didibaba.presenter;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.PhoneNumModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.MainDataView;

import java.util.HashMap;

/**
 * Description: 主页
 */
public class MainPresenter extends RxBasePresenter<MainDataView> {
    /**
     * Null until onViewAttached; none of the load methods checks it.
     */
    private MainService mainService;

    /**
     * 加载广告图
     */
    public void loadAd(HashMap<String, Object> map) {
        // Same request and view callback as loadAgreement, so either can refresh the ad area.
        mSubscriptions.add(mainService.getAgreement(map)
                .compose(new ResponseTransformer<CommonListDataModel<Object, AdModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, AdModel>>(getView
                        (), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, AdModel> model) {
                        super.onSuccess(model);
                        // Logs the full model under the tag "JP" before handing it to the view.
                        Log.e("JP", "get ad success:" + model);
                        MainPresenter.this.getView().onAdsLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        super.handleFailure(error);
                        Log.e(MainPresenter.TAG, "error:" + error);
                    }
                }));
    }

    /**
     * 加载用户在各个企业的信息
     */
    public void loadUserInfo(HashMap<String, Object> map, boolean isLoading) {
        // isLoading decides only whether the modal loading is shown; with false the request runs
        // without it.
        if (isLoading)
            getView().showModalLoading();

        // The response carries a UserModel as its first type argument and UserCompanyModel
        // entries, and it is passed whole to onUserCompaniesLoaded.
        mSubscriptions.add(mainService.getUserInfo(map)
                .compose(new ResponseTransformer<CommonListDataModel<UserModel, UserCompanyModel>>
                        ())
                .subscribe(new ResponseSubscriber<CommonListDataModel<UserModel, UserCompanyModel
                        >>(getView(), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<UserModel, UserCompanyModel> model) {
                        super.onSuccess(model);
                        MainPresenter.this.getView().onUserCompaniesLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        super.handleFailure(error);
                        // The log text names getUserInfo so this failure can be told apart from
                        // the others in the log.
                        Log.e(MainPresenter.TAG, "error getUserInfo:" + error);
                    }
                }));
    }

    /**
     * 拉取首页广告图
     */
    public void loadAgreement(HashMap<String, Object> map) {
        // Shows no loading indicator and logs nothing on success; otherwise it matches loadAd.
        mSubscriptions.add(mainService.getAgreement(map)
                .compose(new ResponseTransformer<CommonListDataModel<Object, AdModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, AdModel>>(getView
                        (), true) {
                    @Override
                    public void onSuccess(CommonListDataModel<Object, AdModel> model) {
                        super.onSuccess(model);
                        MainPresenter.this.getView().onAdsLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        super.handleFailure(error);
                        Log.e(MainPresenter.TAG, "error:" + error);
                    }
                }));
    }

    /**
     * 拉取客服热线
     */
    public void loadHotLine(HashMap<String, Object> map) {
        // Hotline numbers come back as a list model of PhoneNumModel and go to onPhoneNumsLoaded.
        mSubscriptions.add(mainService.getHotLine(map)
                .compose(new ResponseTransformer<CommonListDataModel<Object, PhoneNumModel>>())
                .subscribe(new ResponseSubscriber<CommonListDataModel<Object, PhoneNumModel>>
                        (getView(), true) {

                    @Override
                    public void onSuccess(CommonListDataModel<Object, PhoneNumModel> model) {
                        super.onSuccess(model);
                        MainPresenter.this.getView().onPhoneNumsLoaded(model);
                    }

                    @Override
                    public void handleFailure(Throwable error) {
                        super.handleFailure(error);
                        Log.e(MainPresenter.TAG, "error:" + error);
                    }
                }));

    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Every load method in this class depends on this assignment.
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }

}
