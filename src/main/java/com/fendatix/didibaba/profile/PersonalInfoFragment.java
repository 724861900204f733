/*
 * Fragment for the personal-info screen, with no presenter and no event-bus binding. In init it
 * sets up the toolbar, whose navigation icon closes the host activity, and the save button, whose
 * clicks are forwarded by view id to the host's ClickListener.
 */
package com.fendatix.didibaba.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;

/**
 * 个人中心
 */
public class PersonalInfoFragment extends DkBaseFragment implements View.OnClickListener {
    private ClickListener listener;


    /**
     * Looked up in init and null before then.
     */
    private Toolbar toolbar;


    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_info_layout;
    }

    @Override
    protected void init() {
        super.init();
        toolbar = (Toolbar) parentView.findViewById(R.id.toolbar); // 找到主要控间ID
        toolbar.setNavigationIcon(R.mipmap.ic_launcher); // 设定标题栏样式及监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is finished directly, so the listener is never told about
                // navigation.
                getActivity().finish();
            }
        });
        // The title is a literal string, while the other fragments here read theirs from string
        // resources.
        toolbar.setTitle("用户中心"); // 设定标题栏内容
        // The save button is the only view registered with this click listener.
        parentView.findViewById(R.id.id_btn_personal_info_save).setOnClickListener(this);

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
    public void onClick(View v) {
        if (listener != null) {
            listener.onPersonalInfoClick(v.getId());
        }
    }

    public interface ClickListener {
        void onPersonalInfoClick(int viewId);
    }
}
