/*
 * Reads, lists and deletes messages through MainService for a MessageView. readMessage only runs
 * the ResponseSubscriber base handlers and gives the view nothing. loadMessages shows loading,
 * then fills the list and page total or shows the error. deleteAllMessages passes its result to
 * showResult. Each subscription is kept in mSubscriptions, and the service is set in
 * onViewAttached, so all three need an attached view first.
 */
package com.fendatix.didibaba.presenter.user;

import android.util.Log;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListPageDataModel;
import com.fendatix.base.model.MsgModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.user.MessageView;

import java.util.HashMap;
import java.util.List;

public class MessagePresenter extends RxBasePresenter<MessageView> {

    private MainService mainService;

    public void readMessage(HashMap<String, Object> params) {

        mSubscriptions.add(mainService.readMsg(params)
                .compose(new ResponseTransformer<CommonDataModel>())
                .subscribe(new ResponseSubscriber<CommonDataModel>(getView(), true) {
                    // The override only delegates to the base, so the view is never updated by
                    // this request.
                    @Override
                    public void onSuccess(CommonDataModel data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        super.handleFailure(e);
                    }
                }));
    }

    public void loadMessages(boolean isRefresh, HashMap<String, Object> params) {

        // The same isRefresh goes to showLoading, the subscriber and showError.
        getView().showLoading(isRefresh);

        mSubscriptions.add(mainService.getMsgList(params)
                .compose(new ResponseTransformer<CommonListPageDataModel<Object, MsgModel>>())
                .subscribe(new ResponseSubscriber<CommonListPageDataModel<Object, MsgModel>>(getView(), isRefresh) {
                    @Override
                    public void onSuccess(CommonListPageDataModel<Object, MsgModel> data) {
                        super.onSuccess(data);

                        // data.list may pass as null, but data.pageInfo is dereferenced below
                        // without a check, so a success must carry page info.
                        List<MsgModel> models = data.list;

                        // The reply may arrive after detach, so the view calls are guarded.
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
                            getView().showError(e, isRefresh);
                        }
                    }
                }));
    }

    /**
     * No loading state is shown before the delete.
     */
    public void deleteAllMessages(HashMap<String, Object> params) {

        mSubscriptions.add(mainService.deleteAllMsg(params)
                .compose(new ResponseTransformer<CommonDataModel>())
                .subscribe(new ResponseSubscriber<CommonDataModel>(getView(), true) {
                    @Override
                    public void onSuccess(CommonDataModel data) {
                        super.onSuccess(data);
                        getView().showResult(data);
                    }

                    @Override
                    public void handleFailure(Throwable e) {
                        // Failure gets only base handling; nothing is logged or shown by this
                        // override.
                        super.handleFailure(e);
                    }
                }));
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        mainService = ManagerFactory.getFactory().getManager(MainService.class);
    }
}
