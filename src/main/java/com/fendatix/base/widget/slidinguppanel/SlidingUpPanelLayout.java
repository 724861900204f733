package com.fendatix.base.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sliding panel of the served library, with a way to move the anchor of a panel that is
 * already anchored: {@link #setAnchorPoint(float, boolean)} with false keeps the new anchor until
 * the next {@code setPanelState(ANCHORED)}, which then moves the panel to it (the library ignores
 * a request for the state the panel is already in). PanelState and PanelSlideListener are the
 * library's; listeners get this layout as their view.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    private float pendingAnchorPoint = -1f;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param relayout true to apply the anchor at once, as {@link #setAnchorPoint(float)}; false to
     *                 keep it for the next request of the ANCHORED state
     */
    public void setAnchorPoint(float anchorPoint, boolean relayout) {
        if (relayout) {
            pendingAnchorPoint = -1f;
            setAnchorPoint(anchorPoint);
        } else {
            pendingAnchorPoint = anchorPoint;
        }
    }

    @Override
    public void setPanelState(PanelState state) {
        if (state == PanelState.ANCHORED && pendingAnchorPoint > 0f) {
            float anchorPoint = pendingAnchorPoint;
            pendingAnchorPoint = -1f;
            // Setting the anchor lays the panel out again; an anchored panel then sits at the new
            // anchor, any other one goes there through the state change below.
            setAnchorPoint(anchorPoint);
        }
        super.setPanelState(state);
    }
}
