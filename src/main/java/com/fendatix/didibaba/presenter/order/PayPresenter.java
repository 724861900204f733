/*
 * Requests third-party payment data and reports payment results. The Alipay order string, the
 * WeChat pay parameters and the result check all go through MainService and a shared
 * PaymentSubscriber. That subscriber turns a success, a server failure or, while the view is
 * attached, a thrown error into a single onPaymentLoaded call. The view therefore reads success
 * and message on one path. mainService is set in onViewAttached and must be set before any
 * request.
 */
package com.fendatix.didibaba.presenter.order;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.ResultStringModel;
import com.fendatix.base.model.WxPayModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.order.PaymentView;

import java.util.HashMap;

/**
 * 简介：第三方支付的请求：支付宝签名、微信签名、支付结果通知。
 * 每个结果（成功或失败）都交给 onPaymentLoaded，失败时 success 为 false。
 */
public class PayPresenter extends RxBasePresenter<PaymentView> {

  private MainService mainService;

  /**
   * 支付宝：服务端签好的订单串
   */
  public void aliPayRequest(HashMap<String, Object> map) {
    mSubscriptions.add(mainService.aliPayRequest(map)
        .compose(new ResponseTransformer<CommonDataModel<ResultStringModel>>())
        .subscribe(new PaymentSubscriber<CommonDataModel<ResultStringModel>>()));
  }

  /**
   * 微信：服务端生成的支付参数
   */
  public void wxPayRequest(HashMap<String, Object> map) {
    mSubscriptions.add(mainService.wxPayRequest(map)
        .compose(new ResponseTransformer<CommonDataModel<WxPayModel>>())
        .subscribe(new PaymentSubscriber<CommonDataModel<WxPayModel>>()));
  }

  /**
   * 支付结果通知服务端校验
   */
  public void aliPayCallBack(HashMap<String, Object> map) {
    // The same subscriber is used here, so the server's verdict on a payment result arrives
    // through the same onPaymentLoaded as the sign requests.
    mSubscriptions.add(mainService.aliPayCallBack(map)
        .compose(new ResponseTransformer<CommonDataModel<ResultStringModel>>())
        .subscribe(new PaymentSubscriber<CommonDataModel<ResultStringModel>>()));
  }

  @Override
  protected void onViewAttached() {
    super.onViewAttached();
    mainService = ManagerFactory.getFactory().getManager(MainService.class);
  }

  /**
   * Hands every outcome to the view once: the answer itself, or a failed model with the reason.
   */
  private class PaymentSubscriber<T extends CommonDataModel> extends ResponseSubscriber<T> {

    PaymentSubscriber() {
      // A new subscriber is created for each request, so it binds to whatever view is attached at
      // that moment.
      super(PayPresenter.this.getView(), true);
    }

    @Override
    public void onSuccess(T data) {
      super.onSuccess(data);
      getView().onPaymentLoaded(data);
    }

    /**
     * Unlike onSuccess and handleFailure, this skips super and does not check isViewAttached.
     */
    @Override
    public void onFailure(T data, String code, String message) {
      // The view shows the reason itself, so the base toast is not needed.
      getView().onPaymentLoaded(data);
    }

    @Override
    public void handleFailure(Throwable e) {
      super.handleFailure(e);
      if (isViewAttached()) {
        // A new CommonDataModel with success false and a fixed network-error message, so the view
        // can treat a thrown error like a server refusal. Its data stays unset.
        CommonDataModel failed = new CommonDataModel();
        failed.success = false;
        failed.message = "网络异常，支付未完成";
        getView().onPaymentLoaded(failed);
      }
    }
  }
}
