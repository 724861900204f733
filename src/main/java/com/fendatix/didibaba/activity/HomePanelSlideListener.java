/*
 * Reacts to the home sliding panel: when the activity anchored it at 0.6 it re-anchors at 0.75
 * after 200 ms, toggles the fragment's drag background and buttons by whether the panel is
 * expanded, and shows the activity's close button only while anchored or dragging.
 */
package com.fendatix.didibaba.activity;

import android.view.View;

import com.fendatix.base.widget.slidinguppanel.SlidingUpPanelLayout;

class HomePanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener
{
    final HomeActivity activity;

    HomePanelSlideListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    final void anchorPanel()
    {
        activity.slidingPanel.setAnchorPoint(0.75F, false);
        activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset)
    {
    }

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
    {
        // Exact float match with the 0.6F set by enterUsingCarMode; after re-anchoring at 0.75
        // further state changes skip this.
        if(((SlidingUpPanelLayout)view).getAnchorPoint() == 0.6F)
            HomeActivity.mainHandler.postDelayed(this::anchorPanel, 200L);

        if(newState == SlidingUpPanelLayout.PanelState.EXPANDED)
        {
            activity.bottomPanelFragment.setDragBackground(false);
            activity.bottomPanelFragment.showCloseButton();
        }
        else
        {
            activity.bottomPanelFragment.setDragBackground(true);
            activity.bottomPanelFragment.showSlideUpButton();
        }

        if(newState == SlidingUpPanelLayout.PanelState.ANCHORED || newState == SlidingUpPanelLayout.PanelState.DRAGGING)
            activity.showClosePanelButton();
        else
            activity.hideClosePanelButton();
    }
}
