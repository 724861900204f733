/*
 * Fragment for changing the password, with no presenter and no event-bus binding. In
 * onActivityCreated it sets up the toolbar and the submit button; the navigation icon reports
 * R.id.toolbar to the host's ClickListener, while clicks on the submit button stop in onClick. The
 * listener is optional, and every forward checks it for null.
 */
package com.fendatix.didibaba.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;

/**
 * 修改密码
 */
public class ModifyPasswordFragment extends DkBaseFragment implements View.OnClickListener {
    /**
     * The toolbar and button are looked up in onActivityCreated and are null before it runs.
     */
    private Toolbar toolbar;
    private AppCompatButton submitButton;
    private ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_password_layout;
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar = (Toolbar) parentView.findViewById(R.id.toolbar); // 找到主要控间ID
        toolbar.setNavigationIcon(R.mipmap.ic_launcher); // 设定标题栏样式及监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onNavigationClick, which reports the toolbar id instead of the
                // navigation button's own id.
                onNavigationClick(v);
            }
        });
        toolbar.setTitle(getResources().getString(R.string.modify_password)); // 设定标题栏内容
        submitButton = (AppCompatButton) parentView.findViewById(R.id.id_btn_modify);
        submitButton.setOnClickListener(this);
    }

    private void onNavigationClick(View v) {
        if (listener != null) {
            // The host receives R.id.toolbar here, no matter which view was tapped.
            listener.onModifyPasswordClick(R.id.toolbar);
        }
    }

    @Override
    public void onClick(View v) {
        // submitButton is the only view this class registers, and it hits the first case; the
        // default branch forwards the ids of any other views wired to this listener.
        switch (v.getId()) {
            case R.id.id_btn_modify:
                // 修改按钮点击暂无处理
                break;
            default:
                if (listener != null) {
                    listener.onModifyPasswordClick(v.getId());
                }
                break;
        }
    }


    public interface ClickListener {
        void onModifyPasswordClick(int viewId);
    }
}
