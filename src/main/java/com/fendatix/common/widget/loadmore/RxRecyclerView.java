/*
 * setIAdapter wraps the given adapter in LoadMoreWrapper and registers dataObserver on it. Each
 * change in the inner adapter is then forwarded to the wrapper at the same positions, and size
 * changes recheck the empty view. getLoadMoreFooterView builds the footer once as footerRow
 * holding footerContainer holding LoadMoreFooterView, and setLoadMoreEnabled toggles
 * footerContainer. A scroll listener added in the constructor checks, each time scrolling settles,
 * whether the inner adapter's last item is visible.
 */
package com.fendatix.common.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendatix.base.widget.LoadMoreFooterView;

/**
 * RecyclerView that adds one load-more footer row after the items of the adapter given to
 * setIAdapter (no rows before them, so item positions stay those of that adapter). Scrolling to
 * that adapter's last item while load-more is enabled calls the OnLoadMoreListener. An empty view,
 * if set, is shown instead of the list while the adapter has no items.
 */
public class RxRecyclerView extends RecyclerView {

  /**
   * Kept apart from the small non-negative types adapters usually return. An inner adapter
   * returning this same value would get the footer holder.
   */
  private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 1;

  private boolean loadMoreEnabled;
  private OnLoadMoreListener onLoadMoreListener;
  private FrameLayout footerRow;
  private FrameLayout footerContainer;
  private View loadMoreFooterView;
  private View emptyView;
  private Adapter iAdapter;

  /**
   * Positions are forwarded unchanged because the wrapper puts no rows before the inner items.
   */
  private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
    @Override
    public void onChanged() {
      // getAdapter returns the LoadMoreWrapper that setIAdapter installs together with this
      // registration.
      getAdapter().notifyDataSetChanged();
      checkEmpty();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      getAdapter().notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      getAdapter().notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      getAdapter().notifyItemRangeInserted(positionStart, itemCount);
      checkEmpty();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      getAdapter().notifyItemRangeRemoved(positionStart, itemCount);
      checkEmpty();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      // notifyItemMoved takes a single item, so each moved position is forwarded on its own.
      for (int i = 0; i < itemCount; i++) {
        getAdapter().notifyItemMoved(fromPosition + i, toPosition + i);
      }
    }
  };

  public RxRecyclerView(Context context) {
    this(context, null);
  }

  public RxRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Checks only when scrolling settles to idle, so a fling reaching the end triggers once it
    // stops, not on every scrolled pixel.
    addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == SCROLL_STATE_IDLE) {
          loadMoreIfFooterVisible();
        }
      }
    });
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    this.onLoadMoreListener = listener;
  }

  /**
   * Shows or hides the footer and turns the load-more trigger on or off.
   */
  public void setLoadMoreEnabled(boolean enabled) {
    this.loadMoreEnabled = enabled;
    // Ensures footerContainer exists before its visibility is set.
    getLoadMoreFooterView();
    // Hiding footerContainer rather than removing footerRow keeps the wrapper's row count the
    // same, so toggling needs no adapter notification.
    footerContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
  }

  /**
   * The footer, a LoadMoreFooterView created on first use.
   */
  public View getLoadMoreFooterView() {
    if (loadMoreFooterView == null) {
      loadMoreFooterView = new LoadMoreFooterView(getContext());
      // footerRow is the RecyclerView item, and footerContainer inside it is the part that gets
      // hidden.
      footerContainer = new FrameLayout(getContext());
      // Follows the current flag, so a footer first built from setIAdapter while load-more is off
      // starts hidden.
      footerContainer.setVisibility(loadMoreEnabled ? View.VISIBLE : View.GONE);
      footerContainer.addView(loadMoreFooterView,
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      footerRow = new FrameLayout(getContext());
      // RecyclerView.LayoutParams, because this frame becomes a direct child of the RecyclerView.
      footerRow.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      footerRow.addView(footerContainer,
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    return loadMoreFooterView;
  }

  public void setIAdapter(Adapter adapter) {
    // Detaches from the previous adapter so its changes stop reaching the new wrapper.
    if (iAdapter != null) {
      iAdapter.unregisterAdapterDataObserver(dataObserver);
    }
    iAdapter = adapter;
    if (adapter == null) {
      setAdapter(null);
    } else {
      // Builds footerRow before the wrapper can ask for the footer holder.
      getLoadMoreFooterView();
      adapter.registerAdapterDataObserver(dataObserver);
      setAdapter(new LoadMoreWrapper());
    }
    // An adapter that is empty on arrival shows the empty view at once. With a null adapter,
    // checkEmpty changes nothing.
    checkEmpty();
  }

  public Adapter getIAdapter() {
    return iAdapter;
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
    checkEmpty();
  }

  private void checkEmpty() {
    if (emptyView != null && iAdapter != null) {
      // Counts the inner adapter, so the footer row never makes an empty list look filled.
      boolean empty = iAdapter.getItemCount() == 0;
      emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
      // The RecyclerView and the empty view swap visibility.
      setVisibility(empty ? View.GONE : View.VISIBLE);
    }
  }

  private void loadMoreIfFooterVisible() {
    LayoutManager layoutManager = getLayoutManager();
    // findLastVisibleItemPosition comes from LinearLayoutManager, which GridLayoutManager extends.
    // With any other layout manager, load-more is never triggered.
    if (!loadMoreEnabled || onLoadMoreListener == null || iAdapter == null
        || !(layoutManager instanceof LinearLayoutManager)) {
      return;
    }
    int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    // The footer row is 0 px high while it waits (Status.GONE) and never counts as visible, so the
    // adapter's last item is the end of the list.
    int lastItem = iAdapter.getItemCount() - 1;
    // Example: 20 items give lastItem 19, and the listener runs once position 19 or later is the
    // last visible. An empty adapter (lastItem -1) never triggers. Each idle stop at the end calls
    // the listener again.
    if (lastItem >= 0 && lastVisible >= lastItem) {
      onLoadMoreListener.onLoadMore(loadMoreFooterView);
    }
  }

  /**
   * The inner adapter's rows followed by the footer row.
   */
  private class LoadMoreWrapper extends Adapter<ViewHolder> {

    @Override
    public int getItemCount() {
      // One extra row: the footer sits at position iAdapter.getItemCount().
      return iAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      if (position == iAdapter.getItemCount()) {
        return TYPE_LOAD_MORE_FOOTER;
      }
      return iAdapter.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == TYPE_LOAD_MORE_FOOTER) {
        // There is one shared footerRow, and a view can have only one parent. It is detached from
        // any earlier parent before a new holder takes it.
        if (footerRow.getParent() != null) {
          ((ViewGroup) footerRow.getParent()).removeView(footerRow);
        }
        // Anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new ViewHolder(footerRow) {
        };
      }
      return iAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
      // The footer holder needs no binding; its content is the shared footer view.
      if (position < iAdapter.getItemCount()) {
        iAdapter.onBindViewHolder(holder, position);
      }
    }
  }
}
