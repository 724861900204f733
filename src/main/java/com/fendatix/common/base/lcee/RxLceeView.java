package com.fendatix.common.base.lcee;

import com.fendatix.common.base.RxBaseView;

import java.util.List;

/**
 * A list view with loading, content, error and empty states.
 */
public interface RxLceeView<M> extends RxBaseView {

  void showLoading(boolean pullToRefresh);

  void showContent();

  void showError(Throwable e, boolean pullToRefresh);

  void setData(List<M> data);

  /**
   * @param total the number of pages the server reports
   */
  void setTotal(int total);

  void loadData(boolean pullToRefresh);
}
