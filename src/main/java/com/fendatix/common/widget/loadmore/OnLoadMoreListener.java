/*
 * Called by RxRecyclerView when scrolling reaches the list end; receives the footer view.
 */
package com.fendatix.common.widget.loadmore;

import android.view.View;

public interface OnLoadMoreListener {

  void onLoadMore(View loadMoreView);
}
