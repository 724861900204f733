package com.fendatix.common.adapter;

/**
 * Gives each item its view type and each view type its layout.
 */
public interface IMulItemViewType<T> {

  int getViewTypeCount();

  int getItemViewType(int position, T t);

  int getLayoutId(int viewType);
}
