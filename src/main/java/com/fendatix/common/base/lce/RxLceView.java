package com.fendatix.common.base.lce;

import com.fendatix.common.base.RxBaseView;

/**
 * A view with loading, content and error states; a failed request shows its error here.
 */
public interface RxLceView extends RxBaseView {

  void showError(Throwable e, boolean pullToRefresh);
}
