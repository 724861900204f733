package com.fendatix.common.base;

/**
 * Presenter base: the screen's base class attaches its view after creating the presenter and
 * detaches it on destroy.
 */
public abstract class BasePresenter<V> {

  private V view;

  public void attachView(V view) {
    this.view = view;
    onViewAttached();
  }

  public void detachView() {
    onViewDetached();
    this.view = null;
  }

  /**
   * Null while no view is attached.
   */
  protected V getView() {
    return view;
  }

  public boolean isViewAttached() {
    return getView() != null;
  }

  protected void onViewAttached() {
  }

  protected void onViewDetached() {
  }
}
