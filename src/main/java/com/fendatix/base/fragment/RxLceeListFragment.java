/*
 * Builds a paged, pull-to-refresh list screen on top of RxLceeFragment. init finds the
 * RxRecyclerView, asks the subclass for an adapter, attaches a layout manager, load-more footer
 * and empty view, then wires the refresh, item-click and load-more listeners. currentPage is the
 * shared cursor: refresh, autoRefresh and empty or error retries reset it to 0, load-more
 * increments it, and setData replaces the items on page 0 and appends them otherwise. setMaxPage
 * turns load-more off on the last page, while showContent and showError stop the spinner and hide
 * the footer.
 */
package com.fendatix.base.fragment;

import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendatix.base.R;
import com.fendatix.base.widget.LoadMoreFooterView;
import com.fendatix.common.adapter.OnItemClickListener;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.base.RxBasePresenter;
import com.fendatix.common.base.lcee.RxLceeFragment;
import com.fendatix.common.base.lcee.RxLceeView;
import com.fendatix.common.widget.loadmore.OnLoadMoreListener;
import com.fendatix.common.widget.loadmore.RxRecyclerView;

import java.util.List;

public abstract class RxLceeListFragment<M, V extends RxLceeView<M>, P extends RxBasePresenter<V>>
        extends RxLceeFragment<SwipeRefreshLayout, M, V, P>
        implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, RxLceeView<M>, OnLoadMoreListener {
    protected SuperAdapter<M> adapter;
    protected RxRecyclerView recyclerView;
    protected LoadMoreFooterView loadMoreFooterView;
    /**
     * currentPage is the page the next loadData call fetches. maxPage is only stored and compared
     * in setMaxPage.
     */
    protected int currentPage = 0, maxPage = 0;

    public abstract SuperAdapter<M> getAdapter(List<M> data);

    @CallSuper
    protected void init() {
        super.init();
        recyclerView = (RxRecyclerView) getParentView().findViewById(R.id.recyclerView);
        // The adapter is created with no data and is not attached to recyclerView until the first
        // non-null setData. recyclerView must be found before setRecyclerView reads its footer.
        adapter = getAdapter(null);
        setRecyclerView();
        setContentView();
        initListener();
    }

    private void initListener() {
        ((SwipeRefreshLayout) contentView).setOnRefreshListener(this);
        if (adapter != null)
            adapter.setOnItemClickListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        loadData(true);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // This guard keeps an empty list, or a footer that refuses, from advancing currentPage.
        if (loadMoreFooterView.canLoadMore() && adapter.getItemCount() > 0) {
            currentPage++;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadData(true);
        }
    }

    @Override
    public void onEmptyViewClicked() {
        currentPage = 0;
        loadData(false);
    }

    @Override
    public void onErrorViewClicked() {
        currentPage = 0;
        loadData(false);
    }

    @Override
    public void showContent() {
        super.showContent();
        ((SwipeRefreshLayout) contentView).setRefreshing(false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        ((SwipeRefreshLayout) contentView).setRefreshing(false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
    }

    public void setData(List<M> data) {
        if (null == adapter || null == data) {
            return;
        }

        // Page 0 means a first load or refresh, so the old items are replaced; later pages are
        // appended. A null list returns early and changes nothing.
        if (currentPage == 0) {
            adapter.replaceAll(data);
        } else {
            adapter.addAll(data);
        }

        if (null == recyclerView.getIAdapter()) {
            recyclerView.setIAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isRefreshing() {
        // Reports true while either the pull-to-refresh spinner or the load-more footer is active.
        return ((SwipeRefreshLayout) contentView).isRefreshing() || loadMoreFooterView.getStatus() == LoadMoreFooterView.Status.LOADING;
    }

    public void enableLoadMore(boolean enabled) {
        recyclerView.setLoadMoreEnabled(enabled);
    }

    /**
     * @param maxPage 设置总页数，小于总页数时才可加载
     */
    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
        // Pages count from 0, so the last page is maxPage - 1. With maxPage 3, load-more stays on
        // at pages 0 and 1 and turns off at page 2; with maxPage 0, it turns off at once.
        if (currentPage >= this.maxPage - 1) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
    }

    public void firstLoad() {
        loadData(false);
    }

    private void setContentView() {
        ((SwipeRefreshLayout) contentView).setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    private void setRecyclerView() {
        recyclerView.setLayoutManager(getLayoutManager());
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setEmptyView(emptyView);
    }

    protected void autoRefresh() {
        ((SwipeRefreshLayout) contentView).setRefreshing(true);
        currentPage = 0;
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        // The spinner shows immediately and the load starts one second later via the footer view,
        // so init must already have set loadMoreFooterView.
        loadMoreFooterView.postDelayed(() -> loadData(true), 1000);
    }

    /**
     * Returns layout manager for recycler view.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(getRxContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        return llm;
    }
}
