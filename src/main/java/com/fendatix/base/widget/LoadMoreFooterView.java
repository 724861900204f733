/*
 * Inflates a layout holding loading, error and end views and shows at most one of them, chosen by
 * the status. setStatus is the one place where the status and the three visibilities change, so
 * they always agree. The constructor starts in GONE. A tap on the visible error view reaches the
 * retry listener.
 */
package com.fendatix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fendatix.base.R;

/**
 * The footer of a paged list: hidden, loading, a failed load (tap to retry) or the end of the list.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private Status status;
    private View loadingView;
    private View errorView;
    private View theEndView;
    private OnRetryListener onRetryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this frame puts the inflated views inside it, so the lookups below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_load_more_footer_view, this, true);
        loadingView = findViewById(R.id.irecyclerview_footer_loading);
        errorView = findViewById(R.id.irecyclerview_footer_error);
        theEndView = findViewById(R.id.irecyclerview_footer_the_end);
        // A view set to GONE takes no taps, so retry can only be asked for while the status is
        // ERROR.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        // Must run after the three lookups, because setStatus changes the visibility of every one
        // of them.
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        // GONE hides all three views and leaves the footer present but empty.
        loadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == Status.ERROR ? VISIBLE : GONE);
        theEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }

    /**
     * A further page may be asked for unless one is loading or the list has ended.
     */
    public boolean canLoadMore() {
        // ERROR counts as loadable, so after a failed page the next request for more may try
        // again.
        return status == Status.GONE || status == Status.ERROR;
    }
}
