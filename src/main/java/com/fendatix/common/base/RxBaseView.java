/*
 * Methods a view offers its presenter: two RxBaseActivity getters and a modal loading call.
 */
package com.fendatix.common.base;

public interface RxBaseView {

  RxBaseActivity getRxContext();

  RxBaseActivity getViewContext();

  void showModalLoading();
}
