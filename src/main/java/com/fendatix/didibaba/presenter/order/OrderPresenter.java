/*
 * Drives the order payment screen. Each public method sends its parameter map through MainService,
 * runs the answer through ResponseTransformer and a ResponseSubscriber bound to the view, and on
 * success calls one OrderPaymentView callback. All methods share mainService, which onViewAttached
 * sets, so no request may be made before the view is attached. Each subscription is added to the
 * base presenter's mSubscriptions. Only requestPay shows a modal loading state first, and only
 * getCouponList calls a view callback on failure, always with a list, so the payment panel can
 * still be drawn.
 */
package com.fendatix.didibaba.presenter.order;

import android.text.TextUtils;

import com.fendatix.base.data.MainService;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CouponModel;
import com.fendatix.base.model.OrderBillingModel;
import com.fendatix.base.model.PayRequestModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.common.api.ManagerFactory;
import com.fendatix.common.api.ResponseTransformer;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.didibaba.subscriber.ResponseSubscriber;
import com.fendatix.didibaba.view.order.OrderPaymentView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 简介：订单页的请求：计费、用户信息、优惠券、当前订单、取消、车辆操作、账户支付
 */
public class OrderPresenter extends RxBasePresenter<OrderPaymentView> {

  private MainService mainService;

  /**
   * 订单计费（参数为 getOrderBilling 的参数）
   */
  public void getOrder(HashMap<String, Object> map) {
    mSubscriptions.add(mainService.getOrderBilling(map)
        .compose(new ResponseTransformer<CommonDataModel<OrderBillingModel>>())
        .subscribe(new ResponseSubscriber<CommonDataModel<OrderBillingModel>>(getView(), true) {
          @Override
          public void onSuccess(CommonDataModel<OrderBillingModel> model) {
            super.onSuccess(model);
            // An answer without data reaches no callback at all, so onBillingLoaded is never
            // called with null.
            if (model.data != null) {
              getView().onBillingLoaded(model.data);
            }
          }
        }));
  }

  /**
   * 用户信息（余额）
   */
  public void getUserInfo(HashMap<String, Object> map) {
    mSubscriptions.add(mainService.getUserInfo(map)
        .compose(new ResponseTransformer<CommonListDataModel<UserModel, UserCompanyModel>>())
        .subscribe(new ResponseSubscriber<CommonListDataModel<UserModel, UserCompanyModel>>(getView(), true) {
          @Override
          public void onSuccess(CommonListDataModel<UserModel, UserCompanyModel> model) {
            super.onSuccess(model);
            // Unlike getOrder, the whole model is handed on unchecked, so the view must cope with
            // null parts itself.
            getView().onUserCompaniesLoaded(model);
          }
        }));
  }

  /**
   * 可用优惠券；失败或无数据时交给页面一个空列表，页面据此仍会绘制支付面板
   */
  public void getCouponList(HashMap<String, Object> map) {
    mSubscriptions.add(mainService.getCouponList(map)
        .compose(new ResponseTransformer<CommonListDataModel<Object, CouponModel>>())
        .subscribe(new ResponseSubscriber<CommonListDataModel<Object, CouponModel>>(getView(), true) {
          @Override
          public void onSuccess(CommonListDataModel<Object, CouponModel> model) {
            super.onSuccess(model);
            // A null list is replaced by a fresh empty one, so onCouponsLoaded never receives
            // null, even on success.
            getView().onCouponsLoaded(model.list != null ? model.list : new ArrayList<CouponModel>());
          }

          @Override
          public void onFailure(CommonListDataModel<Object, CouponModel> data, String code, String message) {
            super.onFailure(data, code, message);
            // Without a message the base passes the failure on to handleFailure, which answers.
            if (isViewAttached() && !TextUtils.isEmpty(message)) {
              // Guarded by isViewAttached, because a late answer may arrive after the view has
              // detached.
              getView().onCouponsLoaded(new ArrayList<CouponModel>());
            }
          }

          @Override
          public void handleFailure(Throwable e) {
            super.handleFailure(e);
            // Errors thrown in the stream land here. While attached, the view still gets an empty
            // list, just as on a server failure with a message.
            if (isViewAttached()) {
              getView().onCouponsLoaded(new ArrayList<CouponModel>());
            }
          }
        }));
  }

  /**
   * 当前未完成订单
   */
  public void getCurrentOrderList(HashMap<String, Object> map) {
    mSubscriptions.add(mainService.getCurrentOrderList(map)
        .compose(new ResponseTransformer<CommonListDataModel<Object, CarOrderModel>>())
        .subscribe(new ResponseSubscriber<CommonListDataModel<Object, CarOrderModel>>(getView(), true) {
          @Override
          public void onSuccess(CommonListDataModel<Object, CarOrderModel> model) {
            super.onSuccess(model);
            // The whole list model is passed on, including a null list.
            getView().onOrdersLoaded(model);
          }
        }));
  }

  /**
   * 取消订单
   */
  public void cancelOrder(HashMap<String, Object> map) {
    mSubscriptions.add(mainService.cancelOrder(map)
        .compose(new ResponseTransformer<CommonDataModel<CarOrderModel>>())
        .subscribe(new ResponseSubscriber<CommonDataModel<CarOrderModel>>(getView(), true) {
          @Override
          public void onSuccess(CommonDataModel<CarOrderModel> model) {
            super.onSuccess(model);
            // As in getOrder, a cancel answer without data is dropped. With data, the updated
            // CarOrderModel goes to onOrderUpdated.
            if (model.data != null) {
              getView().onOrderUpdated(model.data);
            }
          }
        }));
  }

  /**
   * 车辆操作：开锁、锁门、鸣笛、还车确认
   */
  public void submitOperation(HashMap<String, Object> map) {
    mSubscriptions.add(mainService.submitOperation(map)
        .compose(new ResponseTransformer<CommonDataModel<CarOrderModel>>())
        .subscribe(new ResponseSubscriber<CommonDataModel<CarOrderModel>>(getView(), true) {
          @Override
          public void onSuccess(CommonDataModel<CarOrderModel> model) {
            super.onSuccess(model);
            // Unlike cancelOrder, the wrapper is handed on unchecked, so onOrderLoaded can receive
            // a model whose data is null.
            getView().onOrderLoaded(model);
          }
        }));
  }

  /**
   * 账户支付
   */
  public void requestPay(HashMap<String, Object> map) {
    // Shown before the request so the screen is blocked while the payment is pending. No code in
    // this class hides it.
    getView().showModalLoading();
    mSubscriptions.add(mainService.payOrder(map)
        .compose(new ResponseTransformer<CommonDataModel<PayRequestModel>>())
        .subscribe(new ResponseSubscriber<CommonDataModel<PayRequestModel>>(getView(), true) {
          @Override
          public void onSuccess(CommonDataModel<PayRequestModel> model) {
            super.onSuccess(model);
            getView().onPayRequestLoaded(model);
          }
        }));
  }

  @Override
  protected void onViewAttached() {
    super.onViewAttached();
    // Fetched from ManagerFactory on each attach. Every request method dereferences it, so calling
    // one before the first attach throws a NullPointerException.
    mainService = ManagerFactory.getFactory().getManager(MainService.class);
  }
}
