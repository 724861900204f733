/*
 * Submits an order evaluation. submitEvaluate shows a modal loading state, sends the given map
 * through MainService and hands the server's CommonDataModel to onEvaluateSubmitted. mainService
 * is set only in onViewAttached, so the view must be attached before submitEvaluate is called.
 */
package com.fendatix.didibaba.presenter.order;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.order.EvaluateView;

import java.util.HashMap;

/**
 * 简介：提交订单评价
 */
public class EvaluatePresenter extends RxBasePresenter<EvaluateView> {

  private MainService mainService;

  public void submitEvaluate(HashMap<String, Object> map) {
    getView().showModalLoading();
    mSubscriptions.add(mainService.submitEvaluate(map)
        .compose(new ResponseTransformer<CommonDataModel>())
        .subscribe(new ResponseSubscriber<CommonDataModel>(getView(), true) {
          @Override
          public void onSuccess(CommonDataModel model) {
            super.onSuccess(model);
            // The view is called only from onSuccess; a failed submission is left to
            // ResponseSubscriber's own handling.
            getView().onEvaluateSubmitted(model);
          }
        }));
  }

  @Override
  protected void onViewAttached() {
    super.onViewAttached();
    mainService = ManagerFactory.getFactory().getManager(MainService.class);
  }
}
