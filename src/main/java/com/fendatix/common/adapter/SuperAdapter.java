/*
 * The adapter keeps the list it is given (a null becomes a new empty list), edits it in place, and
 * notifies the RecyclerView after each change. With an IMulItemViewType, each row's view type and
 * layout come from it; otherwise every row has type 0 and uses the single layout id. Every
 * inflated row gets a click handler that reads the listener field at tap time.
 */
package com.fendatix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendatix.common.adapter.internal.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with one layout or a layout per view type.
 * Subclasses bind each row in onBind.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder>
    implements IViewBindData<T, SuperViewHolder> {

  protected Context mContext;
  protected List<T> mList;
  protected int mLayoutResId;
  protected IMulItemViewType<T> mMulItemViewType;
  private OnItemClickListener mOnItemClickListener;

  /**
   * This is the single-layout form: mMulItemViewType stays null, so getItemViewType returns 0 for
   * every row.
   */
  public SuperAdapter(Context context, List<T> items, int layoutResId) {
    this.mContext = context;
    this.mList = items == null ? new ArrayList<T>() : items;
    this.mLayoutResId = layoutResId;
  }

  /**
   * This is the multi-type form: mLayoutResId stays 0 and is never read, since onCreateViewHolder
   * asks mulItemViewType for each layout.
   */
  public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
    this.mContext = context;
    this.mList = items == null ? new ArrayList<T>() : items;
    this.mMulItemViewType = mulItemViewType;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  @Override
  public int getItemViewType(int position) {
    if (mMulItemViewType != null) {
      return mMulItemViewType.getItemViewType(position, mList.get(position));
    }
    return 0;
  }

  @Override
  public SuperViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
    int layoutId = mMulItemViewType != null ? mMulItemViewType.getLayoutId(viewType) : mLayoutResId;
    View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    final SuperViewHolder holder = new SuperViewHolder(itemView);
    // The listener field is read on each tap rather than captured here, so a listener set after
    // rows exist still fires. viewType is fixed for this holder.
    itemView.setOnClickListener(v -> {
      if (mOnItemClickListener != null) {
        // This is the layout position at tap time, so a row shifted by inserts reports where it
        // sits now.
        mOnItemClickListener.onItemClick(v, viewType, holder.getLayoutPosition());
      }
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(SuperViewHolder holder, int position) {
    // The view type is computed again from the item rather than read from the holder.
    onBind(holder, getItemViewType(position), position, mList.get(position));
  }

  /**
   * Null when position is outside the list.
   */
  public T getItem(int position) {
    if (position < 0 || position >= mList.size()) {
      return null;
    }
    return mList.get(position);
  }

  public List<T> getList() {
    return mList;
  }

  /**
   * Clears and refills the same list object, so a caller holding the list from getList sees the
   * new items.
   */
  public void replaceAll(List<T> items) {
    mList.clear();
    if (items != null) {
      mList.addAll(items);
    }
    notifyDataSetChanged();
  }

  public void addAll(List<T> items) {
    if (items != null && !items.isEmpty()) {
      int start = mList.size();
      mList.addAll(items);
      // Only the appended range is announced: with 3 items held and 2 added, positions 3 and 4 are
      // inserted.
      notifyItemRangeInserted(start, items.size());
    }
  }

  /**
   * There is no bounds check here: an index outside the list throws from List.set before anything
   * is notified.
   */
  public void set(int position, T item) {
    mList.set(position, item);
    notifyItemChanged(position);
  }

  public void clear() {
    mList.clear();
    notifyDataSetChanged();
  }
}
