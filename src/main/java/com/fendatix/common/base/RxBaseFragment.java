/*
 * The fragment serves as its presenter's view from onCreate to onDestroy. When isBindEventBusHere
 * returns true, it is also registered with EventBusHelper over the same span. Loading and context
 * requests go to the host activity, which must therefore be an RxBaseActivity.
 */
package com.fendatix.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendatix.common.support.EventBusHelper;

/**
 * Fragment base: the presenter is created and attached in onCreate, the layout is inflated into
 * parentView in onCreateView, and init() runs once the view exists.
 */
public abstract class RxBaseFragment<P extends BasePresenter> extends Fragment implements RxBaseView {

  protected final String TAG = getClass().getSimpleName();
  protected P presenter;
  protected View parentView;

  protected abstract int getLayoutId();

  protected abstract P createPresenter();

  /**
   * This is read in both onCreate and onDestroy, so it must give the same answer both times for
   * register and unregister to pair up.
   */
  protected abstract boolean isBindEventBusHere();

  protected void init() {
  }

  public View getParentView() {
    return parentView;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = createPresenter();
    if (presenter != null) {
      presenter.attachView(this);
    }
    if (isBindEventBusHere()) {
      EventBusHelper.register(this);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The layout is inflated without attaching, because the fragment manager adds the returned
    // view itself.
    parentView = inflater.inflate(getLayoutId(), container, false);
    return parentView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // init runs after each view creation, so a fragment whose view is recreated runs it again with
    // the same presenter.
    init();
  }

  @Override
  public void onDestroy() {
    if (presenter != null) {
      presenter.detachView();
    }
    if (isBindEventBusHere()) {
      EventBusHelper.unregister(this);
    }
    super.onDestroy();
  }

  @Override
  public RxBaseActivity getRxContext() {
    // The cast throws ClassCastException when the host activity is not an RxBaseActivity.
    return (RxBaseActivity) getActivity();
  }

  @Override
  public RxBaseActivity getViewContext() {
    return (RxBaseActivity) getActivity();
  }

  @Override
  public void showModalLoading() {
    getRxContext().showModalLoading();
  }
}
