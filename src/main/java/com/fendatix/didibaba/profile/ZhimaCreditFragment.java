/*
 * Fragment that inflates the zhima credit layout with no presenter and no event-bus binding. Its
 * onClick forwards a view id to the host's ClickListener, but this class registers no view with
 * it, so clicks arrive only through views wired elsewhere.
 */
package com.fendatix.didibaba.profile;

import android.view.View;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;

/**
 * 芝麻信用认证
 */
public class ZhimaCreditFragment extends DkBaseFragment implements View.OnClickListener {
    private ClickListener listener;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhima_credit_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * A null listener, the initial state, makes onClick do nothing.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The forwarded id is that of whichever view was clicked.
        if (listener != null) {
            listener.onZhimaCreditClick(v.getId());
        }
    }

    public interface ClickListener {
        void onZhimaCreditClick(int viewId);
    }
}
