/*
 * Shows the foundation figures taken from the user info. init asks UserInfoPresenter for the user
 * info with an empty JSON parameter object, and the reply comes back through the showResult
 * overload that takes the list model, which fills the three texts. The toolbar back arrow is the
 * only control, and it closes the screen.
 */
package com.fendatix.didibaba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.UserCompanyModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.UserInfoPresenter;
import com.fendatix.didibaba.view.user.UserInfoView;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 简介：公益基金。Opened from the home screen's charity dialog after a trip; shows what the last
 * trip gave (UserModel.foundation), the fund's total (foundationAll) and how many people gave
 * (foundationPerson), read from the user info.
 */
public class FoundationActivity extends DkBaseActivity implements UserInfoView {

    /**
     * Filled by showResult; until the reply arrives they show whatever the layout holds.
     */
    private AppCompatTextView mineText;
    private AppCompatTextView allText;
    private AppCompatTextView personText;

    public static Intent newIntent() {
        return new Intent(App.getCoreApplication(), FoundationActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_foundation_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        findViewById(R.id.id_toolbar_left).setOnClickListener(FoundationClickListener.create(this));
        ((AppCompatTextView) findViewById(R.id.id_toolbar_title)).setText(getStringResource(R.string.foundation_title));
        mineText = (AppCompatTextView) findViewById(R.id.id_txt_foundation_mine);
        allText = (AppCompatTextView) findViewById(R.id.id_txt_foundation_all);
        personText = (AppCompatTextView) findViewById(R.id.id_txt_foundation_person);

        ((UserInfoPresenter) presenter).loadUserInfo(URLHelper.getUserInfo(new Gson().toJson(new HashMap<String, Object>())));
    }

    /**
     * Only the toolbar back arrow is handled; clicks on any other view do nothing.
     */
    final void onViewClick(View view) {
        if (view.getId() == R.id.id_toolbar_left) {
            finish();
        }
    }

    @Override
    public void showResult(CommonListDataModel<UserModel, UserCompanyModel> data) {
        // A missing reply, or a reply with no user data, leaves the texts unchanged.
        if (data == null || data.data == null) return;
        // Amounts are shown as received with a ¥ prefix; the person count goes through a string
        // resource with a format argument.
        mineText.setText("¥" + data.data.foundation);
        allText.setText("¥" + data.data.foundationAll);
        personText.setText(getString(R.string.foundation_person_count, data.data.foundationPerson));
    }

    /**
     * This screen never updates the user info, so no update reply arrives.
     */
    @Override
    public void showResult(CommonDataModel data) {
    }
}
