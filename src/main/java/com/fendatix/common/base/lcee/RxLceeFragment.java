package com.fendatix.common.base.lcee;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.base.R;
import com.fendatix.common.base.RxBaseFragment;
import com.fendatix.common.base.RxBasePresenter;

/**
 * Fragment with loading, content, error and empty views. Its layout holds the views with ids
 * loadingView, contentView, errorView and emptyView (with id_img_empty and id_txt_empty).
 */
public abstract class RxLceeFragment<CV extends View, M, V extends RxLceeView<M>, P extends RxBasePresenter<V>>
    extends RxBaseFragment<P> implements RxLceeView<M> {

  protected View loadingView;
  protected CV contentView;
  protected View errorView;
  protected View emptyView;

  public abstract int getEmptyImage();

  public abstract String getEmptyMessage();

  @CallSuper
  @Override
  protected void init() {
    super.init();
    View parent = getParentView();
    loadingView = parent.findViewById(R.id.loadingView);
    contentView = (CV) parent.findViewById(R.id.contentView);
    errorView = parent.findViewById(R.id.errorView);
    emptyView = parent.findViewById(R.id.emptyView);
    errorView.setOnClickListener(v -> onErrorViewClicked());
    emptyView.setOnClickListener(v -> onEmptyViewClicked());
    ((ImageView) emptyView.findViewById(R.id.id_img_empty)).setImageResource(getEmptyImage());
    ((TextView) emptyView.findViewById(R.id.id_txt_empty)).setText(getEmptyMessage());
  }

  @Override
  public void showLoading(boolean pullToRefresh) {
    // A pull-to-refresh or load-more keeps the content on screen.
    if (!pullToRefresh) {
      loadingView.setVisibility(View.VISIBLE);
      contentView.setVisibility(View.GONE);
      errorView.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showContent() {
    contentView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
  }

  @Override
  public void showError(Throwable e, boolean pullToRefresh) {
    // After a pull-to-refresh the old content stays; the failure is toasted by the subscriber.
    loadingView.setVisibility(View.GONE);
    if (!pullToRefresh) {
      contentView.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
      errorView.setVisibility(View.VISIBLE);
    }
  }

  public void onEmptyViewClicked() {
    loadData(false);
  }

  public void onErrorViewClicked() {
    loadData(false);
  }

  @Override
  public void setTotal(int total) {
    onMaxPageLoaded(total);
  }

  /**
   * @param maxPage the number of pages the server reports
   */
  public void onMaxPageLoaded(int maxPage) {
  }
}
