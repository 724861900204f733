/*
 * Runs the two steps of returning a car. checkReturn asks the server whether a return is allowed
 * and reports to onStatusLoaded. submitOperation then sends the return operation and reports to
 * onOrderLoaded. Both show a modal loading state first and use the mainService set in
 * onViewAttached. No state here enforces that checkReturn runs before submitOperation; the caller
 * keeps that order.
 */
package com.fendatix.didibaba.presenter.order;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.order.OrderStatusView;

import java.util.HashMap;

/**
 * 简介：还车确认：检查是否禁止还车，再提交还车操作
 */
public class ReturnConfirmPresenter extends RxBasePresenter<OrderStatusView> {

  private MainService mainService;

  /**
   * 检查是否禁止还车；不允许时 success 为 false，message 为原因
   */
  public void checkReturn(HashMap<String, Object> map) {
    getView().showModalLoading();
    mSubscriptions.add(mainService.returnConfirm(map)
        .compose(new ResponseTransformer<CommonDataModel>())
        .subscribe(new ResponseSubscriber<CommonDataModel>(getView(), true) {
          @Override
          public void onSuccess(CommonDataModel model) {
            super.onSuccess(model);
            getView().onStatusLoaded(model);
          }

          @Override
          public void onFailure(CommonDataModel data, String code, String message) {
            super.onFailure(data, code, message);
            // A refusal arrives as a failure, so the failed model also goes to onStatusLoaded, and
            // the view tells the cases apart by success and message.
            getView().onStatusLoaded(data);
          }
        }));
  }

  /**
   * 提交还车（controlType "4"）
   */
  public void submitOperation(HashMap<String, Object> map) {
    // The controlType entry is chosen by the caller; this method passes the map on unchanged.
    getView().showModalLoading();
    mSubscriptions.add(mainService.submitOperation(map)
        .compose(new ResponseTransformer<CommonDataModel<CarOrderModel>>())
        .subscribe(new ResponseSubscriber<CommonDataModel<CarOrderModel>>(getView(), true) {
          @Override
          public void onSuccess(CommonDataModel<CarOrderModel> model) {
            super.onSuccess(model);
            getView().onOrderLoaded(model);
          }
        }));
  }

  @Override
  protected void onViewAttached() {
    super.onViewAttached();
    mainService = ManagerFactory.getFactory().getManager(MainService.class);
  }
}
