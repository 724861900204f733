package com.fendatix.common.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter whose requests are collected in mSubscriptions and cancelled when the view detaches.
 */
public abstract class RxBasePresenter<V extends RxBaseView> extends BasePresenter<V> {

  public static final String TAG = "RxBasePresenter";

  // Created with the presenter, so a presenter that is never attached can still make requests.
  protected final CompositeSubscription mSubscriptions = new CompositeSubscription();

  @Override
  protected void onViewDetached() {
    super.onViewDetached();
    // clear() keeps the composite usable for a later attach; unsubscribe() would not.
    mSubscriptions.clear();
  }
}
