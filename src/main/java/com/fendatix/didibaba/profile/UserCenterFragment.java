/*
 * Fragment for the user-center menu, with no presenter and no event-bus binding. In
 * onActivityCreated it sets up the toolbar and registers six views (logout, account, name auth,
 * driver licence, zhima credit and modify password) with one click handler. That handler forwards
 * the clicked view's id to the host's ClickListener, which tells the rows apart by id. The
 * toolbar's navigation icon finishes the activity instead of calling the listener.
 */
package com.fendatix.didibaba.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;

/**
 * 个人中心
 */
public class UserCenterFragment extends DkBaseFragment implements View.OnClickListener {
    /**
     * Optional; clicks are dropped while it is null.
     */
    private ClickListener listener;

    private Toolbar toolbar;
    private RelativeLayout accountLayout;// 我的账户
    private RelativeLayout nameAuthLayout;// 姓名认证
    private RelativeLayout driverLicenceAuthLayout;// 驾驶证认证
    private RelativeLayout zhimaCreditLayout;// 芝麻信用认证
    private RelativeLayout modifyPasswordLayout;// 修改密码
    private AppCompatButton logoutButton;// 退出登录

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center_layout;
    }

    @Override
    protected void init() {
        // Only the base init runs; views are found later in onActivityCreated, so the fields are
        // null until then.
        super.init();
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
                // Navigation closes the host activity directly, without going through the
                // listener.
                getActivity().finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.user_center)); // 设定标题栏内容
        // Each of the six views gets this same handler, so the host must switch on the view id.
        logoutButton = (AppCompatButton) parentView.findViewById(R.id.id_btn_logout);
        logoutButton.setOnClickListener(this);
        accountLayout = (RelativeLayout) parentView.findViewById(R.id.id_account_rl);
        accountLayout.setOnClickListener(this);
        nameAuthLayout = (RelativeLayout) parentView.findViewById(R.id.id_name_auth_rl);
        nameAuthLayout.setOnClickListener(this);
        driverLicenceAuthLayout = (RelativeLayout) parentView.findViewById(R.id.id_driver_licence_auth_rl);
        driverLicenceAuthLayout.setOnClickListener(this);
        zhimaCreditLayout = (RelativeLayout) parentView.findViewById(R.id.id_zhima_credit_rl);
        zhimaCreditLayout.setOnClickListener(this);
        modifyPasswordLayout = (RelativeLayout) parentView.findViewById(R.id.id_modify_password_rl);
        modifyPasswordLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id forwarded is the clicked view's own id, such as R.id.id_btn_logout for the logout
        // button.
        if (listener != null) {
            listener.onUserCenterClick(v.getId());
        }
    }

    public interface ClickListener {
        void onUserCenterClick(int viewId);
    }
}
