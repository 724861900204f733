/*
 * getView caches each lookup in a SparseArray keyed by id. Every setter goes through getView and
 * returns the holder, so calls chain. The cast is unchecked, so asking for the wrong view type
 * fails with ClassCastException at the caller's assignment.
 */
package com.fendatix.common.adapter.internal;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder that finds a row's child views by id, once each.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

  private final SparseArray<View> childViews = new SparseArray<>();

  public SuperViewHolder(View itemView) {
    super(itemView);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getView(int id) {
    View view = childViews.get(id);
    // An id with no matching view is looked up again on every call, because the stored null reads
    // back as not cached.
    if (view == null) {
      view = itemView.findViewById(id);
      childViews.put(id, view);
    }
    return (T) view;
  }

  public SuperViewHolder setText(int viewId, CharSequence text) {
    TextView view = getView(viewId);
    view.setText(text);
    return this;
  }

  public SuperViewHolder setTextColor(int viewId, int textColor) {
    TextView view = getView(viewId);
    view.setTextColor(textColor);
    return this;
  }

  public SuperViewHolder setAlpha(int viewId, float alpha) {
    getView(viewId).setAlpha(alpha);
    return this;
  }

  public SuperViewHolder setVisibility(int viewId, int visibility) {
    getView(viewId).setVisibility(visibility);
    return this;
  }

  public SuperViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
    ImageView view = getView(viewId);
    view.setImageBitmap(bitmap);
    return this;
  }
}
