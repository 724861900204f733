/*
 * Settings screen that shows the app version, links to the user agreement and about pages, and
 * logs the user out. initViews routes clicks on the agreement row, the about row and the logout
 * button to this activity's onClick, which dispatches on the view id. The version row gets no
 * listener. Logout sends a request through LogoutPresenter, then clears the stored token and
 * header and opens AdMainActivity straight away, without waiting for the LogoutView callbacks.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.AdMainActivity;
import com.fendatix.didibaba.activity.UserAgreementActivity;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.LogoutPresenter;
import com.fendatix.didibaba.view.userinfo.LogoutView;
import com.google.gson.Gson;

import java.util.HashMap;

public class SettingActivity extends DkBaseActivity implements View.OnClickListener, LogoutView {

    private View itemVersion;
    private View itemAgreement;
    private View itemAbout;
    private AppCompatButton logoutButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    public static Intent createIntent() {
        return new Intent(App.getCoreApplication(), SettingActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar();
        initViews();
    }

    private void initViews() {
        itemVersion = findViewById(R.id.id_item_1);
        // Each row is found by its own id, and its labels are then looked up inside that row by
        // id_txt_left and id_txt_right.
        itemAgreement = findViewById(R.id.id_item_2);
        itemAgreement.setOnClickListener(this);
        itemAbout = findViewById(R.id.id_item_3);
        itemAbout.setOnClickListener(this);
        logoutButton = (AppCompatButton) findViewById(R.id.id_btn_log_out);
        logoutButton.setOnClickListener(this);

        ((AppCompatTextView) itemVersion.findViewById(R.id.id_txt_left)).setText("版本号");
        ((AppCompatTextView) itemVersion.findViewById(R.id.id_txt_right)).setText("v" + getVersionName());
        ((AppCompatTextView) itemAgreement.findViewById(R.id.id_txt_left)).setText("用户协议");
        ((AppCompatTextView) itemAbout.findViewById(R.id.id_txt_left)).setText("关于我们");
    }

    /**
     * Reads versionName from the package manager; if the lookup throws, the empty default remains
     * and the version row reads just "v".
     */
    private String getVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void initToolBar() {
        AppCompatImageView leftImage = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        leftImage.setOnClickListener(this::onBackClick);

        AppCompatTextView txtTitle = (AppCompatTextView) findViewById(R.id.id_toolbar_title);
        txtTitle.setText(getStringResource(R.string.more));

    }

    void onBackClick(View view) {
        finish();
    }

    private HashMap<String, Object> buildLogoutParams() {
        HashMap<String, Object> hashMap = new HashMap<>();

        // The logout request body is an empty JSON object.
        return URLHelper.logOut(new Gson().toJson(hashMap));
    }

    @Override
    public void onLogoutResult(CommonDataModel loginModel) {

    }

    @Override
    public void onLogoutError(Throwable throwable) {

    }

    protected LogoutPresenter newPresenter() {
        return new LogoutPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_item_2:
                // The arguments are passed unchanged to UserAgreementActivity.newIntent.
                startActivity(UserAgreementActivity.newIntent(2, false));
                break;
            case R.id.id_item_3:
                // The about page gets the version name, read again from the package manager.
                startActivity(AboutUsActivity.newIntent(getVersionName()));
                break;
            case R.id.id_btn_log_out:
                logout();
                break;
            default:
                break;
        }
    }

    public void logout() {
        ((LogoutPresenter) presenter).logOut(buildLogoutParams());
        // The token and header are cleared right after logOut is called rather than in
        // onLogoutResult, so the local session ends whatever the server answers.
        App.clearToken();
        App.setHeader(null);
        // AdMainActivity is started, but this screen is not finished here.
        startActivity(AdMainActivity.createIntent());
    }
}
