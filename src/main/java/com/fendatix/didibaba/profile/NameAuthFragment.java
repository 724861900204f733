/*
 * Fragment that inflates the name-authentication layout with no presenter and no event-bus
 * binding. init registers the root view for clicks, and each click's id is passed to the
 * ClickListener set by the host.
 */
package com.fendatix.didibaba.profile;

import android.view.View;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;

/**
 * 姓名认证
 */
public class NameAuthFragment extends DkBaseFragment implements View.OnClickListener {
    private ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_name_authentication_layout;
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
        // Registering only the root view means every forwarded id is the root view's id.
        parentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is dropped.
        if (listener != null) {
            listener.onNameAuthClick(v.getId());
        }
    }

    public interface ClickListener {
        void onNameAuthClick(int viewId);
    }
}
