package com.fendatix.base.widget.snappingrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal list that always comes to rest with one item in its middle. When scrolling stops
 * on another item than before, the listener hears that item and its position. Side padding lets
 * the first and last items reach the middle; with view scaling on, items shrink with their
 * distance from the middle.
 */
public class SnappingRecyclerView extends RecyclerView {

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnViewSelectedListener listener;
    private boolean viewScaling;
    private int selectedPosition = NO_POSITION;

    public SnappingRecyclerView(Context context) {
        this(context, null);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    public void enableViewScaling(boolean enabled) {
        viewScaling = enabled;
        scaleChildren();
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * @param initialized true when the list gets new items: it asks for its first item at once, so
     *                    the next layout brings that item to the middle, and the item counts as
     *                    selected without telling the listener
     */
    public void setInitialized(boolean initialized) {
        if (initialized) {
            scrollToPosition(0);
            selectedPosition = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            int side = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (side != getPaddingLeft() || side != getPaddingRight()) {
                // The items move with the padding now: a layout asked for from here would not come.
                offsetChildrenHorizontal(side - getPaddingLeft());
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
        scaleChildren();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scaleChildren();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
            return;
        }
        View view = snapHelper.findSnapView(getLayoutManager());
        int position = view == null ? NO_POSITION : getChildAdapterPosition(view);
        if (position != selectedPosition) {
            selectedPosition = position;
            if (listener != null) {
                listener.onSelected(view, position);
            }
        }
    }

    private void scaleChildren() {
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float scale = 1f;
            if (viewScaling && child.getWidth() > 0) {
                float distance = Math.abs(middle - (child.getLeft() + child.getRight()) / 2f);
                scale = 1f - 0.2f * Math.min(1f, distance / child.getWidth());
            }
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
