package com.fendatix.base.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatix.base.R;
import com.fendatix.base.widget.LoadMoreFooterView;
import com.fendatix.common.adapter.OnItemClickListener;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.base.lcee.RxLceeView;
import com.fendatix.common.widget.loadmore.OnLoadMoreListener;
import com.fendatix.common.widget.loadmore.RxRecyclerView;

import java.util.List;

/**
 * List screen with pull-to-refresh, paging and loading, error and empty views, the activity
 * twin of RxLceeListFragment. Pages count from 0: page 0 replaces the list and later pages are
 * appended. The layout holds the views with ids loadingView, contentView (SwipeRefreshLayout),
 * errorView, emptyView (with id_img_empty and id_txt_empty) and recyclerView (RxRecyclerView).
 */
public abstract class RxLceeListActivity extends DkBaseActivity
    implements RxLceeView, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, OnLoadMoreListener {

  protected SuperAdapter adapter;
  protected RxRecyclerView recyclerView;
  protected LoadMoreFooterView loadMoreFooterView;
  protected View loadingView;
  protected SwipeRefreshLayout contentView;
  protected View errorView;
  protected View emptyView;
  protected int currentPage = 0, maxPage = 0;

  public abstract SuperAdapter getAdapter(List data);

  public abstract int getEmptyImage();

  public abstract String getEmptyMessage();

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    loadingView = findViewById(R.id.loadingView);
    contentView = (SwipeRefreshLayout) findViewById(R.id.contentView);
    errorView = findViewById(R.id.errorView);
    emptyView = findViewById(R.id.emptyView);
    errorView.setOnClickListener(v -> onErrorViewClicked());
    emptyView.setOnClickListener(v -> onEmptyViewClicked());
    ((ImageView) emptyView.findViewById(R.id.id_img_empty)).setImageResource(getEmptyImage());
    ((TextView) emptyView.findViewById(R.id.id_txt_empty)).setText(getEmptyMessage());

    recyclerView = (RxRecyclerView) findViewById(R.id.recyclerView);
    adapter = getAdapter(null);
    adapter.setOnItemClickListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
    recyclerView.setEmptyView(emptyView);
    recyclerView.setOnLoadMoreListener(this);

    contentView.setOnRefreshListener(this);
    contentView.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
  }

  @Override
  public void onRefresh() {
    currentPage = 0;
    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    loadData(true);
  }

  @Override
  public void onLoadMore(View loadMoreView) {
    // Loads only when the footer allows it and the list already holds items.
    if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 0) {
      currentPage++;
      loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
      loadData(true);
    }
  }

  public void onEmptyViewClicked() {
    currentPage = 0;
    loadData(false);
  }

  public void onErrorViewClicked() {
    currentPage = 0;
    loadData(false);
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
    contentView.setRefreshing(false);
    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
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
    contentView.setRefreshing(false);
    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
  }

  @Override
  public void setData(List data) {
    if (null == adapter || null == data) {
      return;
    }
    if (currentPage == 0) {
      adapter.replaceAll(data);
    } else {
      adapter.addAll(data);
    }
    // The adapter is attached to the recycler only when the first data arrives.
    if (null == recyclerView.getIAdapter()) {
      recyclerView.setIAdapter(adapter);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void setTotal(int total) {
    onMaxPage(total);
  }

  /**
   * @param maxPage the number of pages the server reports
   */
  public void onMaxPage(int maxPage) {
    setMaxPage(maxPage);
  }

  /**
   * @param maxPage 总页数，小于总页数时才可加载
   */
  public void setMaxPage(int maxPage) {
    this.maxPage = maxPage;
    // Pages run from 0 to maxPage - 1; loading more stays on until the last page is shown.
    recyclerView.setLoadMoreEnabled(currentPage < this.maxPage - 1);
  }

  public void firstLoad() {
    loadData(false);
  }

  @Override
  public void onItemClick(View itemView, int viewType, int position) {
  }
}
