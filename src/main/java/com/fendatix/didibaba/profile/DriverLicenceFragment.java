/*
 * Fragment that inflates the driver-licence layout with no presenter and no event-bus binding. In
 * init it makes the fragment's root view clickable and forwards each click's view id to a
 * ClickListener that the host sets through setListener.
 */
package com.fendatix.didibaba.profile;

import android.view.View;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;

/**
 * 驾驶证认证
 */
public class DriverLicenceFragment extends DkBaseFragment implements View.OnClickListener {
    private ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_driver_licence_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        // Only the root view is registered, so the id passed on is the root view's id.
        parentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Until setListener is called, clicks are silently ignored.
        if (listener != null) {
            listener.onDriverLicenceClick(v.getId());
        }
    }

    public interface ClickListener {
        void onDriverLicenceClick(int viewId);
    }
}
