package com.fendatix.common.adapter;

/**
 * Binds one item to its view holder.
 */
public interface IViewBindData<T, VH> {

  void onBind(VH holder, int viewType, int layoutPosition, T item);
}
